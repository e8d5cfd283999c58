/*
 * Names each screen the navigation code can target and holds that screen's destination id from the
 * navigation graph.
 */
package com.dortevio.rizz.navigation

import com.dortevio.rizz.R

// provides reference to fragment id and name
enum class Screen(val id: Int) {
    IntroVideo(R.id.intro_video),
    PaywallImmediate(R.id.paywall_immediate_fragment),
    SignIn(R.id.sign_in_fragment),
    History(R.id.history_fragment),
    /**
     * Reuses the intro video id, so it marks where the flow begins rather than a separate
     * destination.
     */
    StartingPoint(R.id.intro_video),
    ManualInput(R.id.manual_input_fragment),
    ImageInput(R.id.image_input_fragment),
    PickupLines(R.id.pickup_lines_fragment),
    Loading(R.id.loading_fragment),
    Onboarding(R.id.onboarding_fragment);
}
