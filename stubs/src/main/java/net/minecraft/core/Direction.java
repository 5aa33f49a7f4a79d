// Stand-in for Minecraft 1.20.1 (not the real game): the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN("down", 0, -1, 0, Axis.Y), UP("up", 0, 1, 0, Axis.Y),
    NORTH("north", 0, 0, -1, Axis.Z), SOUTH("south", 0, 0, 1, Axis.Z),
    WEST("west", -1, 0, 0, Axis.X), EAST("east", 1, 0, 0, Axis.X);

    private final String name;
    private final Vec3i normal;
    private final Axis axis;

    Direction(String name, int x, int y, int z, Axis axis) {
        this.name = name; this.normal = new Vec3i(x, y, z); this.axis = axis;
    }

    public static Direction m_122402_(String name) {
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public String m_122433_() { return name; }
    public Axis m_122434_() { return axis; }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    public enum Axis {
        X, Y, Z;
        public boolean m_122479_() { return this != Y; }
    }
}
