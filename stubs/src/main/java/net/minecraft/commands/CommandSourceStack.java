// Stand-in for Minecraft 1.20.1 (not the real game): who runs a command, where, and with which op level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    final Entity entity;
    final Level level;
    final Vec3 pos;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, Level level, Vec3 pos, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.level = level;
        this.pos = pos;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(() -> "A player is required to run this command here");
    }

    /** getLevel */
    public ServerLevel m_81372_() { return (ServerLevel) level; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { send(message.get()); }

    /** sendFailure */
    public void m_81352_(Component message) { send(message); }

    /**
     * Unlike the game, every success and failure goes straight to the entity or standard output,
     * and allowLogging is ignored, so nothing is broadcast to operators.
     */
    private void send(Component message) {
        if (entity instanceof Player player) player.m_213846_(message);
        else System.out.println("[SERVER] " + message.getString());
    }
}
