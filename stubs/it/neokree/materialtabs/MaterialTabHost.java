package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import o1.TabItem;

/**
 * Stand-in for the MaterialTabs library's tab bar (the library is not served here): a scrolling
 * row of tabs; the selected one is marked with a lighter background.
 */
public class MaterialTabHost extends HorizontalScrollView {

    private final LinearLayout row;
    private final List<TabItem> tabs = new ArrayList<>();

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(TabItem tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        row.addView(tab.f, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the mark to the tab at position and scrolls it into view.
     */
    public void setSelectedNavigationItem(int position) {
        for (TabItem tab : tabs) {
            boolean selected = tab.getPosition() == position;
            tab.f.setSelected(selected);
            tab.f.setBackgroundColor(selected ? 0x40FFFFFF : 0);
        }
        smoothScrollTo(tabs.get(position).f.getLeft(), 0);
    }
}
