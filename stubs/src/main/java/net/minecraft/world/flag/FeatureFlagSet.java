// Stand-in for Minecraft 1.20.1 (not the real game): the enabled feature flags (the stand-in has no optional features).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    private FeatureFlagSet() { }

    public static FeatureFlagSet m_246902_() { return EMPTY; }
}
