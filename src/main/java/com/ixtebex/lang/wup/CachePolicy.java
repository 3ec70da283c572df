package com.ixtebex.lang.wup;

/**
 * Where a call takes its answer from.
 */
public enum CachePolicy {
    /**
     * Only from the server; nothing is read from the cache.
     */
    ONLY_NET,
    /**
     * Only from the cache; the server is not asked.
     */
    ONLY_CACHE,
    /**
     * First the cache answers (also on a miss), then the server answers once more.
     */
    CACHE_NET
}
