package com.draratec.kremlin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
