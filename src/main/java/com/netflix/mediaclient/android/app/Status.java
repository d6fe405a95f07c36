package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

import java.io.Serializable;

/**
 * Status extends Serializable, so every implementation must keep its fields serializable.
 */
public interface Status extends Serializable {

	public enum ErrorType {
	    NetworkError,
	    HttpError,
	    MslError,
	    DrmError
	}
	
	// The status code.
	public StatusCode Cache$Entry();
	
    // True for a success.
    public boolean CacheDispatcher();
    
    // True for a failure.
    public boolean AuthFailureError();
    
    // True for a network failure.
    public boolean BuildConfig();
    
    // The message to show, if any.
    public String Cache();
    
    // True when the message is to be shown.
    public boolean CacheDispatcher$1();
}
