// Stand-in for Forge 47 (not the real loader): finds the mods on the classpath and runs their loading steps.
package net.minecraftforge.fml;

import com.mojang.brigadier.CommandDispatcher;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Stands in for Forge's mod loader, which has no class of this name: mods are found and built on
 * one thread, and the lifecycle events follow at once.
 */
public final class StandInLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final byte[] MOD_DESC = "Lnet/minecraftforge/fml/common/Mod".getBytes(StandardCharsets.UTF_8);
    private static final List<IGuiOverlay> OVERLAYS = new ArrayList<>();
    private static final Set<String> SEEN = new LinkedHashSet<>();
    private static boolean loaded;

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = StandInLoader.class.getClassLoader();
        Bootstrap.m_135870_();
        ForgeMod.init();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) loadFrom(tomls.nextElement(), cl, modBus);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModLoadingContext.get().activeModId = "minecraft";
        // These events are posted one after another on this thread; Forge runs common and client
        // setup through its parallel mod dispatch, which is why enqueueWork exists.
        for (var registry : BuiltInRegistries.all()) modBus.post(new RegisterEvent(registry));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterGuiOverlaysEvent(OVERLAYS));
    }

    private static void loadFrom(URL toml, ClassLoader cl, IEventBus modBus) throws IOException {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Set<String> modIds = new LinkedHashSet<>();
        for (Matcher m = MOD_ID.matcher(text); m.find(); ) modIds.add(m.group(1));
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        // Classes are picked by searching their bytes for the @Mod descriptor prefix, which also
        // matches the nested EventBusSubscriber, rather than by Forge's annotation scan of the mod
        // file.
        for (String className : classesBeside(toml)) {
            if (!SEEN.add(className)) continue;
            Class<?> c;
            try {
                c = Class.forName(className, false, cl);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && modIds.contains(mod.value())) mods.add(c);
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(DistExecutor.DIST)
                    && (sub.modid().isEmpty() || modIds.contains(sub.modid()))) subscribers.add(c);
        }
        for (Class<?> c : mods) {
            ModLoadingContext.get().activeModId = c.getAnnotation(Mod.class).value();
            try {
                Constructor<?> ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                // Forge reports a failed mod constructor as a mod loading error; here the cause is
                // rethrown in an IllegalStateException.
                throw new IllegalStateException("Failed to construct mod " + c.getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /** Names of the classes in the folder or jar the mods.toml came from that mention the @Mod annotations. */
    private static List<String> classesBeside(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) toml.openConnection();
            conn.setUseCaches(false);
            try (JarFile jar = conn.getJarFile()) {
                for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                    JarEntry e = en.nextElement();
                    if (!e.getName().endsWith(".class")) continue;
                    try (InputStream in = jar.getInputStream(e)) {
                        if (mentionsMod(in.readAllBytes())) names.add(className(e.getName()));
                    }
                }
            }
        } else {
            Path root;
            try {
                root = Path.of(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    if (mentionsMod(Files.readAllBytes(p))) names.add(className(root.relativize(p).toString()));
                }
            }
        }
        names.sort(null);
        return names;
    }

    private static String className(String path) {
        return path.replace('\\', '/').replace('/', '.').substring(0, path.length() - ".class".length());
    }

    private static boolean mentionsMod(byte[] b) {
        outer:
        for (int i = 0; i + MOD_DESC.length <= b.length; i++) {
            for (int j = 0; j < MOD_DESC.length; j++) if (b[i + j] != MOD_DESC[j]) continue outer;
            return true;
        }
        return false;
    }

    public static List<IGuiOverlay> guiOverlays() { return List.copyOf(OVERLAYS); }

    public static void serverStarting(MinecraftServer server) {
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public static void clientCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
    }
}
