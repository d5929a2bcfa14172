/*
 * Keeps one manager per process, built through double-checked locking. It creates request
 * configurations from fixed constants, and it assembles an adapter over MraidAdapter, VastAdapter
 * and NativeAdapter factories that reach shared storage through the stored context.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    /**
     * The volatile field lets the double-checked lock publish a fully constructed instance to
     * other threads.
     */
    private static volatile AdsManager instance;
    private final Context context;

    private AdsManager(Context context) {
        this.context = context;
    }

    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and later arguments are ignored.
                    // Storing the application context keeps the singleton from holding the
                    // caller's own Context.
                    instance = new AdsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AdRequestConfig createRequestConfig() {
        return new AdRequestConfig(
                AdConstantsHolder.AdConstants.REQUEST_TIMEOUT_MS,
                AdConstantsHolder.AdConstants.REQUEST_MAX_RETRIES,
                AdConstantsHolder.AdConstants.REQUEST_BACKOFF_MULTIPLIER
        );
    }

    public AdAdapter createAdapterFactory() {
        return new AdAdapterImpl(createAdapters());
    }

    AdStorage getStorage() {
        return AdStorage.getInstance(context);
    }

    public AdsHelper getHelper() {
        return getStorage().getHelper();
    }

    private List<AdAdapter.Factory> createAdapters() {
        List<AdAdapter.Factory> result = new ArrayList<>();
        result.add(new MraidAdapter.Factory(getHelper()));
        result.add(new VastAdapter.Factory(getHelper(), getStorage().getSettings()));
        result.add(new NativeAdapter.Factory(getHelper()));
        return result;
    }
}
