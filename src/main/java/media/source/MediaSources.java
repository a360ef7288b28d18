/*
 * Turns a content URI into an ExoPlayer MediaSource and sets the Playlist as its tag on every
 * branch. createSourceByType switches on a C.TYPE_* code supplied by the caller.
 * createSourceByExtension first infers that code and also handles progressive media. The two paths
 * read different factories from DataSourceProvider, httpDataSourceFactory versus
 * dataSourceFactory, and use different load error policies. A code with no branch ends in an
 * IllegalStateException that includes the code.
 */
package media.source;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import media.data.DataSourceProvider;

/**
 * Builds a MediaSource either from an explicit type code or from an extension or URI lookup.
 */
public final class MediaSources {

  /**
   * Only the DASH, SmoothStreaming and HLS codes are accepted; C.TYPE_OTHER or any other value
   * throws.
   */
  @NonNull
  public static MediaSource createSourceByType(
      MediaSourceProvider provider,
      DataSourceProvider dataSourceProvider,
      String contentUri,
      int contentType,
      Playlist playlist) {

    final Uri uri = Uri.parse(contentUri);

    switch (contentType) {

      case C.TYPE_DASH: { // DASH
        DashMediaSource.Factory factory = new DashMediaSource.Factory(
                new DefaultDashChunkSource.Factory(dataSourceProvider.httpDataSourceFactory),
                dataSourceProvider.httpDataSourceFactory);
        // By type, DASH and HLS use httpDataSourceFactory and a retry count of 5.
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(5);
        factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        // Live streams start 10000 ms (10 s) behind the live edge, and the true flag lets this
        // value take precedence over any delay the manifest suggests.
        factory.setLivePresentationDelayMs(10000L, true);
        factory.setTag(playlist);
        return factory.createMediaSource(uri);
      }

      case C.TYPE_SS: { // SmoothStreaming
        // SmoothStreaming takes the factory that DataSourceProvider prepares, so this branch sets
        // no retry policy of its own.
        SsMediaSource.Factory factory = dataSourceProvider.createSmoothStreamingFactory();
        factory.setTag(playlist);
        return factory.createMediaSource(uri);
      }

      case C.TYPE_HLS: { // HLS
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceProvider.httpDataSourceFactory);
        // Chunkless preparation lets HLS prepare from the playlist alone when the playlist lists
        // enough format information, instead of loading segments first.
        factory.setAllowChunklessPreparation(true);
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(5);
        factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        factory.setTag(playlist);
        return factory.createMediaSource(uri);
      }

      default:
        throw new IllegalStateException("Unsupported type: " + contentType);
    }
  }

  @NonNull
  public static MediaSource createSourceByExtension(
      MediaSourceProvider provider,
      DataSourceProvider dataSourceProvider,
      String contentUri,
      String proxyKey,
      String extension,
      Playlist playlist) {

    final Uri uri = Uri.parse(contentUri);

    // TextUtils.isEmpty treats null like an empty string, so a missing extension falls back to the
    // URI path. Otherwise the extension is matched with a dot prefix: for example "m3u8" becomes
    // ".m3u8" and yields C.TYPE_HLS, while "mp4" yields C.TYPE_OTHER.
    final int type = TextUtils.isEmpty(extension)
            ? Util.inferContentType(uri)
            : Util.inferContentType("." + extension);

    // Adds C.TYPE_OTHER (progressive) beyond the by-type path; these branches use
    // dataSourceFactory and set no retry-count-5 policy.
    switch (type) {

      // Unlike the DASH branch of createSourceByType, this one sets no live presentation delay.
      case C.TYPE_DASH: { // DASH
        DashMediaSource.Factory factory = new DashMediaSource.Factory(
                new DefaultDashChunkSource.Factory(dataSourceProvider.dataSourceFactory),
                dataSourceProvider.dataSourceFactory);
        factory.setTag(playlist);
        return factory.createMediaSource(uri);
      }

      case C.TYPE_SS: { // SmoothStreaming
        SsMediaSource.Factory factory = dataSourceProvider.createSmoothStreamingFactory();
        factory.setTag(playlist);
        return factory.createMediaSource(uri);
      }

      case C.TYPE_HLS: { // HLS
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceProvider.dataSourceFactory);
        factory.setTag(playlist);
        return factory.createMediaSource(uri);
      }

      case C.TYPE_OTHER: { // other (progressive) media
        DataSource.Factory factory = dataSourceProvider.dataSourceFactory;

        // Integer.MAX_VALUE is passed as the minimum loadable retry count.
        final int minimumLoadableRetryCount = Integer.MAX_VALUE;
        // This raises the number of failed attempts tolerated before a progressive load error is
        // reported as high as an int allows.
        final DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(minimumLoadableRetryCount);

        // 1024 * 1024 = 1,048,576 bytes, the amount read between the loader's checks on whether to
        // keep loading.
        final int metaDataBufferSize = 1024 * 1024;
        // proxyKey becomes the custom cache key, so cached data is keyed by it rather than by the
        // URI.
        return new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory())
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setCustomCacheKey(proxyKey)
                .setContinueLoadingCheckIntervalBytes(metaDataBufferSize)
                .setTag(playlist)
                .createMediaSource(uri);
      }

      // Any inferred code other than the four handled above throws, with that code in the message.
      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }
}
