package com.dortevio.rizz.compose.paywall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Function types are erased at runtime, so each cast to a function type is unchecked and needs
 * this suppression. The declared parameter list must match what the wrapped class accepts. Each
 * numeric key passed to composableLambdaInstance should stay distinct within this object.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$PaywallImmediateScreenOldKt` {
    /** Identità runtime stabile per lambda memoizzate. */
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(14770294, false,
      PaywallImmediateScreenOldLambda1()) as (Composer, Int) -> Unit

    /** Identità runtime stabile per lambda memoizzate. */
    internal val lambda_2: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(444426168,
        false, PaywallImmediateScreenOldLambda2()) as (RowScope, Composer, Int) -> Unit

    /** Identità runtime stabile per lambda memoizzate. */
    internal val lambda_3: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1474873027,
        false, PaywallImmediateScreenOldLambda3()) as (RowScope, Composer, Int) -> Unit

    /** Identità runtime stabile per lambda memoizzate. */
    internal val lambda_4: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(2019839201, false,
        PaywallImmediateScreenOldLambda4()) as (RowScope, Composer, Int) -> Unit

    /** Identità runtime stabile per lambda memoizzate. */
    internal val lambda_5: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1996148352,
        false, PaywallImmediateScreenOldLambda5()) as (RowScope, Composer, Int) -> Unit

    /** Identità runtime stabile per lambda memoizzate. */
    internal val lambda_6: (Composer, Int) -> Unit = composableLambdaInstance(-1409141943, false,
      PaywallImmediateScreenOldLambda6()) as (Composer, Int) -> Unit
}
