/*
 * Guava cache of Double balances by string key, backed by a protected HashMap that getIfPresent
 * reads directly.
 */
package me.welvivex.mineconomic;

import com.google.common.cache.AbstractCache;
import com.google.common.collect.Maps;

import java.util.Map;

public class PlayerBalanceCache extends AbstractCache<String, Double> {
    protected final Map<String, Double> cache = Maps.newHashMap();

    @Override
    public Double getIfPresent(Object key) {
        return cache.get(key);
    }
}
