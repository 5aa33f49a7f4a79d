// Stand-in for Minecraft 1.20.1 (not the real game): quarter turns about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    CLOCKWISE_90(1), CLOCKWISE_180(2), COUNTERCLOCKWISE_90(3);

    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    private final int quarters;

    Rotation(int quarters) { this.quarters = quarters; }

    public Direction m_55954_(Direction d) {
        for (int i = 0; i < 4; i++) if (HORIZONTAL[i] == d) return HORIZONTAL[(i + quarters) % 4];
        return d;
    }
}
