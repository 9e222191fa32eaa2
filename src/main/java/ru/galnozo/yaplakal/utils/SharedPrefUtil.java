package ru.galnozo.yaplakal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Local app preferences, kept in their own file apart from the cookie store.
 */
public class SharedPrefUtil {

    private static final String PREFS = "app_prefs";
    private static final String DARK_THEME = "dark_theme";
    private static final String HIDE_TOOLBAR = "hide_toolbar";
    private static final String USER_AUTH = "user_auth";
    private static final String DISABLED_VERSION = "disabled_version_warning";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isDarkThreme(Context context) {
        return prefs(context).getBoolean(DARK_THEME, false);
    }

    public static void setDarkThreme(Context context, boolean dark) {
        prefs(context).edit().putBoolean(DARK_THEME, dark).apply();
    }

    public static boolean isHideToolbar(Context context) {
        return prefs(context).getBoolean(HIDE_TOOLBAR, false);
    }

    public static void setHideToolbar(Context context, boolean hide) {
        prefs(context).edit().putBoolean(HIDE_TOOLBAR, hide).apply();
    }

    /**
     * True while a session is saved, so the start screen restores it from the kept cookies.
     */
    public static boolean isUserAuth(Context context) {
        return prefs(context).getBoolean(USER_AUTH, false);
    }

    public static void userAuth(Context context) {
        prefs(context).edit().putBoolean(USER_AUTH, true).apply();
    }

    public static void userLogout(Context context) {
        prefs(context).edit().putBoolean(USER_AUTH, false).apply();
    }

    /**
     * True when version is newer than the installed one and the user has not turned off the
     * warning for it.
     */
    public static boolean warningLastVersion(Context context, String version) {
        if (version.equals(prefs(context).getString(DISABLED_VERSION, null)))
            return false;
        try {
            String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return isNewer(version, current);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void disableWarning(Context context, String version) {
        prefs(context).edit().putString(DISABLED_VERSION, version).apply();
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9"; a missing
     * part counts as 0.
     */
    private static boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y)
                return x > y;
        }
        return false;
    }

    private static int toInt(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
