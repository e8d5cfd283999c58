/*
 * Renders the affiliate cash-out screen as a two-step flow driven by the view model's
 * `affiliateViewStep`: a payment-method chooser, then a form for the contact and account values.
 * `AffiliateCashOutComponent` holds the selected method in remembered state shared by both steps.
 * The chooser's callback comes from `CashoutMethodSelected`, built with that same state holder.
 * `CashOutDetails` changes its labels, placeholders, keyboards and value type by method, then
 * hands the two entered strings and the type to the callback built by `CashoutSubmit`.
 */
package com.dortevio.rizz.compose.settings

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.rememberCoroutineScope
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.components.AutoSizeText
import com.dortevio.rizz.data.model.AffiliateCashoutMethod
import com.dortevio.rizz.data.model.CashoutValueType
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContainer
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContent
import com.dortevio.rizz.viewmodels.StateViewModel
import kotlinx.coroutines.launch

@Composable
fun AffiliateCashOutComponent(
    state: StateViewModel, context: Context, visible: Boolean, cashoutEvent: (String, String) -> Unit
) {
    val backendCreditsEarningsUnpaid = state.backendCreditsEarningsUnpaid.observeAsState().value
    val backendCreditsEarningsUnpaidParsed = state.backendCreditsEarningsUnpaidParsed
    // When the LiveData has no value yet, the step falls back to `Status`. That matches neither
    // `AnimatedVisibility` condition below, so only the header and divider show.
    val affiliateViewStep = state.affiliateViewStep.observeAsState().value ?: AffiliateProgramStep.Status
    // The selection is remembered here rather than in either step, so the method picked in the
    // chooser is still there when the details step reads it. It starts as `Unknown`, which
    // `CashOutDetails` handles through its empty `else` branch.
    var selectedCashOutMethod = remember { mutableStateOf(AffiliateCashoutMethod.Unknown)}

    // `imePadding` shrinks this column while the soft keyboard is open, so the scrollable form
    // below can reach its lower fields.
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.affiliate_cash_out_title),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // Shows the already formatted unpaid-earnings string taken straight from the view
            // model. The same string is passed to `CashoutSubmit` below.
            Text(
                text = backendCreditsEarningsUnpaidParsed,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        Divider(
            modifier = Modifier.padding(top = 25.dp, bottom = 25.dp)
        )
        // `affiliateViewStep` holds one value, so at most one of these two blocks is visible once
        // a change settles. While one fades out and the other fades in, both can be on screen for
        // a moment.
        AnimatedVisibility(
            visible = affiliateViewStep == AffiliateProgramStep.CashoutMethod,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The chooser gets its callback from `CashoutMethodSelected`, which is given the view
            // model and the shared selection holder.
            CashOutMethodChooser(CashoutMethodSelected(state, selectedCashOutMethod))
        }
        AnimatedVisibility(
            visible = affiliateViewStep == AffiliateProgramStep.Cashout,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Reading `selectedCashOutMethod.value` during composition makes this block recompose
            // with the new labels whenever the selection changes.
            CashOutDetails(
                cashoutMethod = selectedCashOutMethod.value,
                onCashOutClick = CashoutSubmit(state, context, backendCreditsEarningsUnpaidParsed, cashoutEvent, selectedCashOutMethod)
            )
        }
    }
}

/**
 * Lists a fixed set of four methods: PayPal, Cash App, Venmo and Zelle. Each button reports its
 * own enum constant, so `Unknown` can never be chosen from here.
 */
@Composable
fun CashOutMethodChooser(onCashOutMethodClicked: (AffiliateCashoutMethod) -> Unit) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.affiliate_cash_out_payment_method),
            modifier = Modifier.padding(bottom = 25.dp),
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CashOutMethodButton(
                AffiliateCashoutMethod.Paypal,
                R.drawable.paypal,
                onClick = { onCashOutMethodClicked(AffiliateCashoutMethod.Paypal)})
            CashOutMethodButton(
                cashoutMethod = AffiliateCashoutMethod.CashApp,
                imageResource = R.drawable.cashapp,
                onClick = { onCashOutMethodClicked(AffiliateCashoutMethod.CashApp) })
            CashOutMethodButton(
                cashoutMethod = AffiliateCashoutMethod.Venmo,
                imageResource = R.drawable.venmo,
                onClick = { onCashOutMethodClicked(AffiliateCashoutMethod.Venmo) })
            CashOutMethodButton(
                cashoutMethod = AffiliateCashoutMethod.Zelle,
                imageResource = R.drawable.zelle,
                onClick = { onCashOutMethodClicked(AffiliateCashoutMethod.Zelle) })
        }
    }
}

/**
 * Each button shows only a logo. `contentDescription` falls back to the enum constant's name, for
 * example "Paypal", so screen readers get some text. `buttonColors` puts a white container on what
 * is otherwise an outlined button.
 */
@Composable
fun CashOutMethodButton(
    cashoutMethod: AffiliateCashoutMethod,
    imageResource: Int,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(start = 5.dp, end = 5.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color.Black
        ),
    ) {
        Image(
            painter = painterResource(id = imageResource),
            contentDescription = cashoutMethod.name,
            modifier = Modifier
                .height(25.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * `ExperimentalFoundationApi` is opted into for `BringIntoViewRequester`.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CashOutDetails(cashoutMethod: AffiliateCashoutMethod, onCashOutClick: (String, String, CashoutValueType) -> Unit) {
    // Both values use `remember` with no key. Text the user entered therefore stays when
    // `cashoutMethod` changes while this composable remains in composition.
    var contact = remember { mutableStateOf("") }
    var account = remember { mutableStateOf("") }

    // Labels, placeholders, keyboard types and `accountType` are plain locals. The `when` below
    // sets them again on every recomposition, so they always match the current method.
    var contactLabel = ""
    var accountLabel = ""

    // Defaults to `email`. It stays that way for any method the `when` does not match, such as
    // `Unknown`.
    var accountType = CashoutValueType.email
    var contactPlaceholder = ""
    var accountPlaceholder = ""

    var contactKeyboardType: KeyboardType = KeyboardType.Text
    var accountKeyboardType: KeyboardType = KeyboardType.Text

    // This can be null when no software keyboard controller is present, hence the `?.hide()` calls
    // below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()

    // PayPal, Cash App and Venmo ask for a phone number as the contact and an email or username as
    // the account. Zelle reverses this: the contact is an email and the account is a phone number,
    // with `accountType` set to `phone`.
    when (cashoutMethod) {
        AffiliateCashoutMethod.Paypal -> {
            contactLabel = stringResource(id = R.string.affiliate_cash_out_enter_phone)
            contactPlaceholder = stringResource(id = TextPlaceholderType.Phone.placeholder)
            contactKeyboardType = KeyboardType.Phone

            accountLabel = stringResource(id = R.string.affiliate_cash_out_enter_paypal_email)
            accountPlaceholder = stringResource(id = TextPlaceholderType.Email.placeholder)
            accountType = CashoutValueType.email
            accountKeyboardType = KeyboardType.Email
        }
        AffiliateCashoutMethod.CashApp -> {
            contactLabel = stringResource(id = R.string.affiliate_cash_out_enter_phone)
            contactPlaceholder = stringResource(id = TextPlaceholderType.Phone.placeholder)
            contactKeyboardType = KeyboardType.Phone

            accountLabel = stringResource(id = R.string.affiliate_cash_out_enter_cashapp_username)
            accountPlaceholder = stringResource(id = TextPlaceholderType.Username.placeholder)
            accountType = CashoutValueType.username
            accountKeyboardType = KeyboardType.Text
        }
        AffiliateCashoutMethod.Venmo -> {
            contactLabel = stringResource(id = R.string.affiliate_cash_out_enter_phone)
            contactPlaceholder = stringResource(id = TextPlaceholderType.Phone.placeholder)
            contactKeyboardType = KeyboardType.Phone

            accountLabel = stringResource(id = R.string.affiliate_cash_out_enter_venmo_username)
            accountPlaceholder = stringResource(id = TextPlaceholderType.Username.placeholder)
            accountType = CashoutValueType.username
            accountKeyboardType = KeyboardType.Text
        }
        AffiliateCashoutMethod.Zelle -> {
            contactLabel = stringResource(id = R.string.affiliate_cash_out_enter_email)
            contactPlaceholder = stringResource(id = TextPlaceholderType.Email.placeholder)
            contactKeyboardType = KeyboardType.Email

            accountLabel = stringResource(id = R.string.affiliate_cash_out_enter_zelle_phone)
            accountPlaceholder = stringResource(id = TextPlaceholderType.Phone.placeholder)
            accountType = CashoutValueType.phone
            accountKeyboardType = KeyboardType.Phone
        }
        else -> {}
    }

   // The form scrolls vertically so the button can still be reached when `imePadding` above leaves
   // little height.
   Column(
       modifier = Modifier
           .fillMaxWidth()
           .verticalScroll(rememberScrollState()),
       verticalArrangement = Arrangement.spacedBy(25.dp),
       horizontalAlignment = Alignment.CenterHorizontally
   ) {
       AutoSizeText(
           text = contactLabel,
           modifier = Modifier.fillMaxWidth(),
           fontSize = 14.sp,
           fontWeight =FontWeight.SemiBold,
           alignment = Alignment.CenterStart,
           maxLines = 1
       )

       // `singleLine` is false while `maxLines` is 1, so the field shows a single line. The Done
       // action only hides the keyboard; it does not submit.
       OutlinedTextField(
           value = contact.value,
           onValueChange = { contact.value = it },
           modifier = Modifier.fillMaxWidth(),
           placeholder = { Text(contactPlaceholder) },
           keyboardOptions = KeyboardOptions(keyboardType = contactKeyboardType, imeAction = ImeAction.Done),
           keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
           singleLine = false,
           maxLines = 1,
           shape = RoundedCornerShape(10.dp),
           colors = OutlinedTextFieldDefaults.colors(
               focusedBorderColor = colorResource(id = R.color.text_eddit_outline),
               unfocusedBorderColor = colorResource(id = R.color.blue_gray)
           )
       )

       AutoSizeText(
           text = accountLabel,
           modifier = Modifier.fillMaxWidth(),
           fontSize = 14.sp,
           fontWeight =FontWeight.SemiBold,
           alignment = Alignment.CenterStart,
           maxLines = 1
       )
       // The account field uses the same styling and Done handling as the contact field. Only its
       // value, placeholder and keyboard type come from the `when` above.
       OutlinedTextField(
           value = account.value,
           onValueChange = { account.value = it },
           modifier = Modifier
               .fillMaxWidth(),
           placeholder = { Text(accountPlaceholder) },
           keyboardOptions = KeyboardOptions(keyboardType = accountKeyboardType, imeAction = ImeAction.Done),
           keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
           singleLine = false,
           maxLines = 1,

           shape = RoundedCornerShape(10.dp),
           colors = OutlinedTextFieldDefaults.colors(
               focusedBorderColor = colorResource(id = R.color.text_eddit_outline),
               unfocusedBorderColor = colorResource(id = R.color.blue_gray)
           )
       )
       // Arguments go in the order contact, account, type. For Zelle that is the email first, then
       // the phone number with type `phone`.
       Button(
           onClick = { onCashOutClick.invoke(contact.value, account.value, accountType) },
           modifier = Modifier
               .fillMaxWidth()
               .height(50.dp)
               .bringIntoViewRequester(bringIntoViewRequester)
               .onFocusEvent {
                   if (it.isFocused) {
                       // Bringing into view is a suspend call, so it runs in the remembered
                       // composition scope. That scope is cancelled when this composable leaves
                       // composition.
                       coroutineScope.launch { scrollCashOutDetailsIntoView(bringIntoViewRequester) }
                   }
               },
           enabled = contact.value.isNotEmpty() && account.value.isNotEmpty(),
           colors = ButtonDefaults.buttonColors(
               contentColor = Color.White,
               disabledContainerColor = md_theme_light_disabledButtonContainer,
               disabledContentColor = md_theme_light_disabledButtonContent
           ),
       ) { SettingsSingletons.AffiliateCashOut.cashOutButtonLabel(this) }

   }
}
