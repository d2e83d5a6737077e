package me.welvivex.mineconomic;

import com.google.common.cache.AbstractCache;
import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Balances held in a map keyed by String.
 */
public class PlayerBalanceCache extends AbstractCache<Player, Double> {
    protected final Map<String, Double> cache = Maps.newHashMap();

    @Override
    public Double getIfPresent(Object key) {
        // Keys not present read as 0 rather than null.
        return cache.getOrDefault(key, 0D);
    }
}
