package com.dalmerel.xylo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
