/*
 * Declares a final subclass of AdRequestSender that adds no members of its own.
 */
package com.melnoto.sdk.request2;

public final class BannerRequest extends AdRequestSender {
}
