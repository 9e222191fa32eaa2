/*
 * Retrofit callback for a password-recovery request, keeping in its package-visible field the
 * RegActivity that created it.
 */
package ru.galnozo.yaplakal.views;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.models.RecoverPassResult;

class RecoverPassCallback implements Callback<RecoverPassResult> {
    final RegActivity activity;
    RecoverPassCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RecoverPassResult> call, Response<RecoverPassResult> response) {

    }

    @Override
    public void onFailure(Call<RecoverPassResult> call, Throwable t) {

    }
}
