/*
 * Lists the navigation drawer entries. Each entry ties together four view ids from the generated R
 * class (a button, its selector, its icon and its text) plus a boolean flag read by
 * isBottomNavBarHide. Callers read these through the getters, so a single constant is enough to
 * locate every view of its entry.
 */
package ru.galnozo.yaplakal.models;

import ru.galnozo.yaplakal.R;

public enum DrawerItems {

    MAIN(R.id.mainDrawerBtn, R.id.mainDrawerSelector, R.id.mainDrawerIcon, R.id.mainDrawerTxt, false),
    CATEGORY(R.id.categoryDrawerBtn, R.id.categoryDrawerSelector, R.id.categoryDrawerIcon, R.id.categoryDrawerTxt, false),
    INCUBATOR(R.id.incubatorDrawerBtn, R.id.incubatorDrawerSelector, R.id.incubatorDrawerIcon, R.id.incubatorDrawerTxt, false),
    ACTIVE_POST(R.id.activePostDrawerBtn, R.id.activePostDrawerSelector, R.id.activePostDrawerIcon, R.id.activePostDrawerTxt, false),
    TOP_POST(R.id.topPostDrawerBtn, R.id.topPostDrawerSelector, R.id.topPostDrawerIcon, R.id.topPostDrawerTxt, false),
    ARCHIVE(R.id.archiveDrawerBtn, R.id.archiveDrawerSelector, R.id.archiveDrawerIcon, R.id.archiveDrawerTxt, false),
    FAVORITE(R.id.favoriteDrawerBtn, R.id.favoriteDrawerSelector, R.id.favoriteDrawerIcon, R.id.favoriteDrawerTxt, false),
    /**
     * USERS, SETTINGS, USERSETTINGS and ABOUT are the only four of the thirteen entries with the
     * flag set to true.
     */
    USERS(R.id.usersDrawerBtn, R.id.usersDrawerSelector, R.id.usersDrawerIcon, R.id.usersDrawerTxt, true),
    MESSAGE(R.id.messageDrawerBtn, R.id.messageDrawerSelector, R.id.messageDrawerIcon, R.id.messageDrawerTxt, false),
    SETTINGS(R.id.settingsDrawerBtn, R.id.settingsDrawerSelector, R.id.settingsDrawerIcon, R.id.settingsDrawerTxt, true),
    USERSETTINGS(R.id.userSettingsDrawerBtn, R.id.userSettingsDrawerSelector, R.id.userSettingsDrawerIcon, R.id.userSettingsDrawerTxt, true),
    ABOUT(R.id.aboutDrawerBtn, R.id.aboutDrawerSelector, R.id.aboutDrawerIcon, R.id.aboutDrawerTxt, true),
    EXIT(R.id.exitDrawerBtn, R.id.exitDrawerSelector, R.id.exitDrawerIcon, R.id.exitDrawerTxt, false);

    /**
     * These fields are package-private and not final. Enum constants are single shared instances,
     * so a change made by code in this package is seen by every user of that constant.
     */
    int btn_id, selector_id, icon_id, txt_id;
    boolean isBottomNavBarHide;

    DrawerItems(int btn_id, int selector_id, int icon_id, int txt_id, boolean isBottomNavBarHide){
        this.btn_id = btn_id;
        this.selector_id = selector_id;
        this.icon_id = icon_id;
        this.txt_id = txt_id;
        this.isBottomNavBarHide = isBottomNavBarHide;
    }

    public int getBtn_id() {
        return btn_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public int getSelector_id() {
        return selector_id;
    }

    public int getTxt_id() {
        return txt_id;
    }

    public boolean isBottomNavBarHide() {
        return isBottomNavBarHide;
    }
}
