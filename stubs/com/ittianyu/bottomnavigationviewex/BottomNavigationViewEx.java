// Stand-in for BottomNavigationViewEx: maps its switches onto the support library 28
// BottomNavigationView API and adds index-based helpers.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

public class BottomNavigationViewEx extends BottomNavigationView {
    private final int activeTextAppearance;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeTextAppearance = getItemTextAppearanceActive();
    }

    /** Off: the selected label keeps the inactive text size, so it no longer grows on selection. */
    public void enableAnimation(boolean enable) {
        setItemTextAppearanceActive(enable ? activeTextAppearance : getItemTextAppearanceInactive());
    }

    /** Whether the selected item slides horizontally (the bar's shifting behaviour). */
    public void enableShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** On: only the selected item shows its label; off: every item shows its label. */
    public void enableItemShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public int getMenuItemPosition(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < getMenu().size()) {
            setSelectedItemId(getMenu().getItem(index).getItemId());
        }
    }
}
