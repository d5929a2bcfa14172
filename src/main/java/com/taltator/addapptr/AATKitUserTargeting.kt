package com.taltator.addapptr

import com.taltator.addapptr.internal.module.Logger

/**
 * User targeting object that may be used by any network that allows to pass user targeting information.
 */
class AATKitUserTargeting(
        /**
         * user ID -- a unique ID, provided by the publisher for third-party tracking purposes.
         */
        var userID: String? = null,

        /**
         * user gender.
         */
        var gender: AATKitGender? = null,

        /**
         * user year of birth -- a 4-digit integer (e.g. 1982)
         */
        yearOfBirth: Int? = null,

        /**
         * user keywords.
         */
        var keywords: List<String>? = null) {

    /**
     * user year of birth -- a 4-digit integer (e.g. 1982).
     * Has default setter that validates input value. Please, use it (it just checks whether your input value is a 4-digit integer).
     */
    var yearOfBirth: Int? = null
        set(value) {
            // Only 1000 to 9999 inclusive is kept: 1982 is stored, while 999 or 10000 is logged
            // and stored as null, replacing any earlier valid year.
            field = if (value == null || IntRange(1000, 9999).contains(value)) {
                value
            } else {
                Logger.e(this,"Invalid value for yearOfBirth parameter $value. please pass a 4-digit value.\nIgnoring yearOfBirth!")
                // An invalid value never throws; it only clears the field, so targeting continues
                // without a birth year.
                null
            }
        }

    /**
     * Constructor with validation of the yearOfBirth field
     * @param userID user ID. See [com.taltator.addapptr.AATKitUserTargeting.userID]
     * @param gender user gender. See [com.taltator.addapptr.AATKitUserTargeting.gender]
     * @param yearOfBirth user yearOfBirth is a 4-digit integer. See [com.taltator.addapptr.AATKitUserTargeting.yearOfBirth]
     * @param keywords array of String keywords. See [com.taltator.addapptr.AATKitUserTargeting.keywords]
     */
    init {
        // The constructor parameter is routed through the validating setter, so constructor input
        // gets the same 4-digit check as later assignments.
        this.yearOfBirth = yearOfBirth
    }
}
