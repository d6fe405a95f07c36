package com.netflix.android.org.json;

/** Stand-in for the maker's repackaged org.json exception (not served): a failed JSON read or write. */
public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
