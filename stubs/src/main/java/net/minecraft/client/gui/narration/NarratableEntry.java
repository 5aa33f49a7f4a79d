// Stand-in for Minecraft 1.20.1 (not the real game): an element that can be narrated.
package net.minecraft.client.gui.narration;

/**
 * Empty here, unlike Minecraft, which declares narration methods.
 */
public interface NarratableEntry {
}
