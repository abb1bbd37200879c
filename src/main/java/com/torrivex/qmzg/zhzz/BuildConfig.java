package com.torrivex.qmzg.zhzz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
