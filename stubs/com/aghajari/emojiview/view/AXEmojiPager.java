package com.aghajari.emojiview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aghajari.emojiview.AXEmojiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emoji keyboard library's pager: its pages one at a time and, when the theme
 * enables it, a footer with the left icon, one icon per page (a tap shows that page) and a
 * backspace key for the EditText.
 */
public class AXEmojiPager extends LinearLayout {

	private final FrameLayout pages;
	private final LinearLayout footer;
	private final ImageView leftIcon;
	private final List<AXEmojiView> views = new ArrayList<>();
	private EditText editText;

	public AXEmojiPager(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFF5F5F5);
		pages = new FrameLayout(context);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER_VERTICAL);
		footer.setVisibility(AXEmojiManager.getEmojiViewTheme().isFooterEnabled() ? VISIBLE : GONE);
		leftIcon = new ImageView(context);
		leftIcon.setVisibility(GONE);
		footer.addView(leftIcon, iconParams());
		TextView backspace = new TextView(context);
		backspace.setText("\u232B");
		backspace.setTextSize(22);
		backspace.setGravity(Gravity.END);
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (editText != null) {
					editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				}
			}
		});
		footer.addView(backspace, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private LayoutParams iconParams() {
		int size = (int) (36 * getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(size, size);
		params.setMargins(size / 6, size / 6, size / 6, size / 6);
		return params;
	}

	public void addPage(final AXEmojiView page, int iconRes) {
		page.editText = editText;
		page.setVisibility(views.isEmpty() ? VISIBLE : GONE);
		views.add(page);
		pages.addView(page);
		ImageView icon = new ImageView(getContext());
		icon.setImageResource(iconRes);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (AXEmojiView other : views) {
					other.setVisibility(other == page ? VISIBLE : GONE);
				}
			}
		});
		// after the left icon and the pages before it, before the backspace key
		footer.addView(icon, views.size(), iconParams());
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
		for (AXEmojiView page : views) {
			page.editText = editText;
		}
	}

	/** Read by AXEmojiPopupLayout.hideAndOpenKeyboard. */
	EditText getEditText() {
		return editText;
	}

	public void setLeftIcon(int iconRes) {
		leftIcon.setImageResource(iconRes);
		leftIcon.setVisibility(VISIBLE);
	}
}
