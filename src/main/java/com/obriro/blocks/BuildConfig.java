package com.obriro.blocks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
