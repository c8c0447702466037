package com.aghajari.emojiview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aghajari.emojiview.AXEmojiManager;

/**
 * Stand-in for the emoji keyboard library's emoji page: a scrolling grid of the installed set's
 * emoji; a tap puts the emoji into the pager's EditText in place of its selection.
 */
public class AXEmojiView extends ScrollView {

	/** Set by AXEmojiPager.setEditText. */
	EditText editText;

	public AXEmojiView(Context context) {
		super(context);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(8);
		for (final String emoji : AXEmojiManager.getEmojis()) {
			TextView cell = new TextView(context);
			cell.setText(emoji);
			cell.setTextSize(24);
			cell.setGravity(Gravity.CENTER);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					input(emoji);
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
			params.width = 0;
			grid.addView(cell, params);
		}
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void input(String emoji) {
		if (editText == null) {
			return;
		}
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
	}
}
