package com.taltator.addapptr.internal

/** The kind of consent a report names. */
enum class ConsentTypeForReporting { DEFAULT_CONSENT, DEFAULT_CONSENT_CMP }
