// Stand-in for Minecraft 1.20.1 (not the real game): one entry of the online player list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile m_105312_() {
        return profile;
    }

    public ResourceLocation m_105337_() {
        String model = (profile.getId().hashCode() & 1) == 0 ? "steve" : "alex";
        return new ResourceLocation("minecraft", "textures/entity/player/wide/" + model + ".png");
    }
}
