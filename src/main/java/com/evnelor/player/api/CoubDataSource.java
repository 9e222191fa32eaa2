package com.evnelor.player.api;

import com.evnelor.player.model.Coub;

import retrofit2.Call;

/**
 * Calls return unexecuted Retrofit calls; the caller enqueues or executes them.
 */
public interface CoubDataSource {
    Call<Coub> getCoub(CharSequence coubId);

    Call<Object> postForm(String url, String body);

    Call<Object> getPage(String url);
}
