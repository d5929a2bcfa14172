package com.tappx.ads;

/**
 * The VAST error codes the parser reports, filled into the error URLs' [ERRORCODE] macro.
 */
public enum VastErrorCode {
    XML_PARSING_ERROR(100),
    WRAPPER_TIMEOUT(301),
    WRAPPER_LIMIT_REACHED(302),
    NO_AD_AFTER_WRAPPER(303),
    UNDEFINED_ERROR(900);

    /**
     * The number put into [ERRORCODE], for example 303 for NO_AD_AFTER_WRAPPER.
     */
    public final int code;

    VastErrorCode(int code) {
        this.code = code;
    }
}
