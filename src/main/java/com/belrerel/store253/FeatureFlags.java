/*
 * Declares a single compile-time boolean constant, enabled, fixed at true.
 */
package com.belrerel.store253;

public final class FeatureFlags {

    public static final boolean enabled = true;
}
