package com.netflix.mediaclient.service.msl.e;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.netflix.mediaclient.net.ConnectionFactory;
import com.netflix.mediaclient.util.MslResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.SSLSocketFactory;

public final class CacheDispatcher extends HurlStack {
  private final ConnectionFactory config;
  
    private CacheDispatcher(Context context, ConnectionFactory config, HurlStack.UrlRewriter urlRewriter, int timeoutMs) {
    this(context, config, urlRewriter, (SSLSocketFactory)null);
  }
  
    private CacheDispatcher(Context context, ConnectionFactory netflixEndpointConfiguration, HurlStack.UrlRewriter urlRewriter, SSLSocketFactory socketFactory) {
    super(urlRewriter, socketFactory);
    this.config = netflixEndpointConfiguration;
    // A null context is rejected with IllegalStateException, after the base stack has already been
    // built.
    if(context == null) {
      throw new IllegalStateException("If context is null!");
    }
  }
  
  @Override
  protected final HttpURLConnection createConnection(URL url) throws IOException {
    // Connections are opened through the endpoint configuration rather than directly from the URL.
    return config.openConnection(url);
  }
  
    public CacheDispatcher(Context context, ConnectionFactory netflixEndpointConfiguration, int timeoutMs) {
    // Uses no URL rewriter and no custom SSL socket factory.
    this(context, netflixEndpointConfiguration, (HurlStack.UrlRewriter)null, 10000);
  }
  
  // Each header value is the entry's list joined with ";".
  private static List<Header> toHeaders(Map<String, List<String>> map) {
    // One header per map key, in the map's iteration order.
    List<Header> headers = new ArrayList<Header>(map.size());
    Iterator iterator = map.entrySet().iterator();
    
    for(int index = 0; iterator.hasNext(); ++index) {
      final Entry entry = (Entry)iterator.next();
      // Concatenating with "" turns a null key into the name "null".
      headers.add(new Header(entry.getKey() + "", joined((List)entry.getValue())));
    }
    
    return headers;
  }

  private static String joined(List values) {
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    
    // For example ["a", "b"] yields "a;b", and an empty list yields "".
    for(int i = 0; i < values.size(); ++i) {
      if(first) {
        first = false;
      } else {
        builder.append(";");
      }
      
      builder.append((String)values.get(i));
    }
    
    return builder.toString();
  }
  
  // Cache requests are answered locally with a synthetic 200 response.
  @Override
  public final HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
    // Any other request goes through the normal HTTP stack.
    if(!(request instanceof Cache)) {
      return super.executeRequest(request, additionalHeaders);
    } else {
      // Both body and headers come from the cache request, given the extra headers.
      MslResponse result = ((Cache)request).AuthFailureError(additionalHeaders);
      // Encoding and content type are fixed, whatever the body holds.
      List<Header> headers = toHeaders(result.headers);
      headers.add(new Header("Content-Encoding", "identity"));
      headers.add(new Header("Content-Type", "text/plain"));
      HttpResponse response = new HttpResponse(200, headers, result.body);
      return response;
    }
  }
}
