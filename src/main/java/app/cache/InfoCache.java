/*
 * Caches extracted Info objects in InfoCacheStore's shared LRU map, keyed by service id, URL and
 * item kind, and separately extracts playlist info from a URL. putInfo stamps each entry with an
 * expiry one hour ahead, and getCached returns the info only while that expiry has not passed,
 * evicting stale entries as it finds them. Both lock on the map itself, so a lookup and its
 * removal of an expired entry happen as one step. parseUrl does not touch the cache.
 */
package app.cache;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;

public final class InfoCache {
  public static final InfoCacheStore cache = InfoCacheStore.instance;


  /**
   * Only -1 is rejected; any other value, including other negatives, passes.
   */
  public static void checkServiceId(int serviceId) {
    if (serviceId == -1) {
      throw new IllegalArgumentException("serviceId is NO_SERVICE_ID");
    }
  }

  /* ------------------------- Cache ------------------------- */

  public static Maybe<Info> getCached(final int serviceId, final String url, final InfoItem.InfoType kind) {
    // The entry is read and its expiry checked under the lock; the Maybe is built after the lock
    // is released.
    Info info = null;
    if (InfoCacheStore.debug) {
      Log.d(cache.tag, "getFromKey() called with: serviceId = [" + serviceId + "], url = [" + url + "]");
    }
    synchronized (InfoCacheStore.entries) {
      final String key = InfoCacheStore.buildKey(serviceId, url, kind);
      final InfoCacheStore.CacheEntry entry = InfoCacheStore.entries.get(key);
      if (entry != null) {
        // expired entries are dropped instead of returned
        if (System.currentTimeMillis() > entry.expiresAt) {
          // For example, an entry put at 1,000 ms expires at 3,601,000; a read at exactly
          // 3,601,000 still returns it, while a read one millisecond later removes it and yields
          // an empty Maybe.
          InfoCacheStore.entries.remove(key);
        } else {
          info = entry.info;
        }
      }
    }
    // only a live entry is wrapped; a miss or an expired entry returns an empty Maybe
    if (info != null) {
      return Maybe.just(info);
    }
    return Maybe.empty();
  }

  /** how long an extracted info of this service stays in the cache, in ms */
  public static long expirationMillis(int serviceId) {
    // Every service gets the same lifetime of 3,600,000 ms, and the argument is not used.
    return TimeUnit.HOURS.toMillis(1);
  }

  /**
   * The key uses the serviceId argument, while the lifetime uses info.serviceId. A put under an
   * existing key replaces the older entry and restarts its hour, and a new key may evict the least
   * recently used entry.
   */
  public static void putInfo(final int serviceId, final String url, final InfoItem.InfoType infoType, final Info info) {
    if (InfoCacheStore.debug) {
      Log.d(cache.tag, "putInfo() called with: info = [" + info + "]");
    }
    // the lifetime is computed outside the lock from info.serviceId; expiry becomes put time plus this
    // lifetime
    long expirationMillis = expirationMillis(info.serviceId);

    synchronized (InfoCacheStore.entries) {
      InfoCacheStore.CacheEntry entry = new InfoCacheStore.CacheEntry(info, expirationMillis);
      InfoCacheStore.entries.put(InfoCacheStore.buildKey(serviceId, url, infoType), entry);
    }
  }

  public static PlaylistInfo parseUrl(int serviceId, String url) throws UnsupportedEncodingException, ExtractionException {
    StreamingService service = NewPipe.getService(serviceId);
    PlaylistExtractor extractor = service.getPlaylistExtractor(service.getPlaylistLHFactory().fromUrl(url), null);

    // fetch the page only once before extracting
    extractor.fetchPage();

    // fetchPage runs outside this try, so an ExtractionException it throws propagates without the
    // error-message translation below.
    try {
      PlaylistInfo info = PlaylistInfo.getInfo(extractor);


      // Streams and then the thumbnail are read into the same info from the extractor used above.
      PlaylistInfo.readStreams(info, extractor);
      PlaylistInfo.readThumbnail(info, extractor);

      return info;
    } catch (ExtractionException e) {
      // If the extractor holds an error message, it becomes a ContentNotAvailableException with
      // that text; otherwise the original exception is rethrown unchanged.
      final String errorMessage = extractor.getErrorMessage();
      if (errorMessage != null) {
        throw new ContentNotAvailableException(errorMessage);
      }
      throw e;
    }
  }
}
