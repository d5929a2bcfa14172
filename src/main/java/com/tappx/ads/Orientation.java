package com.tappx.ads;

/** The screen orientation a video is picked for. */
public enum Orientation { LANDSCAPE, PORTRAIT }
