package com.lorvovel.shinecon.fragment.community;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of the circle's icon tab bar: title with its selected and unselected icons.
 */
public class TabEntity implements CustomTabEntity {
    String title;
    int selectedIcon;
    int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
