/*
 * Supplies one tab's title and its selected and unselected icons to the tab-layout library's
 * CustomTabEntity interface. The library reads these through the three overridden getters.
 */
package com.jaldevex.shoearttown.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unselectedIcon;

    /**
     * All three values are set only here, and there are no setters, so a tab's title and icons
     * cannot be changed from outside after construction.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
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
        return unselectedIcon;
    }
}
