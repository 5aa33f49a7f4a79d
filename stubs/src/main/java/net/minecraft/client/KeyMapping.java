// Stand-in for Minecraft 1.20.1 (not the real game): a key binding with down state and queued clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
        ALL.add(this);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() {
        return isDown;
    }

    public int key() {
        return key;
    }

    void press(boolean down) {
        if (down) clickCount++;
        isDown = down;
    }

    static void releaseAll() {
        for (KeyMapping k : ALL) {
            k.isDown = false;
            k.clickCount = 0;
        }
    }
}
