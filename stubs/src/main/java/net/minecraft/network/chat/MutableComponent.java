// Stand-in for Minecraft 1.20.1 (not the real game): a text with appended siblings; translated via every assets/*/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class MutableComponent implements Component {
    /**
     * This stub also accepts %d, which the game's translations reject as an unsupported format.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> english;
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    private String translate() {
        String pattern = english().get(key);
        // The game takes such names from its language file instead of title-casing the id, and
        // some of its names are not plain title case.
        if (pattern == null) {
            // Vanilla names of the stand-in's own blocks, items, biomes and entities: minecraft:grass_block -> Grass Block.
            Matcher m = Pattern.compile("(?:block|item|biome|entity)\\.minecraft\\.([a-z0-9_]+)").matcher(key);
            if (!m.matches()) return key;
            StringBuilder name = new StringBuilder();
            for (String word : m.group(1).split("_")) name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            return name.toString();
        }
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            m.appendReplacement(out, "");
            if (m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : m.group();
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        return m.appendTail(out).toString();
    }

    private static synchronized Map<String, String> english() {
        if (english != null) return english;
        english = new HashMap<>();
        try {
            ClassLoader loader = MutableComponent.class.getClassLoader();
            for (URL root : Collections.list(loader.getResources("assets"))) {
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (var entry : Collections.list(jar.entries())) {
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) load(jar.getInputStream(entry));
                    }
                } else if (root.getProtocol().equals("file")) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            load(Files.newInputStream(file));
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[Lang] could not read the lang files: " + e);
        }
        return english;
    }

    private static void load(InputStream in) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) english.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
