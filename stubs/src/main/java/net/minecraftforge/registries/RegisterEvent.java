// Stand-in for Forge 47 (not the real loader): the registration step for one registry, posted on the mod bus.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }

    Registry<?> registry() { return registry; }
}
