/*
 * Holds process-wide cache state: a debug flag, a log tag, and an LRU map of CacheEntry values
 * keyed by buildKey strings.
 */
package app.cache;

import android.util.LruCache;

import androidx.annotation.NonNull;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;

public final class InfoCacheStore {
  public static final boolean debug;
  public final String tag = InfoCacheStore.class.getSimpleName();

  public static final InfoCacheStore instance;
  public static final LruCache<String, CacheEntry> entries;

  static {
    debug = false;
    instance = new InfoCacheStore();
    // The capacity counts entries, because LruCache sizes each item as 1 by default, so the 61st
    // distinct key evicts the least recently used one.
    entries = new LruCache<>(60);
  }

  @NonNull
  public static String buildKey(final int serviceId, @NonNull final String url,
                                 @NonNull final InfoItem.InfoType kind) {
    // The parts are joined as plain text, so service 1 with url "abc" and a kind printing "STREAM"
    // gives "1abcSTREAM".
    return serviceId + url + kind.toString();
  }

  public static final class CacheEntry {
    public final long expiresAt;
    public final Info info;

    public CacheEntry(Info info, long expirationMillis) {
      // The expiry is an absolute wall-clock time fixed when the entry is created.
      expiresAt = System.currentTimeMillis() + expirationMillis;
      this.info = info;
    }
  }
}
