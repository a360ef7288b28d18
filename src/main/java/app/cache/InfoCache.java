package app.cache;

import android.util.Log;

import com.brimeren.videoplayer.activity.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;

import k.d.a.a.c_2;
import k.d.a.a.d_2;
import k.d.a.a.i.a;
import k.d.a.a.i.b;

public final class InfoCache {
  public static final InfoCacheStore cache = InfoCacheStore.instance;


  /**
   * -1 is rejected with an exception instead of being passed on as a service id.
   */
  public static void checkServiceId(int serviceId) {
    if (serviceId == -1) {
      throw new IllegalArgumentException("serviceId is NO_SERVICE_ID");
    }
  }

  /* ------------------------- Cache ------------------------- */

  public static Maybe<c_2> getCached(final int serviceId, final String url, final d_2.a kind) {
    c_2 info = null;
    if (InfoCacheStore.debug) {
      Log.d(cache.tag, "getFromKey() called with: serviceId = [" + serviceId + "], url = [" + url + "]");
    }
    // lookup and expiry removal hold the entries lock together, so a concurrent put cannot land
    // between them
    synchronized (InfoCacheStore.entries) {
      final String key = InfoCacheStore.buildKey(serviceId, url, kind);
      final InfoCacheStore.CacheEntry entry = InfoCacheStore.entries.get(key);
      if (entry != null) {
        // expired entries are dropped instead of returned
        if (System.currentTimeMillis() > entry.expiresAt) {
          InfoCacheStore.entries.remove(key);
        } else {
          info = entry.info;
        }
      }
    }
    boolean debugEnabled = MainActivity.debugEnabled;
    // only a live entry is wrapped; a miss or an expired entry returns an empty Maybe
    if (info != null) {
      return Maybe.just(info);
    }
    return Maybe.empty();
  }

  /** how long an extracted info of this service stays in the cache, in ms */
  public static long expirationMillis(int serviceId) {
    return TimeUnit.HOURS.toMillis(1);
  }

  public static void putInfo2(final int serviceId, final String url, final d_2.a infoType, final c_2 info) {
    if (InfoCacheStore.debug) {
      Log.d(cache.tag, "putInfo() called with: info = [" + info + "]");
    }
    // the lifetime is computed outside the lock from info.c; expiry becomes put time plus this
    // lifetime
    long expirationMillis = expirationMillis(info.c);

    synchronized (InfoCacheStore.entries) {
      InfoCacheStore.CacheEntry entry = new InfoCacheStore.CacheEntry(info, expirationMillis);
      // a put with the same service, url and kind replaces the older entry
      InfoCacheStore.entries.put(InfoCacheStore.buildKey(serviceId, url, infoType), entry);
    }
  }

  public static k.d.a.a.l.d_2 parseUrl(int serviceId, String url) throws UnsupportedEncodingException, b {
    k.d.a.a.h_2 service = k.d.a.a.f_2.a(serviceId);
    k.d.a.a.l.c_2 extractor = service.a(service.b().b(url), null);

    // fetch the page only once before extracting
    if (!extractor.c) {
      extractor.e(extractor.d_4);
      extractor.c = true;
    }

    try {
      k.d.a.a.l.d_2 info = k.d.a.a.l.d_2.a(extractor);


      k.d.a.a.l.d_2.c(info, extractor);
      k.d.a.a.l.d_2.b(info, extractor);

      return info;
    } catch (b e) {
      final String ref = extractor.k();
      if (ref != null) {
        throw new a(ref);
      }
      throw e;
    }
  }
}
