package com.netflix.android.org.json;

/** Stand-in for the maker's repackaged org.json object type (not served): the real org.json object; the msl client interface names it. */
public class AuthFailureError extends org.json.JSONObject {
}
