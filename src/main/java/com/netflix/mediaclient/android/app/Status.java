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
	public StatusCode getStatusCode();
	
    // True for a success.
    public boolean isSuccess();
    
    // True for a failure.
    public boolean isError();
    
    // True for a network failure.
    public boolean isNetworkError();
    
    // The message to show, if any.
    public String getMessage();
    
    // True when the message is to be shown.
    public boolean shouldDisplayMessage();
}
