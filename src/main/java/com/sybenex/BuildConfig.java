package com.sybenex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
