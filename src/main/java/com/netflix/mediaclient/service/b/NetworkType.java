/*
 * Plain list of network connection kinds, without fields or methods.
 */
package com.netflix.mediaclient.service.b;

public enum NetworkType {
    _2G,
    _3G,
    _4G,
    WIFI,
    Ethernet,
    MOBILE,
    UKNOWN;
}
