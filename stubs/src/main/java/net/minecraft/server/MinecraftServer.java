// Stand-in for Minecraft 1.20.1 (not the real game): the single-player server: one overworld, commands and the player list.
package net.minecraft.server;

import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final Commands commands;
    private final PlayerList playerList;

    public MinecraftServer() {
        Bootstrap.m_135870_();
        overworld = new ServerLevel(this);
        commands = new Commands();
        playerList = new PlayerList(this);
    }

    public ServerLevel m_129783_() { return overworld; }
    public Commands m_129892_() { return commands; }
    public PlayerList m_6846_() { return playerList; }

    /**
     * This stub uses a fixed position, where the game places the server's source at the overworld
     * spawn position.
     */
    public CommandSourceStack m_129893_() { return new CommandSourceStack(null, overworld, new Vec3(0.5, 64, 0.5), 4, this); }

    /** tickServer: one game tick. */
    public void m_5705_(BooleanSupplier hasTimeLeft) { overworld.m_8793_(hasTimeLeft); }
}
