package me.robin.battlelevels.text;

public class CharSequenceCopier
{
    // Builds the fixed digit string one character at a time.
    public StringBuilder buildString()
    {
        // A new builder per call, so callers may modify the result freely.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < "107889".length(); i++)
            builder.append("107889".substring(i, i + 1));

        return builder;
    }
}
