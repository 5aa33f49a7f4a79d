// Stand-in for Brigadier (not the real library): the command tree with parse, execute and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    private record Step<S>(CommandNode<S> node, int end, Map<String, Object> args) {}

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses space-separated input; nodes whose requirement fails for the source are invisible. */
    public ParseResults<S> parse(String command, S source) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        Step<S> best = walk(new Step<>(root, 0, new LinkedHashMap<>()), command, source, errors);
        StringReader reader = new StringReader(command);
        reader.setCursor(best.end);
        Command<S> cmd = reader.canRead() ? null : best.node.getCommand();
        return new ParseResults<>(new CommandContext<>(source, command, best.args, cmd), reader, errors, best.node);
    }

    /**
     * Brigadier tries only a literal matching the next word, and arguments only when none matches.
     * This walk instead tries every usable literal, then every argument, depth first. It returns
     * the first path that uses all input and ends on a node with a command, else the path that got
     * furthest.
     */
    private Step<S> walk(Step<S> at, String input, S source, Map<CommandNode<S>, CommandSyntaxException> errors) {
        int start = at.node == root ? 0 : at.end + 1;
        if (start >= input.length() && at.node != root) return at;
        Step<S> best = at;
        List<CommandNode<S>> children = new ArrayList<>();
        for (CommandNode<S> child : at.node.getChildren()) {
            if (child.canUse(source) && child instanceof LiteralCommandNode) children.add(child);
        }
        for (CommandNode<S> child : at.node.getChildren()) {
            if (child.canUse(source) && !(child instanceof LiteralCommandNode)) children.add(child);
        }
        for (CommandNode<S> child : children) {
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            Map<String, Object> args = new LinkedHashMap<>(at.args);
            try {
                if (!child.parse(reader, args)) continue;
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                errors.put(child, new CommandSyntaxException(() -> "Expected whitespace to end one argument, but found trailing data", input, reader.getCursor()));
                continue;
            }
            Step<S> reached = walk(new Step<>(child, reader.getCursor(), args), input, source, errors);
            if (reached.end == input.length() && reached.node.getCommand() != null) return reached;
            if (reached.end > best.end) best = reached;
        }
        return best;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        String input = reader.getString();
        if (reader.canRead()) {
            // Brigadier rethrows a node's error only when exactly one node failed. Here the error
            // furthest past the parsed end is thrown, whatever the count; otherwise an
            // unknown-command or incorrect-argument error is raised at the start of the leftover
            // word.
            CommandSyntaxException furthest = null;
            for (CommandSyntaxException e : parse.getExceptions().values()) {
                if (e.getCursor() > reader.getCursor() && (furthest == null || e.getCursor() > furthest.getCursor())) furthest = e;
            }
            if (furthest != null) throw furthest;
            int at = reader.getCursor() == 0 ? 0 : reader.getCursor() + 1;
            throw new CommandSyntaxException(() -> at == 0 ? UNKNOWN : "Incorrect argument for command", input, Math.min(at, input.length()));
        }
        CommandContext<S> context = parse.getContext();
        if (context.getCommand() == null) throw new CommandSyntaxException(() -> UNKNOWN, input, input.length());
        return context.getCommand().run(context);
    }

    /** Completions for the last (possibly empty) word of the parsed input, e.g. "sw fill " or "sw fi". */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        S source = parse.getContext().getSource();
        int start = input.lastIndexOf(' ') + 1;
        CommandNode<S> node = root;
        CommandContext<S> context = new CommandContext<>(source, input, Map.of(), null);
        if (start > 0) {
            ParseResults<S> head = parse(input.substring(0, start - 1), source);
            if (head.getReader().canRead()) return Suggestions.empty();
            node = head.node;
            context = head.getContext();
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                child.listSuggestions(context, builder);
            } catch (CommandSyntaxException ignored) {
            }
        }
        return builder.buildFuture();
    }
}
