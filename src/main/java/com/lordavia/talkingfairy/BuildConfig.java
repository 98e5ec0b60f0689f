package com.lordavia.talkingfairy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
