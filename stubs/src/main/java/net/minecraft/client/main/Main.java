// Stand-in for Minecraft 1.20.1 (not the real game): the start: window, mods, world and players; stdin lines are chat; 20 ticks a second.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public class Main {
    private static final String EOF = new String("EOF");

    public static void main(String[] args) throws InterruptedException {
        Minecraft minecraft = start(args);
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // stdin closed
            }
            lines.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        boolean running = true;
        long next = System.nanoTime();
        while (running && !minecraft.m_91268_().m_85409_()) {
            for (String line; (line = lines.poll()) != null; ) {
                String chat = line;
                if (chat == EOF) running = false;
                else run(() -> minecraft.chat(chat));
            }
            run(minecraft::runTick);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
        minecraft.stop();
        System.out.println("[GAME] stopped");
        System.exit(0);
    }

    private static void run(Runnable work) {
        try {
            work.run();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static Minecraft start(String[] args) {
        Path gameDir = Path.of(".");
        // Only --gameDir is read here, while the real Main parses many options, such as the player
        // name and UUID, which this stub fixes to an offline profile.
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        FMLPaths.setGameDir(gameDir);
        GameProfile dev = profile("Dev");
        Minecraft minecraft = new Minecraft(FMLPaths.GAMEDIR.get().toFile(), new User(dev.getName(), dev.getId()));
        StandInLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        StandInLoader.serverStarting(server);
        ServerPlayer player = join(server, dev, 4, 0.5);
        join(server, profile("Alex"), 0, 8.5);
        minecraft.joinWorld(server, player, dev);
        StandInLoader.clientCommands(minecraft.m_91403_().m_105146_());
        System.out.println("[GAME] ready");
        return minecraft;
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static ServerPlayer join(MinecraftServer server, GameProfile profile, int opLevel, double x) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().addPlayer(player);
        if (opLevel > 0) server.m_6846_().setOpLevel(profile.getId(), opLevel);
        player.m_6021_(x, 64, 0.5);
        return player;
    }
}
