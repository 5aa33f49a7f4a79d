// Stand-in for Forge 47 (not the real loader): block events.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public abstract class BlockEvent extends Event {
    /** A player is about to break a block; cancel to keep it. */
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        /**
         * Level, pos and state are dropped, unlike Forge, which exposes them.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            this.player = player;
        }

        public Player getPlayer() { return player; }
    }
}
