/*
 * MediaSourceProvider whose two methods pass straight to the static builders in MediaSources,
 * handing over itself as the provider argument.
 */
package media.source;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import media.data.DataSourceProvider;

public class DefaultMediaSourceProvider implements MediaSourceProvider {

  /**
   * Empty marker type; an instance is only stored in playlistOptions here.
   */
  public interface Options {
  }

  @NonNull
  public final Context context;

  @NonNull
  public final DataSourceProvider dataSourceProvider;

  @NonNull
  public final Options playlistOptions;

  /**
   * Mutable and nullable, unlike the final fields that the constructor sets.
   */
  @Nullable
  public String tag;

  public DefaultMediaSourceProvider(
      @NonNull Context context,
      @NonNull DataSourceProvider dataSourceProvider,
      @NonNull Options playlistOptions
  ) {
    this.context = context;
    this.dataSourceProvider = dataSourceProvider;
    this.playlistOptions = playlistOptions;
  }

  @NonNull
  @Override
  public MediaSource createSourceByType(
          @NonNull DataSourceProvider dataSourceProvider,
          @NonNull String contentUri,
          int contentType,
          @NonNull Playlist playlist) {
    // The dataSourceProvider argument is forwarded, not the field of the same name.
    return MediaSources.createSourceByType(this, dataSourceProvider, contentUri, contentType, playlist);
  }

  @NonNull
  @Override
  public MediaSource createSourceByExtension(
          @NonNull DataSourceProvider dataSourceProvider,
          @NonNull String contentUri,
          @NonNull String proxyKey,
          @NonNull String extension,
          @NonNull Playlist playlist) {
    // Forwards the same way; proxyKey and extension drive type inference and caching inside
    // MediaSources.
    return MediaSources.createSourceByExtension(this, dataSourceProvider, contentUri, proxyKey, extension, playlist);
  }

}
