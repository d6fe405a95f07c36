package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.Cache;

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
	
	public Cache getCache();
	
    public boolean isValid();
    
    public boolean isAvailable();
    
    public boolean isActive();
    
    public String getToken();
    
    public boolean isPending();
}
