/*
 * Enumerates five kinds of network failure, from endpoint and response problems to UNKNOWN.
 */
package com.melnoto.sdk.network;

public enum NetworkError {
    INVALID_ENDPOINT,
    INVALID_RESPONSE,
    SERVER_ERROR,
    INVALID_STATUS_CODE,
    UNKNOWN
}
