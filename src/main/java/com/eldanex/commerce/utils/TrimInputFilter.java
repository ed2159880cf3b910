package com.eldanex.commerce.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops whitespace as it is typed or pasted (account ids and passwords take
 * none).
 */
public class TrimInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		boolean hasSpace = false;
		for (int i = start; i < end; i++) {
			if (Character.isWhitespace(source.charAt(i))) {
				hasSpace = true;
				break;
			}
		}
		if (!hasSpace) {
			return null;
		}
		StringBuilder sb = new StringBuilder(end - start);
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
