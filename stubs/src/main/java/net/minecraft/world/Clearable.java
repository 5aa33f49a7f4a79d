// Stand-in for Minecraft 1.20.1 (not the real game): something whose contents can be emptied (a container).
package net.minecraft.world;

public interface Clearable {
    void m_6211_();

    /** tryClear: empties the object when it is Clearable. */
    static void m_18908_(Object object) {
        if (object instanceof Clearable clearable) clearable.m_6211_();
    }
}
