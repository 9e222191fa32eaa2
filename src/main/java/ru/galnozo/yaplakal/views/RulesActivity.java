/*
 * Shows the site rules: onCreate blocks the screen with a progress dialog and requests the rules.
 * Both callbacks dismiss the dialog before showing the text or an error toast. The error layout is
 * hidden at start and stays hidden on failure.
 */
package ru.galnozo.yaplakal.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.InfoResult;
import ru.galnozo.yaplakal.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RulesActivity extends BaseActivity {
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.infoTxt)
    TextView text;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its custom fonts reach the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.menuBtn)
    void finishView() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rules_layout);
        ButterKnife.bind(this);
        errorLayout.setVisibility(View.GONE);

        // Not cancellable, so the user waits until one of the callbacks dismisses it.
        final ProgressDialog pd = new ProgressDialog(RulesActivity.this);
        pd.setMessage(getString(R.string.waiting));
        pd.setCancelable(false);
        pd.show();
        App.getApi().loadRules()
                .enqueue(new Callback<InfoResult>() {
                    @Override
                    public void onFailure(Call<InfoResult> call, Throwable t) {
                        pd.dismiss();
                        Toast.makeText(RulesActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Call<InfoResult> call, Response<InfoResult> response) {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // Expects the answer to hold at least one info entry; its content is
                            // shown as HTML with its line breaks kept.
                            Utils.setTextViewHTMLWithLineBreaks(text, response.body().getInfo().get(0).getContent());
                        } else {
                            // An unsuccessful HTTP answer gets the same toast as a network
                            // failure.
                            Toast.makeText(RulesActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
