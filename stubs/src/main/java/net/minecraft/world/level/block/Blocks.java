// Stand-in for Minecraft 1.20.1 (not the real game): the vanilla blocks of the stand-in.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock());
    public static final Block f_50069_ = register("stone", new Block());
    public static final Block f_50440_ = register("grass_block", new Block());
    public static final Block f_50493_ = register("dirt", new Block());

    static {
        register("cobblestone", new Block());
        register("oak_planks", new Block());
        register("bedrock", new Block());
        register("sand", new Block());
        register("oak_log", new Block());
        register("glass", new Block());
        register("chest", new ChestBlock());
        // This furnace has a facing but no block entity, unlike the real one.
        register("furnace", new Block(true) { });
        for (String color : "white orange magenta light_blue yellow lime pink gray light_gray cyan purple blue brown green red black".split(" ")) {
            for (String kind : new String[] {"_wool", "_concrete", "_terracotta"}) register(color + kind, new Block());
        }
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
    }
}
