package com.bravalor.network;

public final class R {
  private R() {
  }
}
