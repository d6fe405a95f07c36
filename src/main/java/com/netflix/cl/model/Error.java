/*
 * Holds an error as a required code plus optional debug data and an upstream cause. toError builds
 * one from JSON, following the cause chain recursively, and toJSONObject writes it back the same
 * way. Both get the debug key from decode. Static counters shared by all calls step modulo 128,
 * and their parity picks branches.
 */
package com.netflix.cl.model;

import android.view.ViewConfiguration;

import com.e.e.Network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error consists of an errorCode, debug information and maybe an upstream cause. 
 *
 */
public class Error implements JsonSerializer {
	/**
	 * Each call steps these counters by a fixed amount and reduces them modulo 128; their values
	 * feed only the next step and a parity test.
	 */
	private static int buildConfig = 1;
	private static int cacheEntry = 0;
	private static int[] cache = null;
	static {
		Error.cache = new int[]{};
	}

    /**
     * Error code, required.
     */
    private String code;

    /**
     * Debug information.
     */
    private Debug debug;

    /**
     * Provide upstream cause if available.
     */
    private Error cause;

	/**
	 * A null code is rejected at once. Debug and cause may be null, and toJSONObject then leaves
	 * them out.
	 */
	public Error(String code, Debug debug, Error cause) {
		super();
		if (code == null) {
			throw new IllegalArgumentException("Code is required for an error!");
		}
		
		this.code = code;
		this.debug = debug;
		this.cause = cause;
	}
	
	/**
	 * Decodes an obfuscated string from packed int blocks.
	 */
	private static String decode(int[] encoded, int length) {
		// Each int yields two chars, its high 16 bits and then its low 16 bits. A pair of ints
		// therefore fills one 4-char block, which is passed with a copy of the key array to
		// Network.AuthFailureError and then written to out at twice the input index.
		char[] block = new char[4];
		char[] out = new char[(encoded.length << 1)];
		int[] key = (int[]) cache.clone();
		for (int index = 0; index < encoded.length; index += 2) {
			int temp = cacheEntry + 57;
			buildConfig = temp % 128;
			int parity = temp % 2;
			block[0] = (char) (encoded[index] >> 16);
			block[1] = (char) encoded[index];
			block[2] = (char) (encoded[index + 1] >> 16);
			block[3] = (char) encoded[index + 1];
			Network.AuthFailureError(block, key, false);
			out[index << 1] = block[0];
			out[(index << 1) + 1] = block[1];
			out[(index << 1) + 2] = block[2];
			out[(index << 1) + 3] = block[3];
		}

		String result = new String(out, 0, length);
		int temp = buildConfig + 85;
		cacheEntry = temp % 128;
		if (temp % 2 != 0) {
			((Error) null).hashCode();
		}
		return result;
	}

	
	public static Error toError(final JSONObject error) throws JSONException {
		int temp = buildConfig + 119;
		cacheEntry = temp % 128;
		if (temp % 2 == 0) {
			if (error == null) {
				return null;
			}
		} else {
			((Error) null).hashCode();
			if (error == null) {
				return null;
			}
		}

		// getString throws JSONException when code is missing, so an error without a code fails
		// the whole parse.
		String errorCode = error.getString("code");

		Debug dbgObj = null;

		/*
		 * The debug key is decoded at runtime.
		 */
		float scrollFriction = ViewConfiguration.getScrollFriction();
		// The key length is 6 minus the sign of the scroll friction, so a positive friction gives
		// 5.
		JSONObject debug = error.optJSONObject(decode(new int[] {}, 6 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern());

		JSONObject cause = error.optJSONObject("cause");

		Error causeError = null;
		if (cause != null) {
			int temp1 = buildConfig + 111;
			cacheEntry = temp1 % 128;
			int parity = temp1 % 2;
			// A nested cause that fails to parse for any reason is dropped, and the outer error is
			// still returned, only without a cause.
			try {
				causeError = toError(cause);
			} catch (final Throwable th) {
				causeError = null;
			}
		}
		if (debug != null) {
			dbgObj = new Debug(debug);
		}

		Error result = new Error(errorCode, dbgObj, causeError);
		int temp2 = cacheEntry + 19;
		buildConfig = temp2 % 128;
		if (temp2 % 2 == 0) {
			int fault = 64 / 0;
		}
		return result;
	}

    /**
     * @return JSON object containing the errorCode and debug information.
     * @throws org.json.JSONException if the underlying JSON object fails to serialise.
     */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jso = new JSONObject();

		jso.put("code", this.code);

		if (this.cause != null) {
			int temp = cacheEntry + 97;
			buildConfig = temp % 128;
			int parity = temp % 2;
			jso.put("cause", this.cause.toJSONObject());
		}
		if (this.debug != null) {
			/*
			 * The debug key is decoded at runtime.
			 */

			int temp2 = buildConfig + 41;
			cacheEntry = temp2 % 128;
			// Parity picks the key length. For a double-tap timeout of 300, the first form gives 4
			// + 300/59 = 9 and the second gives 5 + (300 >> 16) = 5.
			jso.put(((temp2 % 2 != 0) ? decode(new int[] {}, 4 + (ViewConfiguration.getDoubleTapTimeout() / 59)) : decode(new int[] {}, 5 + (ViewConfiguration.getDoubleTapTimeout() >>
					16))).intern(), this.debug.debug());
			int temp3 = cacheEntry + 35;
			buildConfig = temp3 % 128;
			int temp5 = temp3 % 2;
		}
		int temp4 = cacheEntry + 23;
		buildConfig = temp4 % 128;
		int i = temp4 % 2;
		return jso;
	}
}
