package com.taltator.addapptr

/**
 * Represents the customData packed in Server Side Verification Callback and delivered to Ad Network's server.
 */

class RewardedAdSSVInfo(
    val userId: String,  //  User id sent along with the request to AdKing API.
    val customString: String? = null // Custom string sent along with the request to AdKing API and provided by the user, or null if not set.
) {
    /**
     * A null customString prints as the text null inside the quotes.
     */
    override fun toString(): String {
        return "AATSSVInfo{" +
                "userId='" + userId + '\'' +
                ", customString='" + customString + '\'' +
                '}'
    }

}
