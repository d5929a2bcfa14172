/*
 * Receives either a failure with its message or a success carrying an RTBResponse.
 */
package com.melnoto.sdk.request2;

import com.melnoto.sdk.response.RTBResponse;

public interface BannerRequestListener {
    void requestDidFail(String errorMessage);

    void requestDidSuccess(RTBResponse response);
}
