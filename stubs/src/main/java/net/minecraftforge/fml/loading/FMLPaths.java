// Stand-in for Forge 47 (not the real loader): game folders.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of(System.getProperty("fml.gameDir", ".")).toAbsolutePath().normalize();

    /** Stand-in: Main sets this from --gameDir. */
    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath().normalize(); }

    public Path get() {
        Path p = this == GAMEDIR ? gameDir : gameDir.resolve("config");
        try {
            Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }
}
