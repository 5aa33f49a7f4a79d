package org.norvatra.splaw;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;

/** Test helper: starts the game with the mod once per test run and records what it prints. */
final class Game {
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    static Minecraft mc;

    private Game() {
    }

    /**
     * The null check under synchronized starts the game only once, however many test classes call
     * this.
     */
    static synchronized Minecraft start() {
        if (mc == null) {
            PrintStream original = System.out;
            // Tees System.out: every byte still reaches the real stream and is also kept for
            // output(). The lock is there because the game prints from its own threads while tests
            // read.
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
            // The buffer is reset so each call returns only what is new.
            OUTPUT.reset();
            return text;
        }
    }

    /** Types a chat line, runs a tick, and returns what the game printed meanwhile. */
    static String chat(String line) {
        // Output is drained first, so the result holds only what this line and its one tick
        // printed.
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
        // The server-side player is looked up by the client player's UUID, so tests act on server
        // state.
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
        // yRot is yaw and xRot is pitch, in the order /tp takes them.
        chat("/tp " + x + " " + y + " " + z + " " + yRot + " " + xRot);
    }

    static void select(int x1, int y1, int z1, int x2, int y2, int z2) {
        chat("/splaw_sync_pos 1 " + x1 + " " + y1 + " " + z1);
        chat("/splaw_sync_pos 2 " + x2 + " " + y2 + " " + z2);
    }

    static ResourceLocation id(String id) {
        return new ResourceLocation(id);
    }

    static long window() {
        return mc.m_91268_().m_85439_();
    }

    /** Presses (true) or lets go of a mouse button in the game window, runs a tick, returns what was printed. */
    static String mouse(int button, boolean down) {
        output();
        mc.f_91067_.onPress(window(), button, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
        mc.runTick();
        return output();
    }

    static String click(int button) {
        // Press and release each run their own tick; their outputs are joined.
        return mouse(button, true) + mouse(button, false);
    }

    /** Presses and lets go of a key in the game window, runs a tick, returns what was printed. */
    static String key(int key) {
        output();
        // Press and release both happen before the tick, so the tick sees one tap.
        mc.f_91068_.keyPress(window(), key, 0, GLFW.GLFW_PRESS, 0);
        mc.f_91068_.keyPress(window(), key, 0, GLFW.GLFW_RELEASE, 0);
        mc.runTick();
        return output();
    }

    /**
     * Holds down or lets go of a modifier (GLFW_KEY_LEFT_CONTROL, LEFT_ALT, LEFT_SHIFT, CAPS_LOCK) through xdotool on
     * the focused game window, as a player would; the game reads it with glfwGetKey.
     */
    static void hold(int key, boolean down) {
        // Any key not listed falls through to Caps_Lock.
        String name = switch (key) {
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "Control_L";
            case GLFW.GLFW_KEY_LEFT_ALT -> "Alt_L";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "Shift_L";
            default -> "Caps_Lock";
        };
        xdotool(() -> (GLFW.glfwGetKey(window(), key) == GLFW.GLFW_PRESS) == down,
                "windowfocus", "--sync", xWindow(), down ? "keydown" : "keyup", name);
    }

    /**
     * Holds down or lets go of a real mouse button (xdotool: 1 left, 3 right) with the pointer at the window's centre;
     * the game reads it with glfwGetMouseButton. The first call moves the pointer there, which turns the look.
     */
    static void button(int xButton, boolean down) {
        int glfw = xButton == 1 ? GLFW.GLFW_MOUSE_BUTTON_LEFT : GLFW.GLFW_MOUSE_BUTTON_RIGHT;
        xdotool(() -> (GLFW.glfwGetMouseButton(window(), glfw) == GLFW.GLFW_PRESS) == down,
                "mousemove", "--window", xWindow(), "427", "240", down ? "mousedown" : "mouseup", String.valueOf(xButton));
    }

    private static String xWindow() {
        return String.valueOf(GLFWNativeX11.glfwGetX11Window(window()));
    }

    /** Runs xdotool, then polls the window's events (at least once) until the game sees the change. */
    private static void xdotool(BooleanSupplier seen, String... args) {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        try {
            new ProcessBuilder(command).inheritIO().start().waitFor();
            // i == 0 forces at least one poll. At most 200 polls of 10 ms wait about 2 s for the
            // game to see the change.
            for (int i = 0; i < 200 && (i == 0 || !seen.getAsBoolean()); i++) {
                Thread.sleep(10);
                GLFW.glfwPollEvents();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The game never saw the change within the wait, so the test fails here instead of going
        // on with the wrong input.
        if (!seen.getAsBoolean()) throw new IllegalStateException("not seen: " + command);
    }

    /** Moves the mouse to a point in GUI units of the open screen and clicks the left button there. */
    static String guiClick(double x, double y) {
        return guiClick(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    static String guiClick(double x, double y, int button) {
        // GUI units times the GUI scale gives window pixels. At scale 2, (100, 50) becomes (200,
        // 100).
        double scale = mc.m_91268_().m_85449_();
        mc.f_91067_.onMove(window(), x * scale, y * scale);
        return click(button);
    }

    static void give(RegistryObject<Item> item) {
        // The main-hand stack is replaced directly, without /give and without a tick.
        player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item.get()));
    }
}
