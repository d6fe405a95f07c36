package com.netflix.mediaclient;

/**
 * The object the configuration agent creates and hands out for its errors; no caller reads a
 * member of it.
 */
public final class ConfigurationError {
}
