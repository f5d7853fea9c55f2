package com.nj.wellsign.core;

public final class R {
    private R() {}
}
