package media.source;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.source.MediaSource;
import media.data.DataSourceProvider;

/**
 * Both methods return a MediaSource for a content URI, one keyed by an int code, the other by extension
 * plus proxyKey.
 */
public interface MediaSourceProvider {

  @NonNull
  MediaSource createSourceByType(
          @NonNull DataSourceProvider dataSourceProvider,
          @NonNull String contentUri,
          int contentType,
          @NonNull Playlist playlist);

  @NonNull
  MediaSource createSourceByExtension(
          @NonNull DataSourceProvider dataSourceProvider,
          @NonNull String contentUri,
          @NonNull String proxyKey,
          @NonNull String extension,
          @NonNull Playlist playlist);
}
