// Stand-in for Forge 47 (not the real loader): Forge registries, backed by the game's registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Backed<>(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = new Backed<>(BuiltInRegistries.f_257033_);

    record Backed<V>(Registry<V> registry) implements IForgeRegistry<V> {
        @Override public V getValue(ResourceLocation key) { return registry.m_7745_(key); }
    }
}
