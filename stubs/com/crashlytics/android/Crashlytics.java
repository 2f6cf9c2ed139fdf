package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit, which is not served by Maven Central: a plain kit that
 * Fabric.with() registers; it reports no crashes.
 */
public class Crashlytics extends Kit {
}
