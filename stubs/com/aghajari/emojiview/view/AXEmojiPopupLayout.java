package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Stand-in for the emoji keyboard library's popup (a view placed in the layout): it holds the
 * pager given to initPopupView and shows it in place of the soft keyboard (show, toggle) or hides
 * it and gives the keyboard back to the pager's EditText (hideAndOpenKeyboard). The layout's own
 * visibility is the screen's business; isShowing tells whether the pager is out.
 */
public class AXEmojiPopupLayout extends FrameLayout {

	private AXEmojiPager pager;
	private boolean showing;
	private boolean animationEnabled;
	private int animationDuration;

	public AXEmojiPopupLayout(Context context) {
		super(context);
	}

	public AXEmojiPopupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int height() {
		return (int) (260 * getResources().getDisplayMetrics().density);
	}

	public void initPopupView(AXEmojiPager emojiPager) {
		removeAllViews();
		pager = emojiPager;
		pager.setVisibility(showing ? VISIBLE : GONE);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height()));
	}

	public void setPopupAnimationEnabled(boolean enabled) {
		animationEnabled = enabled;
	}

	public void setPopupAnimationDuration(int duration) {
		animationDuration = duration;
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		if (pager == null || showing) {
			return;
		}
		showing = true;
		inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
		pager.setVisibility(VISIBLE);
		if (animationEnabled) {
			pager.setTranslationY(height());
			pager.animate().translationY(0).setDuration(animationDuration);
		}
	}

	public void toggle() {
		if (showing) {
			hide();
		} else {
			show();
		}
	}

	public void hideAndOpenKeyboard() {
		hide();
		EditText editText = pager == null ? null : pager.getEditText();
		if (editText != null) {
			editText.requestFocus();
			inputMethodManager().showSoftInput(editText, 0);
		}
	}

	private void hide() {
		showing = false;
		if (pager != null) {
			pager.animate().cancel();
			pager.setTranslationY(0);
			pager.setVisibility(GONE);
		}
	}

	private InputMethodManager inputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
