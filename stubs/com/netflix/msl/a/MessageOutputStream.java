package com.netflix.msl.a;

/** Stand-in for the MSL library's message output stream (the maker's library is not served). */
public abstract class MessageOutputStream extends java.io.OutputStream {
}
