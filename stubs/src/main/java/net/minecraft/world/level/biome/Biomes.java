// Stand-in for Minecraft 1.20.1 (not the real game): the vanilla biomes, registered under minecraft: ids.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biomes {
    public static final ResourceKey<Biome> f_48202_ = register("plains");

    static {
        for (String id : new String[] {"desert", "forest", "ocean", "taiga", "jungle", "savanna", "swamp",
                "snowy_plains", "badlands", "mushroom_fields", "beach", "river", "the_void"}) register(id);
    }

    /**
     * Unlike the real Biomes, which only makes keys, this also registers an empty Biome under each
     * id.
     */
    private static ResourceKey<Biome> register(String id) {
        ResourceLocation rl = new ResourceLocation("minecraft", id);
        RegistryAccess.BUILTIN.m_175515_(Registries.f_256952_).register(rl, new Biome());
        return ResourceKey.m_135785_(Registries.f_256952_, rl);
    }

    /** Stand-in: the holder for a biome key (plains when unknown). */
    public static Holder<Biome> holder(ResourceKey<Biome> key) {
        Registry<Biome> registry = RegistryAccess.BUILTIN.m_175515_(Registries.f_256952_);
        return registry.m_203636_(key).orElseGet(() -> registry.m_203636_(f_48202_).orElseThrow());
    }
}
