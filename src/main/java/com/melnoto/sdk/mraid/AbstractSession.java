/*
 * Declares an empty abstract base with no members, so it cannot be instantiated.
 */
package com.melnoto.sdk.mraid;

public abstract class AbstractSession {

}
