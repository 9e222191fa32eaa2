// Stand-in for PersistentCookieJar's ClearableCookieJar (the library is not served here): an
// OkHttp cookie jar that can drop every cookie it holds.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /** Forgets every cookie, in memory and in storage. */
    void clear();
}
