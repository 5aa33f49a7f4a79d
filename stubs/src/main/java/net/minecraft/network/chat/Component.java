// Stand-in for Minecraft 1.20.1 (not the real game): chat text, literal or translated to English.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    /** translatable with arguments (Components, numbers or strings) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
}
