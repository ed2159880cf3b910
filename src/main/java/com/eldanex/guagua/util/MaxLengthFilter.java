/*
 * Trims typed or pasted text so the field's length, counting a non-ASCII character as 2 and an
 * ASCII one as 1, stays within max, keeping the longest prefix that fits.
 */
package com.eldanex.guagua.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.eldanex.commerce.lib.utils.Utils;

/** Caps input by the app's character length (a Chinese character counts 2, an ASCII one 1). */
public class MaxLengthFilter implements InputFilter {

	private final int max;

	public MaxLengthFilter(int max) {
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Room left is max minus what stays outside the replaced range; e.g. max 10 with 8 kept
		// leaves 2, so pasting "a中b" keeps only "a".
		int keep = max - (Utils.calculateCharLength(dest.toString()) - Utils.calculateCharLength(dest.subSequence(dstart, dend).toString()));
		int i = start;
		while (i < end) {
			int w = source.charAt(i) < 0x80 ? 1 : 2;
			if (w > keep) {
				break;
			}
			keep -= w;
			i++;
		}
		// Returning null accepts the input unchanged.
		return i == end ? null : source.subSequence(start, i);
	}
}
