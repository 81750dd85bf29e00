/*
 * Returns one string setting by key, opening and parsing the whole asset on every call.
 */
package com.ct108.sdk.qh360;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** Reads the plug-in's config, the JSON object in assets/qh360.json. */
public class JsonUtils {

	public static String getValue(Context context, String key) {
		try {
			InputStream in = context.getAssets().open("qh360.json");
			// The \A delimiter matches only the start of input, so next() returns the whole file
			// as one token. An empty file makes next() throw, which ends in "".
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// optString gives "" for a missing key and the string form of any other value, so 2
			// becomes "2".
			return new JSONObject(text).optString(key, "");
		} catch (Exception e) {
			// A missing asset and a missing key both give "", so the caller cannot tell them
			// apart.
			e.printStackTrace();
			return "";
		}
	}
}
