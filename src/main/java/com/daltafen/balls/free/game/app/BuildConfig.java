package com.daltafen.balls.free.game.app;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.champion.best.player.game";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "nx";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
