package com.melnoto.sdk.request2

/** The parameters one request sends the ad server. */
class AdRequest {
    /**
     * Values may be null, and HashMap keeps such a key with no value.
     */
    var params: HashMap<String, String?> = HashMap()
}
