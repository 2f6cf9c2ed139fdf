package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type (see Fabric): what Fabric.with() registers.
 */
public abstract class Kit {
}
