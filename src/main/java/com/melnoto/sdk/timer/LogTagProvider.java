package com.melnoto.sdk.timer;

public interface LogTagProvider {
    /**
     * Supplies the tag under which the implementer's log messages are written.
     */
    String getTag();
}
