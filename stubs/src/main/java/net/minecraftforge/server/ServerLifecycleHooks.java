// Stand-in for Forge 47 (not the real loader): the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Stand-in: set by StandInLoader.serverStarting. */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
