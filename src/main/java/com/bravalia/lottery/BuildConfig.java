package com.bravalia.lottery;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
