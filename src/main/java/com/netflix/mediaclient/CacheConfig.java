/*
 * Holds fixed cache settings: enabled, a limit of 24 and a max size of 72. They are private, have
 * no setters and are read only through getters.
 */
package com.netflix.mediaclient;

public final class CacheConfig {
  private boolean enabled = true;
  
  private int limit = 24;
  
  private int maxSize = 72;
  
  public final boolean isEnabled() {
    return this.enabled;
  }
  
  public final int getMaxSize() {
    return this.maxSize;
  }
  
  public final int getLimit() {
    return this.limit;
  }
  
  private static class ConfigException extends Throwable {}
}
