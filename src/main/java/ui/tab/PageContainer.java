package ui.tab;

/**
 * The view that holds the pages a TabsView switches between (CircularPager).
 */
public interface PageContainer {
}
