/*
 * Large white text that counts down once per second and then removes itself from its parent.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

public class LiveCountdownTextView extends TextView {

	public LiveCountdownTextView(Context context) {
		super(context);
		setTextSize(32);
		setTextColor(Color.WHITE);
	}

	/**
	 * Ticks every 1000 ms over 4000 ms and shows whole seconds by integer division, so 3999 ms
	 * shows 3. onFinish removes the view only if it still has a parent.
	 */
	public void start(){
		CountDownTimer timer = new CountDownTimer(4000, 1000){
			@Override
			public void onTick(long millisUntilFinished) {
				setText(String.valueOf(millisUntilFinished/1000));
			}

			@Override
			public void onFinish() {
				if(getParent() != null){
					((ViewGroup)getParent()).removeView(LiveCountdownTextView.this);
				}
			}
			
		};
		timer.start();
	}
	
}
