/*
 * Wraps a single id string in a final field set once at construction.
 */
package com.melnoto.sdk.mraid;

public final class Identifier {

    public final String id;

    public Identifier(String id) {
        this.id = id;
    }

}
