/*
 * Debug event whose JSON carries one extra field: a nested object holding the data object and any
 * additional properties. That nested object is written as a string under a key built by decrypt.
 * The data key also comes from decrypt, and its arguments are derived from platform calls. Static
 * counters step modulo 128.
 */
package com.netflix.cl.model.event.discrete;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.e.e.ExecutorDelivery$ResponseDeliveryRunnable;
import com.netflix.cl.util.ExtCLUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugEvent extends DiscreteEvent {
	private static int buildConfig = 0;
	private static int cacheEntry = 1;
	static {
		buildConfig = 0;
	}
	private static char keyChar = 0;
	private static long keyLong;
	private static int keyInt = 0;
	static {
		keyInt = 2049362916;
	}

    private JSONObject data;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public DebugEvent(JSONObject data) {
        super();
        addContextType("");
        this.data = data;
    }

	/**
	 * Decodes an obfuscated string.
	 */
	private static String decrypt(final String input, final String counterSeed, final String keySeed, final int shift, final char mask) {
		int temp = buildConfig + 25;
		cacheEntry = temp % 128;
		int parity = temp % 2;
		final char[] keyChars = keySeed != null ? keySeed.toCharArray() : null;
		char[] counterChars = null;
		if (counterSeed != null) {
			counterChars = counterSeed.toCharArray();
			int temp1 = buildConfig + 119;
			cacheEntry = temp1 % 128;
			int parity1 = temp1 % 2;
		}

		final char[] inputChars = input != null ? input.toCharArray() : null;

		// Before the loop, the first key char is XORed with mask, and the shift, cut to its low 16
		// bits by the char cast, is added to the third counter char.
		final char[] state = (char[]) keyChars.clone();
		final char[] feedback = (char[]) counterChars.clone();
		state[0] = (char) (mask ^ state[0]);
		feedback[2] += (char) shift;
		final char[] out = new char[inputChars.length];
		int temp2 = buildConfig + 65;
		cacheEntry = temp2 % 128;
		for (int index = 0; index < inputChars.length; index++) {
			// Each step lets ExecutorDelivery$ResponseDeliveryRunnable.Cache update state and
			// feedback for that index. It then XORs the input char with state[(index + 3) % 4] and
			// the static key values.
			ExecutorDelivery$ResponseDeliveryRunnable.Cache(state, feedback, index);
			out[index] = (char) (inputChars[index] ^ state[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
			int temp3 = cacheEntry + 83;
			buildConfig = temp3 % 128;
		}
		return new String(out);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		final JSONObject json = super.toJSONObject();
		final JSONObject debugJso = new JSONObject();

		if (data != null) {
			// Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the mask is -16762314 +
			// 16777216 = 14902. The shift is 0 for any fling velocity below 65536.
			debugJso.put(decrypt("", "", "", ViewConfiguration.getMaximumFlingVelocity() >> 16, (char) (-16762314 - Color.rgb(0, 0, 0))).intern(), data);
		}

		int temp = cacheEntry + 93;
		buildConfig = temp % 128;
		int parity = temp % 2;
		for (final Map.Entry<String, Object> e : this.additionalProperties.entrySet()) {
			int temp2 = buildConfig + 117;
			cacheEntry = temp2 % 128;
			// Each extra property goes into the same nested object through
			// ExtCLUtils.addObjectToJson.
			ExtCLUtils.addObjectToJson(debugJso, e.getKey(), e.getValue());
			if (temp2 % 2 == 0) {
				Object[] missing = null;
				int length = missing.length;
			}
		}

		long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
		// getDefaultSize(0, 0) returns 0 under an unspecified spec, giving shift 1388234832. A
		// child packed position has its top bit set and so is negative, giving mask 47884 + 1 =
		// 47885.
		final String key = decrypt("", "", "", 1388234832 + View.getDefaultSize(0, 0), (char) (47884 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)));

		// The nested object is stored as its string form, not as a JSON object.
		json.put(key.intern(), debugJso.toString());
		return json;
	}
}
