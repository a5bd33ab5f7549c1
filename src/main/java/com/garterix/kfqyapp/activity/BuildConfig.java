package com.garterix.kfqyapp.activity;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
