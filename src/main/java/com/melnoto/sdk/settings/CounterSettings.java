/*
 * Holds four counters that start at zero and a limit defaulting to two.
 */
package com.melnoto.sdk.settings;

public final class CounterSettings {
    public int countA = 0;
    public int countB = 0;
    public int countC = 0;
    public int countD = 0;
    public int limit = 2;
}
