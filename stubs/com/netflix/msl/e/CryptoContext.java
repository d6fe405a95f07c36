package com.netflix.msl.e;

/**
 * Stand-in for the MSL library's crypto context (the maker's library is not served): the type the
 * transport hands out and the message contexts map service tokens to. No member is called here.
 */
public interface CryptoContext {
}
