// Stand-in for Forge 47 (not the real loader): per-mod loading context (configs).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    /** Writes config/<modid>-<type>.toml when missing (the spec has no entries to fill it with). */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        try {
            if (!Files.exists(file)) Files.writeString(file, "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
