package com.dortevio.rizz.extensions

// A copy of the list with the element at index replaced by item.
fun <T> List<T>.update(index: Int, item: T): List<T> = toMutableList().apply { this[index] = item }
