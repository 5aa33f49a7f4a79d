package org.norvatra.splaw;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

/** Test helper: starts the game with the mod once per test run and records what it prints. */
final class Game {
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    static Minecraft mc;

    private Game() {
    }

    static synchronized Minecraft start() {
        if (mc == null) {
            PrintStream original = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    original.write(b);
                    synchronized (OUTPUT) {
                        OUTPUT.write(b);
                    }
                }
            }, true));
            mc = Main.start(new String[] {"--gameDir", "target/game"});
        }
        return mc;
    }

    /** What the game printed since the last call. */
    static String output() {
        synchronized (OUTPUT) {
            String text = OUTPUT.toString();
            OUTPUT.reset();
            return text;
        }
    }

    /** Types a chat line, runs a tick, and returns what the game printed meanwhile. */
    static String chat(String line) {
        output();
        mc.chat(line);
        mc.runTick();
        return output();
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            mc.runTick();
        }
    }

    static ServerLevel level() {
        return (ServerLevel) player().m_9236_();
    }

    static ServerPlayer player() {
        return mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
    }

    static String block(int x, int y, int z) {
        return name(level().m_8055_(new BlockPos(x, y, z)));
    }

    static String name(BlockState state) {
        return BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString();
    }

    static void setBlock(int x, int y, int z, String id) {
        chat("/setblock " + x + " " + y + " " + z + " " + id);
    }

    /** Stands the player at (x, y, z) looking with the given yaw and pitch. */
    static void look(double x, double y, double z, float yRot, float xRot) {
        chat("/tp " + x + " " + y + " " + z + " " + yRot + " " + xRot);
    }

    static void select(int x1, int y1, int z1, int x2, int y2, int z2) {
        chat("/splaw_sync_pos 1 " + x1 + " " + y1 + " " + z1);
        chat("/splaw_sync_pos 2 " + x2 + " " + y2 + " " + z2);
    }

    static ResourceLocation id(String id) {
        return new ResourceLocation(id);
    }
}
