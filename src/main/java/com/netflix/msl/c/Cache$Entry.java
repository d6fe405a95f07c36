package com.netflix.msl.c;

/**
 * The source of the SDK id that GameAppContext reads once at creation (its instance comes from a
 * hidden class lookup).
 */
public interface Cache$Entry {
    String AuthFailureError();
}
