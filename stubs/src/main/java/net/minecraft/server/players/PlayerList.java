// Stand-in for Minecraft 1.20.1 (not the real game): the players on the server and their op levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();

    public PlayerList(MinecraftServer server) { }

    /** Stand-in: a player joins (and enters its level). */
    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
    }

    /** Stand-in: sets a player's op level (0 = not op). */
    public void setOpLevel(UUID id, int level) { opLevels.put(id, level); }
    /** Stand-in: a player's op level. */
    public int opLevel(UUID id) { return opLevels.getOrDefault(id, 0); }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_6302_().equalsIgnoreCase(name)) return p;
        return null;
    }
}
