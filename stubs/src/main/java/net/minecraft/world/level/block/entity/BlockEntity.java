// Stand-in for Minecraft 1.20.1 (not the real game): a block's extra data (a chest's contents), kept as a CompoundTag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity implements Clearable {
    protected final BlockPos f_58858_;
    protected BlockState f_58856_;
    private CompoundTag data = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) { f_58858_ = pos; f_58856_ = state; }

    /** load: keeps every key but the id and position. */
    public void m_142466_(CompoundTag tag) {
        data = tag.m_6426_();
        data.m_128473_("id");
        data.m_128473_("x");
        data.m_128473_("y");
        data.m_128473_("z");
    }

    /** saveWithFullMetadata: the data plus id and position. */
    public CompoundTag m_187480_() {
        CompoundTag tag = data.m_6426_();
        tag.m_128359_("id", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(f_58856_.m_60734_())));
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    public void m_6596_() { }

    /** clearContent: the stand-in's block entities are chests, so this takes out the chest's items. */
    @Override public void m_6211_() { data.m_128473_("Items"); }

    /** Stand-in: the block state changed in place (same block, e.g. turned). */
    public void setBlockState(BlockState state) { f_58856_ = state; }
}
