package com.brimeren.videoplayer;

public final class BuildConfig {
}
