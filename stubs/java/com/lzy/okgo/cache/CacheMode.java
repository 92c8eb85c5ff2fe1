// Stand-in for the OkGo library, written for this project: cache modes.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only. */
    NO_CACHE,
    /** Network first; each success is kept under the cache key and used when a later request fails. */
    REQUEST_FAILED_READ_CACHE
}
