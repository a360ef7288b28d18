package media.source;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import k.d.a.a.l.j_2;

public class Playlist implements Serializable {

  @NonNull
  public final k.d.a.a.l.d_2 source;

  public final int index;

  @NonNull
  public final List<j_2> items;

  /**
   * Source-only form: the item list is empty and index is -1.
   */
  public Playlist(@NonNull k.d.a.a.l.d_2 source) {
    this.source = source;
    this.items = Collections.emptyList();
    this.index = -1;
  }

  /**
   * The list is stored by reference, not copied, so later changes show through.
   */
  public Playlist(@NonNull k.d.a.a.l.d_2 source, @NonNull List<j_2> items, int index) {
    this.source = source;
    this.items = items;
    this.index = index;
  }

}
