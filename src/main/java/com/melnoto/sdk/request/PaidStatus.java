/*
 * Maps FREE to code 0 and PAID to code 1.
 */
package com.melnoto.sdk.request;

import java.io.Serializable;

public enum PaidStatus implements Serializable {
    FREE(0), PAID(1);

    public final int code;

    PaidStatus(int code) {
        this.code = code;
    }
}
