package com.netflix.mediaclient.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * The request parameters map: one value per key, handed out as that key's values.
 */
public class SingleValueMultiMap<K, V> extends HashMap<K, V> implements MultiValueMap<K, V> {
    @Override
    public Collection<V> getAll(K k) {
        return containsKey(k) ? Collections.singletonList(get(k)) : Collections.<V>emptyList();
    }
}
