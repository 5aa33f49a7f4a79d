// Stand-in for Brigadier (not the real library): collects completions for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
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
        // Text equal to the remaining input is kept, unlike Brigadier.
        texts.add(text);
        return this;
    }

    /** Every text suggested, sorted, each once; the provider decides what it offers. */
    public Suggestions build() {
        List<Suggestion> list = new ArrayList<>();
        for (String text : new TreeSet<>(texts)) list.add(new Suggestion(start, text));
        return new Suggestions(list);
    }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
