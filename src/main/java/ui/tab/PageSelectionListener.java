/*
 * Callback that receives the position of a selected page.
 */
package ui.tab;

public interface PageSelectionListener {
  void onPageSelected(int position);
}
