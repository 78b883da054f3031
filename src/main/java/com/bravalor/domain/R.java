package com.bravalor.domain;

/**
 * Resource class of the domain module; it declares no resources.
 */
public final class R {
    private R() {}
}
