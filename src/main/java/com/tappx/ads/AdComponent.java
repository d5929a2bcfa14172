package com.tappx.ads;

/** A part of the ad library that apps use. */
public interface AdComponent {
}
