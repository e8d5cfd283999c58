/*
 * Three fixed gender values, each holding a string identical to its name.
 */
package com.dortevio.rizz.viewmodels

enum class Gender(val gender: String) {
   Male("Male"),
   Female("Female"),
   Undefined("Undefined")
}
