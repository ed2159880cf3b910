package com.eldanex.guagua.widget;

/** A screen holding an EnableChildSlideFrameLayout, whose child pagers take the horizontal slides. */
public interface SlideCallback {
}
