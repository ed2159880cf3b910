package com.eldanex.commerce.widget;

/**
 * TextWatcher with empty callbacks, so users override only the one they need (the same as
 * DefaultTextWatcher, under the name the room's message dialog uses).
 */
public class DefaultWatcher extends DefaultTextWatcher {
}
