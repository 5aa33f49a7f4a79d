// Stand-in for Minecraft 1.20.1 (not the real game): the vanilla items of the stand-in (each block's item and a few plain ones).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    static {
        Item.BY_BLOCK.put(Blocks.f_50016_, f_41852_);
        BuiltInRegistries.f_256975_.m_123024_()
                .filter(b -> b != Blocks.f_50016_ && BuiltInRegistries.f_256975_.m_7981_(b).m_135827_().equals("minecraft")).forEach(Items::registerBlock);
        // Each of these is a plain Item here, so the spawn egg summons nothing and the sword adds
        // no attack damage, unlike Minecraft's.
        for (String id : new String[] {"stick", "diamond", "apple", "compass", "bone", "redstone", "iron_sword", "pig_spawn_egg"}) register(id, new Item(new Item.Properties()));
    }

    private static void registerBlock(Block block) {
        register(BuiltInRegistries.f_256975_.m_7981_(block).m_135815_(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
    }
}
