/*
 * Retrofit callback that ignores both the response and any failure, so the outcome of a call made
 * with it is discarded.
 */
package com.evnelor.player;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NoOpCallback implements Callback<Object> {

    NoOpCallback() {
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // Intentionally no-op.
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // Intentionally no-op.
    }
}
