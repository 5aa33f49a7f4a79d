// Stand-in for Forge 47 (not the real loader): config kinds.
package net.minecraftforge.fml.config;

public class ModConfig {
    /**
     * Forge also has CLIENT and SERVER.
     */
    public enum Type { COMMON }
}
