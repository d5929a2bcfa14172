package com.tappx.ads;

/**
 * One Ad of a VAST document: an InLine ad (kept in a VastWrapper's lists, with its media files)
 * or a Wrapper.
 */
public final class VastAd {
    public static final String TYPE_INLINE = "InLine";
    public static final String TYPE_WRAPPER = "Wrapper";

    private final String type;
    private final VastWrapper content;

    /**
     * content holds the parsed parts for either kind; the type decides which getter returns it.
     */
    VastAd(String type, VastWrapper content) {
        this.type = type;
        this.content = content;
    }

    /** InLine, Wrapper, or the name of another element. */
    public String getType() {
        return type;
    }

    /** The wrapper, for a Wrapper ad. */
    public VastWrapper getWrapper() {
        // Null for any other type, so callers can tell the kinds apart by null.
        return TYPE_WRAPPER.equals(type) ? content : null;
    }

    /** The inline ad's parts, for an InLine ad. */
    VastWrapper getInline() {
        return TYPE_INLINE.equals(type) ? content : null;
    }
}
