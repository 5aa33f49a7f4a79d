// Stand-in for Minecraft 1.20.1 (not the real game): an attribute kind with its default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) { this.defaultValue = defaultValue; }

    public double m_22082_() { return defaultValue; }
    public double m_6740_(double value) { return value; }
}
