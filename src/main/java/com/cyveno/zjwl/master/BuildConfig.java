package com.cyveno.zjwl.master;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
