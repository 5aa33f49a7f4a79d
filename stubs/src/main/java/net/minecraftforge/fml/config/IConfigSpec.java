// Stand-in for Forge 47 (not the real loader): a config specification.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
}
