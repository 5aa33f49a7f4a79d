// Stand-in for Brigadier (not the real library): a cursor over the command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public String getRemaining() { return string.substring(cursor); }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        // Unlike Brigadier, which stops at the first character outside digits, letters, _ - . and
        // +, this reads everything up to the next space, so a:b is read as one word.
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        String word = readWord("integer");
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw invalid("integer '" + word + "'", word);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        String word = readWord("double");
        if (!word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) throw invalid("double '" + word + "'", word);
        return Double.parseDouble(word);
    }

    public boolean readBoolean() throws CommandSyntaxException {
        String word = readWord("bool");
        if (!word.equals("true") && !word.equals("false")) throw invalid("bool, expected true or false but found '" + word + "'", word);
        return word.equals("true");
    }

    private String readWord(String what) throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        if (word.isEmpty()) throw new CommandSyntaxException(() -> "Expected " + what, string, start);
        return word;
    }

    private CommandSyntaxException invalid(String what, String word) {
        cursor -= word.length();
        return new CommandSyntaxException(() -> "Invalid " + what, string, cursor);
    }
}
