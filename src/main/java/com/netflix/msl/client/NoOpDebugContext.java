package com.netflix.msl.client;

/** The msl client's message debug context: it watches nothing. */
final class NoOpDebugContext implements com.netflix.msl.a.MessageDebugContext {
}
