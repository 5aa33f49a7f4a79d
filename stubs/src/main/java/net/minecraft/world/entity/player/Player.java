// Stand-in for Minecraft 1.20.1 (not the real game): a creative-mode player; what it is shown is printed.
package net.minecraft.world.entity.player;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        uuid = profile.getId();
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
    }

    /** Stand-in: a player at (0.5, 64, 0.5) of the level. */
    public Player(Level level, GameProfile profile) { this(level, new BlockPos(0, 64, 0), 0, profile); }

    public GameProfile m_36316_() { return profile; }
    /**
     * Always creative in this stub; Minecraft asks the game mode.
     */
    public boolean m_7500_() { return true; }

    public String m_6302_() { return profile.getName(); }
    @Override public float m_20192_() { return 1.62F; }

    @Override protected int permissionLevel() {
        MinecraftServer server = body.server;
        return server == null ? 0 : server.m_6846_().opLevel(uuid);
    }

    public boolean m_20310_(int level) { return permissionLevel() >= level; }

    /** Creative players take no damage and cannot be killed here. */
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Does nothing in this stub; Minecraft's kill works on creative players too.
     */
    @Override public void m_6074_() { }

    public void m_213846_(Component message) { show("CHAT", message); }

    public void m_5661_(Component message, boolean actionBar) { show(actionBar ? "ACTION BAR" : "CHAT", message); }

    private void show(String where, Component message) {
        System.out.println("[" + where + (isLocal() ? "" : " > " + profile.getName()) + "] " + message.getString());
    }

    /** Stand-in: the local player is the client copy, or the server's first player. */
    private boolean isLocal() {
        if (m_9236_().m_5776_() || body.server == null) return true;
        List<ServerPlayer> players = body.server.m_6846_().m_11314_();
        return players.isEmpty() || players.get(0).sharesBodyWith(this);
    }
}
