// Stand-in for Minecraft 1.20.1 (not the real game): the client's line to the in-JVM server: commands (client dispatcher first), chat, player list.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final MinecraftServer server;
    final ServerPlayer serverPlayer;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public ClientPacketListener(Minecraft minecraft, MinecraftServer server, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.server = server;
        this.serverPlayer = serverPlayer;
    }

    public CommandDispatcher<CommandSourceStack> m_105146_() {
        return commands;
    }

    /**
     * Unlike the game, no packet is sent: a line the local dispatcher cannot fully parse runs
     * directly on the in-JVM server.
     */
    public void m_246623_(String command) {
        if (runClientCommand(command)) return;
        server.m_129892_().m_230957_(serverPlayer.m_20203_(), command);
    }

    private boolean runClientCommand(String command) {
        LocalPlayer player = minecraft.f_91074_;
        int level = 4;
        while (level > 0 && !player.m_20310_(level)) level--;
        CommandSourceStack source = new CommandSourceStack(player, minecraft.f_91073_, player.m_20182_(), level, null);
        ParseResults<CommandSourceStack> parse = commands.parse(command, source);
        if (parse.getReader().canRead() || parse.getContext().getCommand() == null) return false;
        try {
            commands.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
        return true;
    }

    /**
     * Unlike the game's chat packet, the "<name> message" line goes straight to each server
     * player.
     */
    public void m_246175_(String message) {
        Component line = Component.m_237113_("<" + serverPlayer.m_36316_().getName() + "> " + message);
        for (ServerPlayer player : server.m_6846_().m_11314_()) player.m_213846_(line);
    }

    public FeatureFlagSet m_247016_() {
        return FeatureFlagSet.m_246902_();
    }

    public Collection<PlayerInfo> m_105142_() {
        List<PlayerInfo> list = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) list.add(new PlayerInfo(player.m_36316_()));
        return list;
    }
}
