package com.dalritra.eternalclash.gl.kr;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
