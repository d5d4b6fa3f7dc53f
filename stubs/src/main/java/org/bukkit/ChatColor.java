// Stand-in for the server API's ChatColor: only the colour-code translation.
package org.bukkit;

public final class ChatColor {
    private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altChar && CODES.indexOf(chars[i + 1]) >= 0) {
                // Keeps the code letter's case; Bukkit lowercases it.
                chars[i] = '\u00A7';
            }
        }
        return new String(chars);
    }
}
