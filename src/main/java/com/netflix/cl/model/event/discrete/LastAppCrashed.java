/*
 * Event that records the text of a previous crash under a key produced by decode. Like the decoder
 * in Error, decode unpacks int pairs into 4-char blocks. Static counters step modulo 128, and
 * their parity picks the block setup.
 */
package com.netflix.cl.model.event.discrete;

import android.view.View;

import com.e.e.Network;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LastAppCrashed extends DiscreteEvent {
	private static int cacheEntry = 0;
	private static int[] cache = null;
	static {
		LastAppCrashed.cache = new int[]{};
		LastAppCrashed.cacheEntry = 1;
	}
	private static int counter = 0;
	private String error;

	public LastAppCrashed(String error) {
		super();
		addContextType("LastAppCrashed");
		this.error = error;
	}

	/**
	 * Decodes an obfuscated string from packed int blocks.
	 */
	private static String decode(final int[] encoded, final int length) {
		int temp = counter + 49;
		cacheEntry = temp % 128;
		char[] block;
		char[] out;
		int[] key;
		int index;
		// With an even counter, the block holds 5 chars, out is empty because any length modulo 1
		// is 0, and unpacking starts at index 1. Otherwise the block holds 4 chars and out is
		// twice the input length.
		if (temp % 2 == 0) {
			block = new char[5];
			out = new char[encoded.length % 1];
			key = (int[]) LastAppCrashed.cache.clone();
			index = 1;
		} else {
			block = new char[4];
			out = new char[encoded.length << 1];
			key = (int[]) LastAppCrashed.cache.clone();
			index = 0;
		}

		while (index < encoded.length) {
			int temp3 = cacheEntry + 125;
			counter = temp3 % 128;
			int i5 = temp3 % 2;
			block[0] = (char) (encoded[index] >> 16);
			block[1] = (char) encoded[index];
			block[2] = (char) (encoded[index + 1] >> 16);
			block[3] = (char) encoded[index + 1];
			Network.AuthFailureError(block, key, false);
			out[index << 1] = block[0];
			out[(index << 1) + 1] = block[1];
			out[(index << 1) + 2] = block[2];
			out[(index << 1) + 3] = block[3];
			index += 2;
			int temp2 = counter + 27;
			cacheEntry = temp2 % 128;
			int i3 = temp2 % 2;
		}

		return new String(out, 0, length);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		final int temp = counter + 25;
		cacheEntry = temp % 128;
		final JSONObject j2 = super.toJSONObject();
		// resolveSizeAndState(0, 0, 0) returns 0 under an unspecified spec with no child state, so
		// the key length is 5.
		ExtCLUtils.addStringToJson(j2, decode(new int[]{}, 5 - View.resolveSizeAndState(0, 0, 0)).intern(), this.error);
		final int temp2 = cacheEntry + 81;
		counter = temp2 % 128;

		if (temp2 % 2 != 0) {
			((LastAppCrashed) null).hashCode();
		}
		return j2;
	}
}
