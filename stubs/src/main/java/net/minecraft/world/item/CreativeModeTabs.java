// Stand-in for Minecraft 1.20.1 (not the real game): the vanilla creative tabs, and every tab in order (vanilla first).
package net.minecraft.world.item;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;

public class CreativeModeTabs {
    private static final CreativeModeTab SEARCH;

    static {
        register("building_blocks", "Building Blocks", CreativeModeTab.Type.CATEGORY,
                "oak_planks", "stone", "cobblestone", "oak_planks", "oak_log", "glass", "bedrock");
        register("colored_blocks", "Colored Blocks", CreativeModeTab.Type.CATEGORY, "white_wool",
                BuiltInRegistries.f_256975_.m_123024_().map(b -> BuiltInRegistries.f_256975_.m_7981_(b).m_135815_())
                        .filter(id -> id.matches(".*_(wool|concrete|terracotta)")).toArray(String[]::new));
        register("natural_blocks", "Natural Blocks", CreativeModeTab.Type.CATEGORY,
                "grass_block", "grass_block", "dirt", "sand");
        register("functional_blocks", "Functional Blocks", CreativeModeTab.Type.CATEGORY,
                "chest", "chest", "furnace");
        register("redstone_blocks", "Redstone Blocks", CreativeModeTab.Type.CATEGORY, "redstone", "redstone");
        SEARCH = register("search", "Search Items", CreativeModeTab.Type.SEARCH, "compass");
        register("combat", "Combat", CreativeModeTab.Type.CATEGORY, "iron_sword", "iron_sword");
        register("food_and_drinks", "Food & Drinks", CreativeModeTab.Type.CATEGORY, "apple", "apple");
        register("ingredients", "Ingredients", CreativeModeTab.Type.CATEGORY,
                "stick", "stick", "diamond", "apple", "bone");
        register("tools_and_utilities", "Tools & Utilities", CreativeModeTab.Type.CATEGORY, "compass", "compass");
        register("spawn_eggs", "Spawn Eggs", CreativeModeTab.Type.CATEGORY, "pig_spawn_egg", "pig_spawn_egg");
        register("inventory", "Survival Inventory", CreativeModeTab.Type.INVENTORY, "chest");
    }

    private static CreativeModeTab register(String id, String title, CreativeModeTab.Type type, String icon, String... items) {
        // Titles are literal English text here, unlike Minecraft, whose tab titles are
        // translatable itemGroup keys.
        CreativeModeTab.Builder b = CreativeModeTab.builder().type(type).m_257941_(Component.m_237113_(title))
                .m_257501_((params, out) -> {
                    for (String item : items) out.m_246326_(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", item)));
                });
        b.m_257737_(() -> new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", icon))));
        return BuiltInRegistries.f_279662_.register(new ResourceLocation("minecraft", id), b.m_257652_());
    }

    /** allTabs: every registered tab, vanilla ones first. */
    public static List<CreativeModeTab> m_257388_() {
        return BuiltInRegistries.f_279662_.m_123024_()
                .sorted(Comparator.comparing(t -> !BuiltInRegistries.f_279662_.m_7981_(t).m_135827_().equals("minecraft")))
                .collect(Collectors.toList());
    }

    /** tabs: the tabs the inventory shows (all of them here). */
    public static List<CreativeModeTab> m_257478_() { return m_257388_(); }

    public static CreativeModeTab m_258007_() { return SEARCH; }

    /** tryRebuildTabContents: builds every tab's items (the search tab last). */
    public static boolean m_269226_(FeatureFlagSet features, boolean hasPermissions, HolderLookup.Provider holders) {
        CreativeModeTab.ItemDisplayParameters params = new CreativeModeTab.ItemDisplayParameters(features, hasPermissions, holders);
        for (CreativeModeTab tab : m_257388_()) if (tab != SEARCH) tab.m_269498_(params);
        SEARCH.m_269498_(params);
        // Tabs are always rebuilt and true is always returned here, unlike Minecraft, which
        // rebuilds and returns true only when the features, permissions or holders changed since
        // the last call.
        return true;
    }
}
