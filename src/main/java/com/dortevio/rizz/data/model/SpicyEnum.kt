/*
 * Three spiciness levels with ordinals 0 to 2 in declared order, stored by PickupModel.
 */
package com.dortevio.rizz.data.model

enum class SpicyEnum {
    MILD,
    MEDIUM,
    HOT
}
