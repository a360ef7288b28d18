/*
 * Serializable value set as the tag of each MediaSource that MediaSources builds, pairing a
 * PlaylistInfo with stream items and a position.
 */
package media.source;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class Playlist implements Serializable {

  @NonNull
  public final PlaylistInfo source;

  public final int index;

  @NonNull
  public final List<StreamInfoItem> items;

  public Playlist(@NonNull PlaylistInfo source) {
    this.source = source;
    this.items = Collections.emptyList();
    // -1 lies outside any valid list position, which matches the immutable empty items list.
    this.index = -1;
  }

  public Playlist(@NonNull PlaylistInfo source, @NonNull List<StreamInfoItem> items, int index) {
    this.source = source;
    this.items = items;
    this.index = index;
  }

}
