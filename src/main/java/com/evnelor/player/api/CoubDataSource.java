/*
 * Retrofit-style contract for fetching a coub by permalink and for reporting embed or app views.
 */
package com.evnelor.player.api;

import com.evnelor.player.model.Coub;

import retrofit2.Call;

public interface CoubDataSource {
    Call<Coub> getCoub(CharSequence permalink);

    Call<Object> incrementEmbedViews(String permalink, String origin);

    Call<Object> incrementAppViews(String permalink);
}
