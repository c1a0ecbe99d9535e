package com.zalrelix.games.toiletwipeoutfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
