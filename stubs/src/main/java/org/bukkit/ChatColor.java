package org.bukkit;

// Stand-in of the server API: chat colours, each written as the section sign and its code.
public enum ChatColor {
	/**
	 * Bukkit has sixteen colours plus formats, not four.
	 */
	DARK_RED('4'), GOLD('6'), AQUA('b'), RED('c');

	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	// Turns each altColorChar that is followed by a colour code into the section sign.
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
				chars[i] = '\u00a7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	@Override
	public String toString() {
		return "\u00a7" + this.code;
	}
}
