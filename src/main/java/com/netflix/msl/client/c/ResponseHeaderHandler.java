/*
 * One-method callback that receives a map from string keys to lists of string values.
 */
package com.netflix.msl.client.c;

import java.util.List;
import java.util.Map;

public interface ResponseHeaderHandler {
    void handleHeaders(Map<String, List<String>> map);
}
