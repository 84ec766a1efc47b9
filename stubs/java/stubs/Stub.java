package stubs;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

/**
 * What the ad and sign-in stand-ins in stubs/ share: they answer on the main thread, and an ad
 * service gives no fill when the system property stubs.nofill names it (comma-separated:
 * facebook, applovin, csj).
 */
public final class Stub {
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static boolean noFill(String service) {
        return Arrays.asList(System.getProperty("stubs.nofill", "").split(",")).contains(service);
    }
}
