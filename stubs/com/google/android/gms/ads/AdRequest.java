/*
 * Stand-in for Google Mobile Ads (an ad network's SDK, which is not here), with only the members the
 * ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final List<String> keywords;

    AdRequest(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<>();

        /**
         * Unlike the real builder, this drops agent, extras, URLs and ad string.
         */
        public Builder setRequestAgent(String agent) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setNeighboringContentUrls(List<String> urls) {
            return this;
        }

        public Builder setContentUrl(String url) {
            return this;
        }

        /** The bid response of an ad won through bidding, which the ad renders. */
        public Builder setAdString(String adString) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords);
        }
    }
}
