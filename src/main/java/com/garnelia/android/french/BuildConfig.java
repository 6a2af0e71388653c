package com.garnelia.android.french;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
