package com.aghajari.emojiview;

import android.content.Context;

import com.aghajari.emojiview.emoji.iosprovider.AXIOSEmojiProvider;

/**
 * Stand-in for the emoji keyboard library's entry point (the library can't be had here): it keeps
 * the installed emoji set and the keyboard's look for the stand-in views in .view.
 */
public class AXEmojiManager {

	private static AXIOSEmojiProvider provider;
	private static final Theme THEME = new Theme();

	public static void install(Context context, AXIOSEmojiProvider emojiProvider) {
		provider = emojiProvider;
	}

	public static Theme getEmojiViewTheme() {
		return THEME;
	}

	/** The installed set's emoji, none before install (read by the stand-in's views). */
	public static String[] getEmojis() {
		return provider == null ? new String[0] : provider.getEmojis();
	}

	/** The keyboard's look: here only whether the pager shows its footer bar. */
	public static class Theme {

		private boolean footerEnabled;

		public void setFooterEnabled(boolean footerEnabled) {
			this.footerEnabled = footerEnabled;
		}

		public boolean isFooterEnabled() {
			return footerEnabled;
		}
	}
}
