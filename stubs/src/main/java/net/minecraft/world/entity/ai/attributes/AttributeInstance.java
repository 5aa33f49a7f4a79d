// Stand-in for Minecraft 1.20.1 (not the real game): one entity's value of an attribute with its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; baseValue = attribute.m_22082_(); }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    /**
     * Permanent and transient modifiers are kept alike here, unlike Minecraft, which also saves
     * permanent ones with the entity.
     */
    public void m_22125_(AttributeModifier modifier) { m_22118_(modifier); }
    public void m_22120_(UUID id) { modifiers.remove(id); }

    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        return attribute.m_6740_(base);
    }
}
