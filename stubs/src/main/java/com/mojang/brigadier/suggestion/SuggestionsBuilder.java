// Stand-in for Brigadier (not the real library): collects completions for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() { return input.substring(start); }

    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    /** Keeps the texts that start with the typed word (or whose path after "ns:" does), sorted. */
    public Suggestions build() {
        String typed = getRemaining().toLowerCase(Locale.ROOT);
        TreeSet<String> kept = new TreeSet<>();
        for (String text : texts) {
            String lower = text.toLowerCase(Locale.ROOT);
            if (lower.startsWith(typed) || lower.substring(lower.indexOf(':') + 1).startsWith(typed)) kept.add(text);
        }
        List<Suggestion> list = new ArrayList<>();
        for (String text : kept) list.add(new Suggestion(start, text));
        return new Suggestions(list);
    }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
