package com.eldanex.commerce.room;

import com.eldanex.commerce.sdk.ui.animationEffects.view.MovieAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The keyframes of the room's entrance animation (MovieAction), as its textures read them each frame. */
public class MovieActionTest {

	@Test
	public void aScaleBetweenWholeNumbersKeepsItsFraction() {
		MovieAction action = new MovieAction().doScale(0.5f, 1.0f, 0, 480);
		assertEquals(0.5f, action.getScale(0), 0f);
		assertEquals(0.75f, action.getScale(240), 0f);
		assertEquals(1.0f, action.getScale(480), 0f);
	}
}
