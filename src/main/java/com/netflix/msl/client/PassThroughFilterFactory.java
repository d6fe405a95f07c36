package com.netflix.msl.client;

/** The msl client's stream filter factory for the control: it hands the connection's streams on as they are. */
final class PassThroughFilterFactory extends com.netflix.msl.a.FilterStreamFactory {
}
