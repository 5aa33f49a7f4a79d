// Stand-in for Minecraft 1.20.1 (not the real game): an entity with an id, UUID, position, look and a box.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = COUNTER.incrementAndGet();
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    protected Body body = new Body();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private RemovalReason removalReason;

    /** Stand-in: what two copies of one entity (client and server player) share. */
    protected static final class Body {
        public double x, y, z;
        public float yRot, xRot;
        public final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
        public final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
        public MinecraftServer server;
    }

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    /** Stand-in: from now on this entity uses other's position, rotation, held items and attributes. */
    public void shareBodyWith(Entity other) { body = other.body; }
    /** Stand-in: whether the two are copies of one body. */
    public boolean sharesBodyWith(Entity other) { return other != null && body == other.body; }

    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public SynchedEntityData m_20088_() { return f_19804_; }

    /** Stand-in: the op level a command run by this entity gets. */
    protected int permissionLevel() { return 0; }

    public MinecraftServer m_20194_() { return level instanceof ServerLevel s ? s.m_7654_() : null; }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, level, m_20182_(), permissionLevel(), m_20194_());
    }

    public double m_20185_() { return body.x; }
    public double m_20186_() { return body.y; }
    public double m_20189_() { return body.z; }
    public Vec3 m_20182_() { return new Vec3(body.x, body.y, body.z); }
    public float m_146908_() { return body.yRot; }
    public float m_146909_() { return body.xRot; }
    public void m_146922_(float yRot) { body.yRot = yRot; }
    /**
     * Pitch is clamped to -90..90 here, unlike Minecraft, whose setXRot stores any finite value as
     * given.
     */
    public void m_146926_(float xRot) { body.xRot = Math.max(-90, Math.min(90, xRot)); }

    public void m_6034_(double x, double y, double z) { body.x = x; body.y = y; body.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot); }

    public float m_20192_() { return type.m_20679_() * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(body.x, body.y + m_20192_(), body.z); }
    /**
     * The partial tick is ignored here and the current eye position is returned, unlike Minecraft,
     * which interpolates from the previous tick's position.
     */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }

    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /**
     * The partial tick is ignored here and only the current rotation is used, unlike Minecraft,
     * which interpolates the rotation between ticks.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(body.xRot), yaw = Math.toRadians(body.yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDirection: the horizontal direction faced. */
    public Direction m_6350_() {
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[(int) Math.floor(body.yRot / 90.0 + 0.5) & 3];
    }

    /** pick: the first block along the look within distance. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_20299_(partialTick);
        Vec3 end = eye.m_82549_(m_20252_(partialTick).m_82490_(distance));
        // The fluids argument is ignored here and fluids are always skipped, unlike Minecraft,
        // which hits any fluid when fluids is true.
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
    }

    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    public AABB m_20191_() {
        double w = type.m_20678_() / 2;
        return new AABB(body.x - w, body.y, body.z - w, body.x + w, body.y + type.m_20679_(), body.z + w);
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        level.removeEntity(this);
    }
    public boolean m_213877_() { return removalReason != null; }
    public boolean m_6084_() { return !m_213877_(); }

    public DamageSources m_269291_() { return level.m_269111_(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    public enum RemovalReason { KILLED, DISCARDED }
}
