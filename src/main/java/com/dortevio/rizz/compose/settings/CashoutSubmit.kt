/*
 * Submits an affiliate cashout as a callback taking contact, account and account type. It sends
 * the method held in the shared MutableState through StateViewModel on a background coroutine, and
 * reports the outcome through cashoutEvent with localized text. Whatever the result, it then
 * closes the affiliate and settings views on the main thread.
 */
package com.dortevio.rizz.compose.settings

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.dortevio.rizz.R
import com.dortevio.rizz.data.model.AffiliateCashoutMethod
import com.dortevio.rizz.data.model.CashoutValueType
import com.dortevio.rizz.viewmodels.StateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CashoutSubmit(
    private val state: StateViewModel,
    private val context: Context,
    private val currentEarningsParsed: String,
    private val cashoutEvent: (title: String, body: String) -> Unit,
    private val selectedCashOutMethod: MutableState<AffiliateCashoutMethod>

) : (String, String, CashoutValueType) -> Unit {

    override fun invoke(contact: String, account: String, accountType: CashoutValueType) {
        Log.d("CashoutSubmit", "cashout requested")
        // Each call builds a new scope that is not tied to any lifecycle, so the request keeps
        // running after the screen leaves composition.
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            // Network call
            val selectedMethod = selectedCashOutMethod.value
            val response = state.cashOutRequest(
                context,
                currentEarningsParsed,
                contact,
                selectedMethod,
                accountType,
                account
            )
            // A null response counts as failure, as does success being false.
            if (response?.success == true) {
                cashoutEvent(
                    context.getString(R.string.affiliate_cashout_success_title),
                    context.getString(
                        R.string.affiliate_cashout_success_body,
                        currentEarningsParsed,
                        contact,
                        account
                    )

                )
                // Only a successful cashout refetches the Android config, and this finishes before
                // the views close.
                state.getAndroidConfig(context)
            } else {
                cashoutEvent(
                    context.getString(R.string.affiliate_cashout_failure_title),
                    context.getString(R.string.affiliate_cashout_failure_body)
                )
            }
            // Close the affiliate flow on the main thread
            withContext(Dispatchers.Main) {
                state.setAffiliateViewStep(AffiliateProgramStep.Status)
                state.setShowAffiliateView(false, 0)
                state.setShowSettings(false)
            }
        }
    }

}
