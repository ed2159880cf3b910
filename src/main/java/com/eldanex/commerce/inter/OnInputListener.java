package com.eldanex.commerce.inter;

/**
 * Receives the text confirmed in an input dialog (e.g. a custom gift count).
 */
public interface OnInputListener {
	void onInputString(String inputString);
}
