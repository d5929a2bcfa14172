/*
 * Genders for user targeting, each carrying a one-letter string value.
 */
package com.taltator.addapptr

enum class AATKitGender(val value: String) { MALE("M"), FEMALE("F"), OTHER("O") }
