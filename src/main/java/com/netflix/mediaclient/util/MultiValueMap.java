package com.netflix.mediaclient.util;

import java.util.Collection;
import java.util.Map;

/**
 * A Map that can also return every value held for one key through getAll.
 */
public interface MultiValueMap<K,V> extends Map<K,V>
{

    // Returns every value stored for the given key.
    public abstract Collection<V> getAll(K k);
}
