/*
 * A closed set of period units: DAY, WEEK and MONTH.
 */
package com.dortevio.rizz.utilities

enum class TierPeriod {
    DAY, WEEK, MONTH
}
