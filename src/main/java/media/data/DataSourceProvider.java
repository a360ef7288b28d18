/*
 * Builds the HTTP and general data source factories once, from a context and a user agent, and
 * hands them to the media source factories, so each source made here shares the same user agent
 * and redirect setting.
 */
package media.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/**
 * The data source factories media.source builds its sources from: httpDataSourceFactory reads
 * over http(s) only, dataSourceFactory also reads files, assets and content URIs.
 */
public class DataSourceProvider {

  @NonNull
  public final DefaultHttpDataSource.Factory httpDataSourceFactory;

  @NonNull
  public final DataSource.Factory dataSourceFactory;

  public DataSourceProvider(@NonNull Context context, @NonNull String userAgent) {
    // Cross-protocol redirects let an http URL redirect to https and back; the HTTP factory does
    // not follow those by default.
    this.httpDataSourceFactory = new DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true);
    // The general factory delegates network URIs to the HTTP factory, so they keep its user agent
    // and redirect setting.
    this.dataSourceFactory = new DefaultDataSourceFactory(context, httpDataSourceFactory);
  }

  @NonNull
  public SsMediaSource.Factory createSmoothStreamingFactory() {
    // The chunk source and the manifest loader both use dataSourceFactory, so Smooth Streaming
    // content may come from the network or from local URIs.
    return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), dataSourceFactory);
  }
}
