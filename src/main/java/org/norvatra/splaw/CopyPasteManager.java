package org.norvatra.splaw;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the state for structure copy-and-paste functionality.
 * This includes storing the copied structure data and managing player-specific settings.
 */
public class CopyPasteManager {

    /**
     * Represents a captured block volume and the per-position NBT data stored with it.
     */
    public static class Clipboard {
        /**
         * Dimensions fixed at construction; every index into blocks and nbts must stay below the
         * matching size.
         */
        public final int sizeX, sizeY, sizeZ;
        public final BlockState[][][] blocks;

        /** Per-position NBT data. Indexed as [x][y][z] matching {@link #blocks}. */
        public final CompoundTag[][][] nbts;

        /**
         * Both arrays start fully null, so any position not filled after capture reads as a null
         * state and null NBT.
         */
        public Clipboard(int x, int y, int z) {
            this.sizeX = x;
            this.sizeY = y;
            this.sizeZ = z;
            this.blocks = new BlockState[x][y][z];
            this.nbts = new CompoundTag[x][y][z];
        }
    }

    // A map to hold the clipboard data for each player, using their UUID as the key.
    public static final Map<UUID, Clipboard> CLIPBOARDS = new HashMap<>();
    // Per-player storage for the override offset distance (default 5.0)
    public static final Map<UUID, Double> OFFSET_DISTANCES = new HashMap<>();
    // Per-player storage for the nudge offset (default zero)
    public static final Map<UUID, BlockPos> NUDGE_OFFSETS = new HashMap<>();
    // Per-player storage for Y-axis rotation angle
    public static final Map<UUID, Integer> ROTATION_Y = new HashMap<>();
    // Per-player storage for X-axis rotation angle
    public static final Map<UUID, Integer> ROTATION_X = new HashMap<>();

    /**
     * A player with no stored angle reads as 0, so callers never see null.
     */
    public static int getRotationY(UUID uuid) {
        return ROTATION_Y.getOrDefault(uuid, 0);
    }

    public static int getRotationX(UUID uuid) {
        return ROTATION_X.getOrDefault(uuid, 0);
    }

    /**
     * Falls back to 5.0 when the player has never set a distance.
     */
    public static double getOffsetDistance(UUID uuid) {
        return OFFSET_DISTANCES.getOrDefault(uuid, 5.0);
    }

    /**
     * Players with no nudge stored get the shared constant position rather than null.
     */
    public static BlockPos getNudgeOffset(UUID uuid) {
        return NUDGE_OFFSETS.getOrDefault(uuid, BlockPos.f_121853_);
    }
}
