// Stand-in for Minecraft 1.20.1 (not the real game): an id argument such as minecraft:stone.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    /** id */
    public static ResourceLocationArgument m_106984_() { return new ResourceLocationArgument(); }

    /** getId */
    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        try {
            if (!word.isEmpty()) return new ResourceLocation(word);
        } catch (IllegalArgumentException ignored) {
        }
        reader.setCursor(start);
        throw new CommandSyntaxException(() -> word.isEmpty() ? "Expected an ID" : "Invalid ID '" + word + "'", reader.getString(), start);
    }
}
