// Stand-in for Minecraft 1.20.1 (not the real game): the server's copy of a player (no connection).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 64, 0), 0, profile);
        body.server = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override public MinecraftServer m_20194_() { return body.server; }

    /**
     * The level is ignored; the game moves the player into it.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) { m_7678_(x, y, z, yRot, xRot); }
}
