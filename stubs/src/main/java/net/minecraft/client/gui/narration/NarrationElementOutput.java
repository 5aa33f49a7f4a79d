// Stand-in for Minecraft 1.20.1 (not the real game): collects narration text.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void m_169146_(Component text);
}
