package com.netflix.msl.d;

/** Stand-in for the MSL library's entity authentication data that carries key bytes with the identity (the maker's library is not served). */
public class Request$Priority extends Request {
    private final byte[] keyData;

    public Request$Priority(String identity, byte[] keyData) {
        super(identity);
        this.keyData = keyData;
    }
}
