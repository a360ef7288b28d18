/*
 * A tab entry that supplies a title and an icon drawable.
 */
package ui.tab;

import android.graphics.drawable.Drawable;

public interface TabItem {
  String getTitle();
  Drawable getDrawable();
}
