package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK, which is not served by Maven Central: the crash-reporting service
 * is not rebuilt. with() keeps the kits of its first call, as the real one initialises once per
 * process; nothing is sent anywhere.
 */
public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * The context argument is ignored, even when null; the real Fabric rejects a null context with
     * an exception.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }

    /**
     * The registered kit of that type, or null before with() or when none was given.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        // Before with(), the real Fabric throws IllegalStateException here instead of returning
        // null.
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
