/*
 * Declares lookups for a base URL and for plain and secure URLs selected by a string argument.
 */
package com.netflix.mediaclient.service.webclient;

import java.net.URL;

public interface UrlProvider {
    URL getBaseUrl();

    URL getSecureUrl(String str);

    URL getUrl(String str);
}
