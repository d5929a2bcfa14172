package com.tappx.ads;

import java.util.List;

/** The adapter over the library's factories, in the order given. */
final class AdAdapterImpl implements AdAdapter {
    private final List<AdAdapter.Factory> factories;

    AdAdapterImpl(List<AdAdapter.Factory> factories) {
        // The list is kept as passed, not copied, so later changes by the caller show here.
        this.factories = factories;
    }
}
