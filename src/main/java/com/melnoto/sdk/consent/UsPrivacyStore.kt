package com.melnoto.sdk.consent

/** The IAB US privacy string the consent tool stored, or null. */
class UsPrivacyStore {
    /**
     * Null until the consent tool's string is set here.
     */
    var iABUSPrivacyString: String? = null
}
