/*
 * Declares an empty abstract base with no members, so it cannot be instantiated.
 */
package com.melnoto.sdk.network;

public abstract class NetworkBase {}
