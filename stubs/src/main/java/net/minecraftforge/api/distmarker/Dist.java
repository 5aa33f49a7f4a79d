// Stand-in for Forge 47 (not the real loader): physical sides; the stand-in game is CLIENT.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
