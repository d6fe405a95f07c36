/*
 * Event that records an error text under a key built by decode from shifted, rotated and
 * optionally reversed chars. The arguments to decode come from platform calls that give fixed
 * values in the usual case. Static counters step modulo 128, and their parity picks the per-char
 * formula.
 */
package com.netflix.cl.model.event.discrete;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionOccurred extends DiscreteEvent {
	private static int buildConfig = 0;
	static {
		ExceptionOccurred.buildConfig = 1;
	}
	private static int cache = 0;
	static {
		// Static blocks run after the field initialisers, so cache ends up as 2 and buildConfig as
		// 1.
		cache = 2;
	}
	private static int counter = 0;
	private String error;

	public ExceptionOccurred(String error) {
		super();
		addContextType("ExceptionOccurred");
		this.error = error;
	}

	/**
	 * Decodes an obfuscated string by shifting, rotating and optionally reversing it.
	 */
	private static String decode(final int rotation, final boolean reverse, final int offset, final String input, final int length) {
		char[] chars;

		char[] source = input != null ? input.toCharArray() : null;
		chars = new char[length];
		int i = 0;
		while (true) {
			if (i >= length) {
				break;
			} else {
				int temp = counter + 29;
				buildConfig = temp % 128;
				if (temp % 2 == 0) {
					chars[i] = (char) (offset << source[i]);
					chars[i] = (char) (chars[i] / cache);
					i += 117;
				} else {
					// With cache 2 and offset 112, each char is raised by 110.
					chars[i] = (char) (source[i] + offset);
					chars[i] = (char) (chars[i] - cache);
					i++;
				}
			}
		}
		// This is a left rotation: copy from index rotation onward moves to the front, and the
		// first rotation chars move to the end, so abcde rotated by 2 gives cdeab. Rotation must
		// not exceed length.
		if (rotation > 0) {
			char[] copy = new char[length];
			System.arraycopy(chars, 0, copy, 0, length);
			System.arraycopy(copy, 0, chars, length - rotation, rotation);
			System.arraycopy(copy, rotation, chars, 0, length - rotation);
		}
		if (reverse) {
			int temp2 = buildConfig + 9;
			counter = temp2 % 128;
			int i2 = temp2 % 2;
			char[] reversed = new char[length];
			int temp4 = counter + 33;
			buildConfig = temp4 % 128;
			int i4 = temp4 % 2;
			int i3 = 0;
			while (true) {
				if (i3 >= length) {
					break;
				}
				reversed[i3] = chars[(length - i3) - 1];
				i3++;
			}
			cArr4Assign:
			chars = reversed;
			int temp3 = buildConfig + 81;
			counter = temp3 % 128;
			int i5 = temp3 % 2;
		}
		return new String(chars);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		int temp = counter + 67;
		buildConfig = temp % 128;
		int i = temp % 2;
		JSONObject jso = super.toJSONObject();
		long uptimeMillis = SystemClock.uptimeMillis();
		// resolveOpacity(0, 0) returns 0 for equal opacities, so rotation is 4. The offset is 112
		// for long-press timeouts below 65536 ms, and the length is 5 once uptime is positive.
		String key = decode(4 - Drawable.resolveOpacity(0, 0), false, 112 - (ViewConfiguration.getLongPressTimeout() >> 16), "",
				4 + (uptimeMillis > 0L ? 1 : uptimeMillis == 0L ? 0 : -1)).intern();

		ExtCLUtils.addStringToJson(jso, key, this.error);
		int temp2 = counter + 105;
		buildConfig = temp2 % 128;
		int i2 = temp2 % 2;
		return jso;
	}
}
