// Stand-in for Minecraft 1.20.1 (not the real game): a block type and its states.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    /** Stand-in for BLOCK_STATE_REGISTRY: every state of every block, numbered in the order they were made. */
    private static final List<BlockState> STATES = new ArrayList<>();
    private final BlockState defaultState;
    private final Map<Direction, BlockState> byFacing = new EnumMap<>(Direction.class);

    public Block() { this(false); }

    /** Stand-in: a block with a horizontal facing property has one state per horizontal direction (north is default). */
    protected Block(boolean horizontalFacing) {
        if (horizontalFacing) {
            for (Direction d : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST})
                byFacing.put(d, new BlockState(this, d));
            defaultState = byFacing.get(Direction.NORTH);
        } else {
            defaultState = new BlockState(this, null);
        }
        STATES.addAll(byFacing.isEmpty() ? List.of(defaultState) : byFacing.values());
    }

    /** getId: the state's number. */
    public static int m_49956_(BlockState state) { return STATES.indexOf(state); }

    /** stateById: the state with that number, or air's when there is none. */
    public static BlockState m_49803_(int id) {
        return id >= 0 && id < STATES.size() ? STATES.get(id) : Blocks.f_50016_.m_49966_();
    }

    public BlockState m_49966_() { return defaultState; }

    /** Stand-in: this block's state facing d (the default state when the block has no facing). */
    public BlockState withFacing(Direction d) { return byFacing.getOrDefault(d, defaultState); }

    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return "block." + id.m_135827_() + "." + id.m_135815_();
    }

    public MutableComponent m_49954_() { return Component.m_237115_(m_7705_()); }

    @Override public Item m_5456_() { return Item.m_41439_(this); }

    /** Stand-in: the state placed by this player (a facing block looks back at the player). */
    public BlockState stateForPlacement(Player player) {
        return player == null ? defaultState : withFacing(player.m_6350_().m_122424_());
    }

    /** EntityBlock.newBlockEntity: null for blocks without one. */
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return null; }
}
