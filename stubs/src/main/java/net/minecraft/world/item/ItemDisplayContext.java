// Stand-in for Minecraft 1.20.1 (not the real game): how an item display shows its item.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Minecraft has more contexts.
     */
    NONE, THIRD_PERSON_RIGHT_HAND
}
