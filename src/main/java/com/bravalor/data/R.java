package com.bravalor.data;

public final class R {
    private R() {}
}
