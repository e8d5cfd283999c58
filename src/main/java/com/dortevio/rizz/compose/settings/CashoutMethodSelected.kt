/*
 * Acts as the callback for choosing a cashout method: it writes the choice into the caller-owned
 * MutableState, then switches the affiliate view to its Cashout step.
 */
package com.dortevio.rizz.compose.settings

import androidx.compose.runtime.MutableState
import com.dortevio.rizz.data.model.AffiliateCashoutMethod
import com.dortevio.rizz.viewmodels.StateViewModel

class CashoutMethodSelected(private val state: StateViewModel, private val selectedCashOutMethod: MutableState<AffiliateCashoutMethod>) :
    (AffiliateCashoutMethod) -> Unit {
    override fun invoke(cashoutMethod: AffiliateCashoutMethod) {
        selectedCashOutMethod.value = cashoutMethod
        state.setAffiliateViewStep(AffiliateProgramStep.Cashout)
    }

}
