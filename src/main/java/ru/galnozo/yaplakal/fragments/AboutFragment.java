/*
 * Shows a progress dialog while the info request runs. It then renders the first returned item's
 * content as HTML in the text view, or shows a toast on failure. The error row opens
 * SendErrorActivity.
 */
package ru.galnozo.yaplakal.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.InfoResult;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.SendErrorActivity;

public class AboutFragment extends Fragment {
    private ProgressDialog pd;
    /**
     * Held so onDestroyView can cancel the request that onCreateView started.
     */
    private Call<InfoResult> call;

    /**
     * Creates the fragment with no arguments; nothing here reads any.
     */
    public static AboutFragment getInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_layout, container, false);
        TextView textView = view.findViewById(R.id.infoTxt);
        // The dialog is dismissed in both callbacks, so every request outcome closes it. Leaving the
        // screen cancels the request and dismisses the dialog in onDestroyView.
        pd = new ProgressDialog(getContext());
        pd.setMessage(getString(R.string.waiting));
        pd.show();
        (call = App.getApi().loadInfo()).enqueue(new Callback<InfoResult>() {
            @Override
            public void onResponse(@NonNull final Call<InfoResult> call, final @NonNull Response<InfoResult> response) {
                pd.dismiss();
                // The first info item is shown. A reply without a body or items is a loading error.
                if (response.isSuccessful() && response.body() != null && response.body().getInfo() != null && !response.body().getInfo().isEmpty()) {
                    String str = response.body().getInfo().get(0).getContent();
                    Utils.setTextViewHTMLWithLineBreaks(textView, str);
                } else {
                    Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull final Call<InfoResult> call, @NonNull final Throwable t) {
                // A cancel comes from onDestroyView, which has already dismissed the dialog and
                // removed the view, so no toast is shown.
                if (call.isCanceled()) return;
                pd.dismiss();
                Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
            }
        });
        // A tap on the error row starts the error-report screen from the fragment's context.
        view.findViewById(R.id.error_layout).setOnClickListener(view1 -> {
            final Intent intent = new Intent(getContext(), SendErrorActivity.class);
            getContext().startActivity(intent);
        });
        return view;

    }

    @Override
    public void onDestroyView() {
        // onCreateView assigns call before returning, so it is set here; a request still pending
        // is reported to onFailure as cancelled.
        call.cancel();
        pd.dismiss();
        super.onDestroyView();
    }
}
