// Stand-in for Minecraft 1.20.1 (not the real game): an entity with health, hands, item use and attributes.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20;
    private ItemStack useItem = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public ItemStack m_21120_(InteractionHand hand) { return body.hands.getOrDefault(hand, ItemStack.f_41583_); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { body.hands.put(hand, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }

    public void m_5810_() { useItem = ItemStack.f_41583_; }

    public AttributeInstance m_21051_(Attribute attribute) {
        return body.attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /**
     * Max health is a fixed 20 here, unlike Minecraft, which reads it from the max health
     * attribute.
     */
    public float m_21233_() { return 20; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(m_21233_(), health)); }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        // The full amount is taken here, with no armor, resistance or invulnerability time as in
        // Minecraft.
        m_21153_(health - amount);
        if (health <= 0) m_142687_(RemovalReason.KILLED);
        return true;
    }

    @Override public void m_6074_() { m_6469_(m_269291_().m_269264_(), Float.MAX_VALUE); }
}
