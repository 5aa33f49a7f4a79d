// Stand-in for Brigadier (not the real library): one completion.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final String text;

    public Suggestion(int start, String text) {
        // Start is ignored, unlike Brigadier.
        this.text = text;
    }

    public String getText() { return text; }
}
