// Stand-in for Minecraft 1.20.1 (not the real game): the game's registries, found by key.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<Block> f_256975_ = create("block", "air");
    public static final Registry<Item> f_257033_ = create("item", "air");
    public static final Registry<CreativeModeTab> f_279662_ = create("creative_mode_tab", null);
    public static final Registry<EntityType<?>> f_256780_ = create("entity_type", null);
    public static final Registry<SoundEvent> SOUND_EVENT = create("sound_event", null);

    private static <T> Registry<T> create(String name, String defaultId) {
        ResourceKey<Registry<T>> key = ResourceKey.m_135788_(new ResourceLocation(name));
        Registry<T> registry = new Registry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
        ALL.put(key, registry);
        return registry;
    }

    /** Stand-in: the registry with this key; registries the game does not build in (biomes, attributes) are made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.computeIfAbsent(key, k -> new Registry<>(key, null));
    }

    /** Stand-in: every registry, in creation order (blocks first, then items). */
    public static synchronized List<Registry<?>> all() { return new ArrayList<>(ALL.values()); }
}
