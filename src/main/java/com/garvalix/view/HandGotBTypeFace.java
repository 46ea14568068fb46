/*
 * Lazily loads the HANDGOTB.ttf asset and returns the same cached Typeface on every call; the lock
 * makes concurrent first calls create it only once.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;

public class HandGotBTypeFace {
	
	private static Typeface typeface;

	private HandGotBTypeFace() {
		
	}

	public static synchronized Typeface getInstance(Context context) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(context.getAssets(),"HANDGOTB.ttf");
		return typeface;
	}

}
