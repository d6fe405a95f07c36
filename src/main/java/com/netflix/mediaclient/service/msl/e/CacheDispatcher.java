package com.netflix.mediaclient.service.msl.e;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.netflix.mediaclient.net.BuildConfig;
import com.netflix.mediaclient.util.ExecutorDelivery$1;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public final class CacheDispatcher extends HurlStack {
  private final BuildConfig config;
  
    private CacheDispatcher(Context context, BuildConfig config, HurlStack.UrlRewriter urlRewriter, int timeoutMs) {
    this(context, config, urlRewriter, (SSLSocketFactory)null);
  }
  
    private CacheDispatcher(Context context, BuildConfig netflixEndpointConfiguration, HurlStack.UrlRewriter urlRewriter, SSLSocketFactory socketFactory) {
    super(urlRewriter, socketFactory);
    this.config = netflixEndpointConfiguration;
    // A null context is rejected with IllegalStateException, after the base stack has already been
    // built.
    if(context == null) {
      throw new IllegalStateException("If context is null!");
    }
  }
  
  @Override
  protected final HttpURLConnection Cache$Entry(URL url) throws IOException {
    // Connections are opened through the endpoint configuration rather than directly from the URL.
    return config.AuthFailureError(url);
  }
  
    public CacheDispatcher(Context context, BuildConfig netflixEndpointConfiguration, int timeoutMs) {
    // Uses no URL rewriter and no custom SSL socket factory.
    this(context, netflixEndpointConfiguration, (HurlStack.UrlRewriter)null, 10000);
  }
  
  // Each header value is the entry's list joined with ";".
  private static Header[] toHeaders(Map<String, List<String>> map) {
    // One header per map key, in the map's iteration order.
    Header[] headers = new Header[map.size()];
    Iterator iterator = map.entrySet().iterator();
    
    for(int index = 0; iterator.hasNext(); ++index) {
      final Entry entry = (Entry)iterator.next();
      headers[index] = new Header() {
        public final HeaderElement[] getElements() throws ParseException {
          return new HeaderElement[0];
        }
        
        @Override
        public final String getName() {
          // Concatenating with "" turns a null key into the name "null".
          return entry.getKey() + "";
        }
        
        @Override
        public final String getValue() {
          List values = (List)entry.getValue();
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
      };
    }
    
    return headers;
  }
  
  @Override
  protected final HttpURLConnection BuildConfig(URL url, Request<?> request) throws IOException {
    // The request gets the connection only after the base stack has configured it.
    HttpURLConnection connection = super.BuildConfig(url, request);
    request.CacheDispatcher(connection);
    return connection;
  }
  
  // Cache requests are answered locally with a synthetic 200 response.
  @Override
  public final HttpResponse CacheDispatcher(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
    // Any other request goes through the normal HTTP stack.
    if(!(request instanceof Cache)) {
      return super.CacheDispatcher(request, additionalHeaders);
    } else {
      // Both body and headers come from the cache request, given the extra headers.
      ExecutorDelivery$1 result = ((Cache)request).AuthFailureError(additionalHeaders);
      ProtocolVersion version = new ProtocolVersion("HTTP", 1, 1);
      StatusLine statusLine = new BasicStatusLine(version, 200, "OK");
      HttpResponse response = new BasicHttpResponse(statusLine);
      ByteArrayEntity entity = new ByteArrayEntity(result.CacheDispatcher);
      // Encoding and content type are fixed, whatever the body holds.
      entity.setContentEncoding("identity");
      entity.setContentType("text/plain");
      response.setEntity(entity);
      response.setHeaders(toHeaders(result.AuthFailureError));
      return response;
    }
  }
}
