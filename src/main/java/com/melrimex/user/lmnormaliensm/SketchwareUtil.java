/*
 * Static helpers for the screens: a bounded random number, a short toast, a connection check,
 * showing or hiding the soft keyboard, and an in-place sort of a list of maps by one key. None of
 * them keeps state between calls.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

/** Small helpers that the screens share. */
public class SketchwareUtil {

	/** A random whole number from _min to _max, both included. */
	public static int getRandom(int _min, int _max) {
		Random random = new Random();
		// Example: _min 3 and _max 5 give nextInt(3), so 0 to 2, plus 3 gives 3 to 5. A _max below
		// _min makes the bound zero or less, and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}

	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}

	/** True when the active network is connected. */
	public static boolean isConnected(Context _context) {
		ConnectivityManager _connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo _activeNetworkInfo = _connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no active network, and that counts as not
		// connected.
		return _activeNetworkInfo != null && _activeNetworkInfo.isConnected();
	}

	public static void showKeyboard(Context _context) {
		InputMethodManager _inputMethodManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
		_inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void hideKeyboard(Context _context) {
		InputMethodManager _inputMethodManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only an Activity has a focused view to take the window token from. Without one, the
		// fallback toggle hides the keyboard only if it was shown implicitly.
		View _focus = _context instanceof Activity ? ((Activity) _context).getCurrentFocus() : null;
		if (_focus != null) {
			_inputMethodManager.hideSoftInputFromWindow(_focus.getWindowToken(), 0);
		} else {
			_inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
		}
	}

	/** Sorts _list in place by the value under _key: as numbers or as text, ascending or descending. */
	public static void sortListMap(final ArrayList<HashMap<String, Object>> _list, final String _key, final boolean _isNumber, final boolean _ascending) {
		Collections.sort(_list, new Comparator<HashMap<String, Object>>() {
			public int compare(HashMap<String, Object> _a, HashMap<String, Object> _b) {
				int _order;
				if (_isNumber) {
					// Numbers compare by value, so 9 comes before 10, while the text branch puts
					// "10" before "9". A missing key throws NullPointerException and a value that
					// is not a number throws NumberFormatException; either one ends the sort.
					_order = Double.compare(Double.parseDouble(_a.get(_key).toString()), Double.parseDouble(_b.get(_key).toString()));
				} else {
					_order = _a.get(_key).toString().compareTo(_b.get(_key).toString());
				}
				// Descending order just negates the comparison. Collections.sort is stable, so
				// equal values keep their order either way.
				return _ascending ? _order : -_order;
			}
		});
	}
}
