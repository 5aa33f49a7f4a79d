package org.norvatra.splaw;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config of the mod. It holds no values yet; the client settings live in ClientConfig.
 */
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The spec is built with no entries; any define on BUILDER has to come before this line.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
