/*
 * Declares a transport that opens input and output streams and supplies the headers, secret key,
 * crypto context and Diffie-Hellman parameters for an exchange. It also groups the string names
 * used as keys and header names. The stream openers may throw IOException and the parameter lookup
 * may throw MslKeyExchangeException, so callers must handle both.
 */
package com.netflix.mediaclient.a.c;

import com.netflix.msl.MslKeyExchangeException;
import com.netflix.msl.e.CryptoContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;

public abstract interface MslTransport
{
  public abstract InputStream openInputStream()
    throws IOException;
  
  public abstract void reset();
  
  public abstract SecretKey getSecretKey();
  
  public abstract Map<String, List<String>> getHeaders();
  
  public abstract OutputStream openOutputStream()
    throws IOException;
  
  public abstract CryptoContext getMslContext();
  
  /**
   * Failure to produce the group parameters surfaces as MslKeyExchangeException, not IOException,
   * so callers catch it separately from stream errors.
   */
  public abstract DHParameterSpec getDhParameterSpec()
    throws MslKeyExchangeException;
  
  public static abstract interface AlertFields
  {
    public static final String ALERT = "alert";
    public static final String ALERT_TAG = "alertTag";
    public static final String BLADE_RUNNER_CODE = "bladeRunnerCode";
    public static final String CODE = "code";
    public static final String DETAIL = "detail";
  }
  
  /**
   * Names of extended headers; lookups against the map from getHeaders must use these exact
   * strings.
   */
  public static abstract interface ApiHeaders
  {
    public static final String API_SCRIPT_EXECUTION_TIME_HEADER = "X-Netflix.api-script-execution-time";
    public static final String API_SCRIPT_REVISION_HEADER = "X-Netflix.api-script-revision";
    public static final String EXECUTION_TIME_HEADER = "X-Netflix.execution-time";
    public static final String NGP_TRACKING_HEADER = "X-Netflix.Request.NgpTracking";
  }
  
  /**
   * BLADE_RUNNER_CODE here holds the same string as AlertFields.BLADE_RUNNER_CODE, so either
   * constant yields the identical key.
   */
  public static abstract interface ErrorFields
  {
    public static final String BLADE_RUNNER_CODE = "bladeRunnerCode";
    public static final String BLADE_RUNNER_EXCEPTION_TYPE = "bladeRunnerExceptionType";
    public static final String EXTRA_INFO = "extraInfo";
  }
  
  /**
   * String keys for profile attributes, used as they stand.
   */
  public static abstract interface ProfileFields
  {
    public static final String AGE_VERIFIED = "ageVerified";
    public static final String IS_NOT_ACTIVE_OR_ON_HOLD = "isNotActiveOrOnHold";
    public static final String MOBILE_ONLY_PLAN = "mobileOnlyPlan";
    public static final String PROFILE_NAME = "profileName";
    public static final String USER_GUID = "userGuid";
  }
}
