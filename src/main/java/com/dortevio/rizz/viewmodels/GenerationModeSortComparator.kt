/*
 * Orders generation mode options by their sort value, ascending, so an option with sort 1 comes
 * before one with sort 3.
 */
package com.dortevio.rizz.viewmodels

import com.dortevio.rizz.data.response.GenerationModeOption

class GenerationModeSortComparator: Comparator<GenerationModeOption> {
    override fun compare(first: GenerationModeOption?, second: GenerationModeOption?): Int {
        return first?.sort?.compareTo(second!!.sort)!!
    }
}
