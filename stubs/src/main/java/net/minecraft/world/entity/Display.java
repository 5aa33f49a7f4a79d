// Stand-in for Minecraft 1.20.1 (not the real game): display entities; each keeps what it shows in a plain field.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) { super(type, level); }

    public static class BlockDisplay extends Display {
        private BlockState blockState = Blocks.f_50016_.m_49966_();

        public BlockDisplay(EntityType<?> type, Level level) { super(type, level); }

        private void m_269329_(BlockState state) { blockState = state; }
        /** Stand-in getter. */
        public BlockState getBlockState() { return blockState; }
    }

    public static class ItemDisplay extends Display {
        private ItemStack itemStack = ItemStack.f_41583_;
        private ItemDisplayContext itemTransform = ItemDisplayContext.NONE;

        public ItemDisplay(EntityType<?> type, Level level) { super(type, level); }

        private void m_269362_(ItemStack stack) { itemStack = stack; }
        private void m_269259_(ItemDisplayContext context) { itemTransform = context; }
        /** Stand-in getters. */
        public ItemStack getItemStack() { return itemStack; }
        public ItemDisplayContext getItemTransform() { return itemTransform; }
    }

    public static class TextDisplay extends Display {
        private Component text = Component.m_237119_();

        public TextDisplay(EntityType<?> type, Level level) { super(type, level); }

        private void m_269037_(Component text) { this.text = text; }
        /** Stand-in getter. */
        public Component getText() { return text; }
    }
}
