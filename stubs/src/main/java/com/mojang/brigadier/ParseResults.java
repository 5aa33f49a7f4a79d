// Stand-in for Brigadier (not the real library): how far a command line parsed.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;
    final CommandNode<S> node;

    ParseResults(CommandContext<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions, CommandNode<S> node) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
        this.node = node;
    }

    /**
     * Brigadier returns a CommandContextBuilder here, not a built context.
     */
    public CommandContext<S> getContext() { return context; }
    /** Cursor at the end of the last node that parsed; canRead() means input was left over. */
    public StringReader getReader() { return reader; }
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
