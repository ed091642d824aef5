package com.torsano.jod;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
