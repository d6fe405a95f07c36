/*
 * Declares lookups on top of UrlProvider: endpoints and path segments by name, request parameter
 * maps (optionally per layout type), and a name setter.
 */
package com.netflix.mediaclient.service.webclient;

import java.util.Map;

public interface ApiPathProvider extends UrlProvider {
    String getEndpoint(String str);

    String getPathSegment(String str);

    Map<String, String> getParams();

    Map<String, String> getParams(ApiPathProvider.LayoutType layoutType);

    void setName(String str);

    public enum LayoutType {
        GRAPH("graph"),
        HIERARCHICAL("hierarchical");

        /**
         * Holds the lowercase string given to each constant, e.g. GRAPH carries "graph".
         */
        public final String value;

        LayoutType(String value2) {
            this.value = value2;
        }
    }
}
