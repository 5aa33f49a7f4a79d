// Stand-in for Minecraft 1.20.1 (not the real game): a player argument, by name (or @s).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    /** player */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Only names and @s work here. Minecraft's selector also takes @p, @a, @r, @e and UUIDs.
        String who = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (who.equals("@s")) return source.m_81375_();
        MinecraftServer server = source.m_81377_();
        ServerPlayer player = server == null ? null : server.m_6846_().m_11255_(who);
        if (player == null) throw new CommandSyntaxException(() -> "No player was found");
        return player;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw new CommandSyntaxException(() -> "Expected a player name", reader.getString(), start);
        return word;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof CommandSourceStack source && source.m_81377_() != null) {
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) builder.suggest(player.m_6302_());
        }
        return builder.buildFuture();
    }
}
