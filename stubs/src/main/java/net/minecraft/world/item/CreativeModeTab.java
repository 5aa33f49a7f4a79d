// Stand-in for Minecraft 1.20.1 (not the real game): a creative inventory tab and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private final Type type;
    private List<ItemStack> displayItems = new ArrayList<>();
    private ItemStack icon;

    private CreativeModeTab(Builder b) {
        displayName = b.title; iconGenerator = b.icon; generator = b.generator; type = b.type;
    }

    /** Forge's no-argument builder (a category tab). */
    public static Builder builder() { return new Builder(); }

    public Type m_257962_() { return type; }
    public Component m_40786_() { return displayName; }

    public ItemStack m_40787_() {
        if (icon == null) icon = iconGenerator.get();
        return icon;
    }

    public Collection<ItemStack> m_260957_() { return displayItems; }

    public boolean m_257694_(ItemStack stack) {
        for (ItemStack s : displayItems) if (s.m_41720_() == stack.m_41720_()) return true;
        return false;
    }

    /** buildContents: the search tab lists every category tab's items; the others run their generator. */
    public void m_269498_(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        Output out = stack -> {
            // A second stack of an item already listed is dropped silently here, unlike Minecraft,
            // which throws an IllegalStateException for it.
            for (ItemStack s : items) if (s.m_41720_() == stack.m_41720_()) return;
            if (!stack.m_41619_()) items.add(stack);
        };
        if (type == Type.SEARCH) {
            for (CreativeModeTab tab : CreativeModeTabs.m_257388_()) {
                if (tab.type != Type.CATEGORY) continue;
                tab.m_269498_(parameters);
                tab.displayItems.forEach(out::m_246342_);
            }
        } else {
            generator.accept(parameters, out);
        }
        displayItems = items;
    }

    public enum Type { CATEGORY, INVENTORY, SEARCH }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public static class ItemDisplayParameters {
        /**
         * All three arguments are dropped here, unlike Minecraft's record, which keeps them for
         * the item generators to read.
         */
        public ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) { }
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> { };
        private Type type = Type.CATEGORY;

        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        Builder type(Type type) { this.type = type; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
