/*
 * Two-valued enum, me or them, with lowercase constant names.
 */
package com.dortevio.rizz.database.entity

enum class WhoSaid {
    me, them
}
