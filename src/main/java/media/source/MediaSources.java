package media.source;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import d.h.b.b.a1.e_2;
import d.h.b.b.e1.c0;
import d.h.b.b.e1.v0.h_2;
import d.h.b.b.e1.x;
import d.h.b.b.i1.l;
import d.h.b.b.i1.v;
import d.h.b.b.j1.e0;
import media.data.DataSourceProvider;

/**
 * Builds a c0 either from an explicit type code or from an extension or URI lookup.
 */
public final class MediaSources {

  @NonNull
  public static c0 createSourceByType(
      MediaSourceProvider provider,
      DataSourceProvider dataSourceProvider,
      String contentUri,
      int contentType,
      Playlist playlist) {

    final Uri uri = Uri.parse(contentUri);

    // Codes are 0 DASH, 1 SmoothStreaming and 2 HLS; any other value throws IllegalStateException.
    switch (contentType) {

      case 0: { // DASH
        DashMediaSource.Factory factory = new DashMediaSource.Factory(
                new h_2.a(dataSourceProvider.httpDataSourceFactory),
                dataSourceProvider.httpDataSourceFactory);
        // By type, DASH and HLS use httpDataSourceFactory and a v(5) policy.
        v loadErrorHandlingPolicy = new v(5);
        // Every factory field write is preceded by its c.a.b.b.a.m check; keep each write paired
        // with it.
        c.a.b.b.a.m(!factory.i);
        factory.f = loadErrorHandlingPolicy;
        c.a.b.b.a.m(!factory.i);
        factory.g = 10000L;
        factory.h = true;
        c.a.b.b.a.m(!factory.i);
        factory.j = playlist;
        return factory.createMediaSource(uri);
      }

      case 1: { // SmoothStreaming
        SsMediaSource.Factory factory = dataSourceProvider.createSmoothStreamingFactory();
        c.a.b.b.a.m(!factory.h);
        factory.i = playlist;
        return factory.createMediaSource(uri);
      }

      case 2: { // HLS
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceProvider.httpDataSourceFactory);
        c.a.b.b.a.m(!factory.i);
        factory.h = true;
        v loadErrorHandlingPolicy = new v(5);
        c.a.b.b.a.m(!factory.i);
        factory.g = loadErrorHandlingPolicy;
        c.a.b.b.a.m(!factory.i);
        factory.j = playlist;
        return factory.createMediaSource(uri);
      }

      default:
        throw new IllegalStateException("Unsupported type: " + contentType);
    }
  }

  @NonNull
  public static c0 createSourceByExtension(
      MediaSourceProvider provider,
      DataSourceProvider dataSourceProvider,
      String contentUri,
      String proxyKey,
      String extension,
      Playlist playlist) {

    final Uri uri = Uri.parse(contentUri);

    // A null or empty extension falls back to the URI; otherwise a dot is prepended, e.g. "m3u8"
    // becomes ".m3u8".
    final int type = TextUtils.isEmpty(extension)
            ? e0.N(uri)
            : e0.O("." + extension);

    // Adds code 3 beyond the by-type path; these branches use dataSourceFactory and set no v(5)
    // policy.
    switch (type) {

      case 0: { // DASH
        DashMediaSource.Factory factory = new DashMediaSource.Factory(
                new h_2.a(dataSourceProvider.dataSourceFactory),
                dataSourceProvider.dataSourceFactory);
        c.a.b.b.a.m(!factory.i);
        factory.j = playlist;
        return factory.createMediaSource(uri);
      }

      case 1: { // SmoothStreaming
        SsMediaSource.Factory factory = dataSourceProvider.createSmoothStreamingFactory();
        c.a.b.b.a.m(!factory.h);
        factory.i = playlist;
        return factory.createMediaSource(uri);
      }

      case 2: { // HLS
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceProvider.dataSourceFactory);
        c.a.b.b.a.m(!factory.i);
        factory.j = playlist;
        return factory.createMediaSource(uri);
      }

      case 3: { // other (progressive) media
        l.a factory = dataSourceProvider.dataSourceFactory;

        // Integer.MAX_VALUE is passed to v as the minimum loadable retry count.
        final int minimumLoadableRetryCount = Integer.MAX_VALUE;
        final v loadErrorHandlingPolicy = new v(minimumLoadableRetryCount);
        c.a.b.b.a.m(true);
        c.a.b.b.a.m(true);
        c.a.b.b.a.m(true);

        // 1024 * 1024 = 1,048,576.
        final int metaDataBufferSize = 1024 * 1024;
        return new x(
                uri,
                factory,
                new e_2(),
                loadErrorHandlingPolicy,
                proxyKey,
                metaDataBufferSize,
                playlist);
      }

      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }
}
