/*
 * Lists three ad formats, each constructed with a one-letter code.
 */
package com.melnoto.sdk.request;

import java.io.Serializable;

public enum AdFormat implements Serializable {
    VIDEO("v"), BANNER("b"), NATIVE("n");

    AdFormat(String code) {
    }
}
