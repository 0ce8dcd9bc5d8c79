package v0;

import o1.TabItem;

/**
 * Stand-in for the MaterialTabs library's tab listener (the library is not served here).
 */
public interface TabListener {

    void onTabSelected(TabItem item);

    void onTabReselected(TabItem item);

    void onTabUnselected(TabItem item);
}
