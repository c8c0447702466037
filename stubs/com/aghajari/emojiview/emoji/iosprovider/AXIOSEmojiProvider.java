package com.aghajari.emojiview.emoji.iosprovider;

import android.content.Context;

/**
 * Stand-in for the emoji keyboard library's emoji set (see AXEmojiManager): the Unicode emoticons
 * (U+1F600 to U+1F64F) as text, drawn by the system's font.
 */
public class AXIOSEmojiProvider {

	private final String[] emojis = new String[0x50];

	public AXIOSEmojiProvider(Context context) {
		for (int i = 0; i < emojis.length; i++) {
			emojis[i] = new String(Character.toChars(0x1F600 + i));
		}
	}

	/** The emoji of the set, in code point order (read by AXEmojiManager). */
	public String[] getEmojis() {
		return emojis.clone();
	}
}
