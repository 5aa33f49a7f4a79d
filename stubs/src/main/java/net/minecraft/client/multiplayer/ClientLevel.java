// Stand-in for Minecraft 1.20.1 (not the real game): the client's level over the server's store (as if synced at once).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel shared) { super(shared, true); }

    /** entitiesForRendering: every entity in the level. */
    public Iterable<Entity> m_104735_() { return allEntities(); }

    /** A client plays a sound only when the local player is its source. */
    @Override protected boolean hears(Player player) {
        Minecraft mc = Minecraft.m_91087_();
        return player != null && mc != null && player == mc.f_91074_;
    }
}
