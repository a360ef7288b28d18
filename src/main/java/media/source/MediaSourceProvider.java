package media.source;

import androidx.annotation.NonNull;

import d.h.b.b.e1.c0;
import media.data.DataSourceProvider;

/**
 * Both methods return a c0 for a content URI, one keyed by an int code, the other by extension
 * plus proxyKey.
 */
public interface MediaSourceProvider {

  @NonNull
  c0 createSourceByType(
          @NonNull DataSourceProvider dataSourceProvider,
          @NonNull String contentUri,
          int contentType,
          @NonNull Playlist playlist);

  @NonNull
  c0 createSourceByExtension(
          @NonNull DataSourceProvider dataSourceProvider,
          @NonNull String contentUri,
          @NonNull String proxyKey,
          @NonNull String extension,
          @NonNull Playlist playlist);
}
