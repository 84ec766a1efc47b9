/*
 * Global settings: the build's debug flag and a writable CPU core count, default one.
 */
package com.daltafen.balls.free.game.app.config;

import com.daltafen.balls.free.game.app.BuildConfig;

public class AppConfig {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static int CPU_CORES = 1;
}
