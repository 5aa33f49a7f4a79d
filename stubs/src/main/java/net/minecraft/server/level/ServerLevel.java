// Stand-in for Minecraft 1.20.1 (not the real game): the server's level over the shared store.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server) {
        super(null, false);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    /**
     * A new chunk object is made on each call; the game returns its loaded one.
     */
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(this, chunkX, chunkZ); }

    /** tick: advances the shared game time. */
    public void m_8793_(BooleanSupplier hasTimeLeft) { advanceTime(); }

    /** A server sound reaches every player but its source player (who played it on its own client). */
    @Override protected boolean hears(Player player) {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        return player == null || players.isEmpty() || !players.get(0).sharesBodyWith(player);
    }
}
