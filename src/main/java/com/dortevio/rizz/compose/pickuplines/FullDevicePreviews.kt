/*
 * One annotation that renders each annotated preview three times: on the phone, foldable and
 * tablet devices.
 */
package com.dortevio.rizz.compose.pickuplines

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "phone", device = Devices.PHONE)
@Preview(name = "foldable", device = Devices.FOLDABLE)
@Preview(name = "tablet", device = Devices.TABLET)
annotation class FullDevicePreviews
