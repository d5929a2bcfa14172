package com.tappx.ads;

/** Makes the ads of the kinds it has factories for. */
public interface AdAdapter {
    /** Makes ads of one kind. */
    interface Factory {
    }
}
