package com.meldaren.messagenoteedge;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
