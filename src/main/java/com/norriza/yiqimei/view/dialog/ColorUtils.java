/*
 * Builds a colour filter that sets each pixel's red, green and blue to those of colorToReplace,
 * keeping the pixel's alpha.
 */
package com.norriza.yiqimei.view.dialog;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
	
	public static ColorFilter getColorFilter(int colorToReplace) {
		// Division moves each masked byte down. Example: 0x336699 gives r 51 (0x33) and g 102
		// (0x66).
		int r = (colorToReplace & 0xFF0000) / 0xFFFF;
		int g = (colorToReplace & 0xFF00) / 0xFF;
		int b = colorToReplace & 0xFF;
		float[] prop1 = { 0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 1,
				0, };
		return new ColorMatrixColorFilter(prop1);
	}
}
