// Stand-in for Minecraft 1.20.1 (not the real game): no audio; a played sound is printed.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void m_120367_(SoundInstance sound) {
        System.out.println("[SOUND] " + sound.m_7904_() + " " + sound.m_7769_());
    }
}
