/*
 * Binds one conversation into a list row: round avatar, name, a one-line plain-text preview of the
 * last message, a day label, and an unread badge that also tints the row. A tap opens ChatActivity
 * for the conversation as a result request. A long press asks for confirmation, then deletes the
 * conversation through the API behind a progress dialog and on success reports it through the
 * click listener.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.DefoultClickListner;
import ru.galnozo.yaplakal.models.Dialog;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.HtmlTextParcer;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.views.ChatActivity;

public class DialogViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.profileAvatar)
    ImageView avatar;
    @BindView(R.id.onlineFlag)
    TextView onlineFlag;
    @BindView(R.id.rootView)
    LinearLayout rootView;

    @BindView(R.id.username)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.text)
    TextView text;

    public DialogViewHolder(View itemView) {
        super(itemView);
        // Fills the view fields before bind reads them.
        ButterKnife.bind(this, itemView);
    }

    public void bind(Dialog dialog, DefoultClickListner listner) {
        // Disk caching is off for avatars, so each load comes from memory or the network; the
        // placeholder shows until the image arrives.
        GlideApp.with(itemView)
                .load(dialog.getAvatarUrl())
                .placeholder(R.drawable.user_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatar);
        name.setText(dialog.getDialogName());

        // The HTML message is flattened to one line of plain text for the preview.
        text.setText(HtmlTextParcer.fromHtmlOneLine(dialog.getMessage()).toString());
        time.setText(TimeUtil.returnLocalDayForMessages(dialog.getTime()));
        // Unread is numeric text; above 9 the badge reads "9+", otherwise the count as given, so
        // "3" shows 3 and "15" shows 9+. Both branches set the background, so a recycled row never
        // keeps the unread tint.
        if (!dialog.getUnread().equals("0")) {
            int unread = Integer.valueOf(dialog.getUnread());
            onlineFlag.setVisibility(View.VISIBLE);
            if (unread > 9)
                onlineFlag.setText("9+");
            else
                onlineFlag.setText(dialog.getUnread());

            rootView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.colorWhiteLightBlue));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between read and unread rows.
            onlineFlag.setVisibility(View.INVISIBLE);
            rootView.setBackgroundColor(Color.WHITE);
        }

        // The context is cast to Activity to start the chat for a result with request code 14, so
        // this row must be shown in an Activity context.
        rootView.setOnClickListener(v -> {
            ((Activity)itemView.getContext()).startActivityForResult(
                    new Intent(itemView.getContext(), ChatActivity.class)
                            .putExtra("dialog", dialog),
                    14
            );
        });

        rootView.setOnLongClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setMessage("Удалить диалог?");
            builder.setPositiveButton("Да", (dialogInterface, which) -> {
                ProgressDialog progress = new ProgressDialog(v.getContext());
                progress.setMessage(v.getContext().getString(R.string.waiting));
                progress.show();
                // On success the listener's click receives the deleted dialog, the only signal the
                // caller gets that it is gone.
                App.getApi().deleteDialog(dialog.getDialogId())
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // The progress dialog is dismissed first on both paths, so it
                                // never stays up after the request ends.
                                progress.dismiss();
                                if (response.isSuccessful()) {
                                    listner.click(dialog);

                                } else
                                    try {
                                        String mes = ApiErrorParcer.getMessage(response.errorBody().string());
                                        if (mes == null)
                                            throw new IOException("Error response not constante field message");

                                        // An error whose message is exactly "No active chats" is
                                        // not shown; other server messages are toasted, and an
                                        // unreadable body or missing message gives the generic
                                        // error.
                                        if (!mes.equals("No active chats"))
                                            Toast.makeText(v.getContext(), mes, Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(v.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                                    }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                progress.dismiss();
                                Toast.makeText(v.getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                            }
                        });
            });
            builder.setNegativeButton("Отмена", null);
            builder.create().show();
            // Returning true consumes the long press, so the normal click does not also open the
            // chat.
            return true;
        });
    }
}
