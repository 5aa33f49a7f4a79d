// Stand-in for Minecraft 1.20.1 (not the real game): registers the vanilla content (blocks, items, tabs, entity types, sounds, biomes) once.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        Object[] touched = {Blocks.f_50016_, Items.f_41852_, CreativeModeTabs.m_258007_(), EntityType.f_20532_, SoundEvents.f_11852_, Biomes.f_48202_};
    }
}
