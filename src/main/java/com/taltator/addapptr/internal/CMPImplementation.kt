package com.taltator.addapptr.internal

/**
 * A consent management platform that asks the user for consent.
 */
abstract class CMPImplementation : ConsentImplementation()
