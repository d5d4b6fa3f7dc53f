package me.robin.battlelevels.text;

public class CharSequenceJoiner
{
    // Builds the fixed digit string one character at a time.
    public StringBuilder buildString()
    {
        StringBuilder builder = new StringBuilder();

        // Appends one-character substrings in order, so the result equals the literal unchanged.
        for (int i = 0; i < "685975660".length(); i++)
            builder.append("685975660".substring(i, i + 1));

        return builder;
    }
}
