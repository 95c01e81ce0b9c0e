package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit base class (the crash-reporting SDK is not served by any registry here).
 */
public abstract class Kit {
}
