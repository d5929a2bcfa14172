/*
 * Pairs each COPPA status with its integer code, 0 or 1.
 */
package com.melnoto.sdk.request;

import java.io.Serializable;

public enum CoppaStatus implements Serializable {
    NOTSUBJECT_TO_COPPA(0), SUBJECT_TO_COPPA(1);

    public final int code;

    CoppaStatus(int code) {
        this.code = code;
    }
}
