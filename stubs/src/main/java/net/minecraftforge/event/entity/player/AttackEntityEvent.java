// Stand-in for Forge 47 (not the real loader): a player attacks an entity; cancelable.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class AttackEntityEvent extends Event {
    private final Player player;
    private final Entity target;

    public AttackEntityEvent(Player player, Entity target) { this.player = player; this.target = target; }

    public Player getEntity() { return player; }
    public Entity getTarget() { return target; }
}
