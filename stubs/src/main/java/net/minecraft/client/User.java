// Stand-in for Minecraft 1.20.1 (not the real game): the signed-in user (offline name).
package net.minecraft.client;

import java.util.UUID;

public class User {
    private final String name;

    public User(String name, UUID uuid) {
        this.name = name;
    }

    public String m_92546_() {
        return name;
    }
}
