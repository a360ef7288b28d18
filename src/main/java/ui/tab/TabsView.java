/*
 * Tab strip contract that also receives onPageSelected through PageSelectionListener.
 */
package ui.tab;

import android.graphics.drawable.Drawable;

public interface TabsView extends PageSelectionListener {
  boolean isItemVisible(PageContainer pageContainer);
  void setCurrentPage(int position);
  void addTab(int position, String title, Drawable tabIconDrawable);
}
