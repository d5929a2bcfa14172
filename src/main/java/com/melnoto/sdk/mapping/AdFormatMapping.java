package com.melnoto.sdk.mapping;

import com.melnoto.sdk.core.ParamIndex;

/**
 * switch lookup table indexed by the ordinals of the {@link ParamIndex} values
 */
public abstract class AdFormatMapping {

    public static final int[] mappings;

    static {
        // One slot per ParamIndex value; the first three get 1, 2 and 3 and any further slots stay
        // 0. Fewer than three values would throw during class initialization, since only
        // NoSuchFieldError is caught.
        int[] values = new int[ParamIndex.values(3).length];
        try {
            values[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        mappings = values;
    }

}
