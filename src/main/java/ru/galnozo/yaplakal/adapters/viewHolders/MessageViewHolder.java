/*
 * Shows one message row: the HTML message text, a date and time label, and at most the first
 * attachment, either as an embedded WebView player or as an image loaded through Glide. Because
 * holders are recycled, bind resets the layout on every call. It also builds a long-press dialog
 * for removing own messages, copying the text and, once the image has loaded, opening the
 * attachments. The loadSuccess flag is shared by bind, the image click handler, the dialog and the
 * Glide callbacks this holder receives as its own RequestListener.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.PositionListner;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.AttachFullActivity;
import ru.galnozo.yaplakal.views.AttachFullPagerActivity;

public class MessageViewHolder extends RecyclerView.ViewHolder implements RequestListener<Drawable> {

    @BindView(R.id.text) TextView text;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.video) WebView video;
    @BindView(R.id.root) LinearLayout root;

    /**
     * True only after Glide reports a ready image; onLoadFailed and bind set it back to false.
     */
    private boolean loadSuccess = false;

    public MessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Mail mail, PositionListner listner){

        // The flag belongs to this message's image, not to what the holder showed before.
        loadSuccess = false;
        Utils.setTextViewHTMLMessage(text, mail.getMessage());
        // The date part comes from the time passed through gmttoLocalDate and getDay, and the
        // clock part from returnLocatTime on the raw time, joined by one space.
        String timeStr = TimeUtil.getDay(TimeUtil.gmttoLocalDate(mail.getTime())) + " "
                + TimeUtil.returnLocatTime(mail.getTime());
        time.setText(timeStr);



        if(mail.getAttach() != null){
            // Only the first attachment is shown, even when the list holds more.
            PostAttach attach = mail.getAttach().get(0);
            // A null type becomes "none", which matches neither video nor image and so takes the
            // text-only branch.
            String type = attach.getType() != null ? attach.getType() : "none";

            if (type.contains("video")) {
                image.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                text.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                text.requestLayout();

                if(attach.getUrl().contains("http//"))
                    attach.setUrl("https://" + attach.getUrl().substring(6));
                else if(attach.getUrl().contains("http://"))
                    attach.setUrl("https://" + attach.getUrl().substring(7));
                else {
                    if(!attach.getUrl().contains("https:"))
                        attach.setUrl("https:"+attach.getUrl());
                }

                WebSettings settings = video.getSettings();
                // JavaScript is switched on at each bind because the touch handler below turns it
                // off on the same settings object.
                settings.setJavaScriptEnabled(true);
                video.setWebChromeClient(new WebChromeClient());
                video.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Focus returns only once the page has loaded; setFocusable(false) below
                        // covers the time before that. On pages whose URL lacks "youtube", a
                        // script hides the element with class vjs-fullscreen-control.
                        view.setFocusable(true);
                        if (!url.contains("youtube"))
                            view.loadUrl("javascript:(function() { document.querySelector('.vjs-fullscreen-control').style.display = 'none'; })()");
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // A page whose certificate failed checking is not loaded; the dialog only
                        // tells the user why.
                        handler.cancel();
                        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                        builder.setTitle("Ошибка SSL сертификата");
                        builder.setNegativeButton(R.string.ok, null);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
                video.setFocusable(false);


                video.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                video.getSettings().setDomStorageEnabled(true);
                if (attach.getUrl().contains("youtube")) {
                    video.loadUrl(attach.getUrl());
                } else if(attach.getUrl().contains("yapfiles")){
                    video.loadUrl(attach.getUrl());
                } else {
                    video.loadUrl(attach.getUrl());
                }

                // Player width is the window width less 88dp, and the height follows the "WxH"
                // resolution. For example, "1280x720" with width 1000 gives 1000 / 1.777 = 562;
                // without a resolution, the 1.777 divisor assumes 16:9.
                int width = Utils.getWindowWidth(itemView.getContext()) - Utils.convertDpToPixel(itemView.getContext(), 88);
                int height = 0;
                if(attach.getRes() != null)
                    height = (int) (width / ((float) Integer.valueOf(attach.getRes().split("x")[0]) / (float) Integer.valueOf(attach.getRes().split("x")[1])) );
                else
                    height = (int) (width / 1.777f);


                // On finger lift, the page's JavaScript is turned off and the attachment opens in
                // AttachFullActivity; returning false lets the WebView still handle the touch.
                video.setOnTouchListener((v, event) -> {

                    if(event.getAction() == MotionEvent.ACTION_UP){
                        settings.setJavaScriptEnabled(false);
                        Bundle args = new Bundle();
                        args.putParcelable("attach", attach);
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), AttachFullActivity.class).putExtras(args));
                    }

                    return false;
                });

                video.getLayoutParams().width = width;
                video.getLayoutParams().height = height;
                video.requestLayout();

            } else if (type.contains("image")) {
                image.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                text.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                text.requestLayout();

                int width = Utils.getWindowWidth(itemView.getContext()) - Utils.convertDpToPixel(itemView.getContext(), 80);
                int height = width;

                if(attach.getRes() != null){
                    int w = Integer.valueOf(attach.getRes().split("x")[0]);
                    int h = Integer.valueOf(attach.getRes().split("x")[1]);
                    float ratio = (float) w / (float) h;

                    // For "1920x1080", ratio is 1.777 and height = width / 1.777. A portrait
                    // "1080x1920" gives ratio 0.5625, so the height exceeds the width. Only a
                    // square resolution takes the else branch, where width * 1 keeps the image
                    // square.
                    if(w > h && ratio > 1 || w < h && ratio < 1)
                        height = (int) (width / ratio);
                    else
                        height = (int) (width * ratio);
                }


                image.getLayoutParams().width = width;
                image.getLayoutParams().height = height;
                image.requestLayout();

                loadImage(attach.getUrl());
                // Tapping reloads the image only when the last load failed, e.g. after Glide
                // showed the reload_image error drawable.
                image.setOnClickListener(v -> {
                    if(!loadSuccess){
                        loadImage(attach.getUrl());
                    }
                });
            } else {
                image.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                text.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
                text.requestLayout();
                image.setOnClickListener(null);
            }
        } else {
            image.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            text.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
            text.requestLayout();
            image.setOnClickListener(null);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        builder.setMessage(itemView.getContext().getString(R.string.message_action));
        // Only own messages, where getOwn() is "1", get the remove button; getAdapterPosition is
        // read at the press, so it gives the row's position at that moment.
        if (mail.getOwn().equals("1"))
            builder.setPositiveButton(R.string.message_action_remove, (dialog, which) -> {
                listner.action(getAdapterPosition());
            });
        builder.setNegativeButton(R.string.message_action_copy, (dialog, which) -> {
            // Copies the raw message string as plain text with an empty label, then confirms with
            // a short toast.
            ClipboardManager clipboardManager = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", mail.getMessage());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(itemView.getContext(), R.string.message_action_copy_done, Toast.LENGTH_SHORT).show();
        });
        View.OnLongClickListener click = v -> {
            // The open-image button depends on loadSuccess as read at the press, so it comes
            // once the image has loaded.
            if (mail.getAttach() != null) {
                // The builder is shared across presses, so a neutral button set on an earlier
                // press stays for later ones.
                if (loadSuccess) {
                    builder.setNeutralButton(R.string.message_action_open_image, (dialog, which) -> {
                        // The pager gets a copy of every attachment, not only the first one shown
                        // in the row.
                        ArrayList<PostAttach> items = new ArrayList<>();
                        items.addAll(mail.getAttach());
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("attaches", items);
                        itemView.getContext().startActivity(new Intent( itemView.getContext(), AttachFullPagerActivity.class).putExtras(args));
                    });
                }
            } else builder.setNeutralButton(R.string.cancel, null);
            final AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        };

        root.setOnLongClickListener(click);
        text.setOnLongClickListener(click);
        // A long press on the player is forwarded to root so it opens the same dialog; returning
        // false reports the event as not consumed.
        video.setOnLongClickListener(v -> {
            root.performLongClick();
            return false;
        });


    }

    /**
     * Loads url into the image view with this holder as listener and shows reload_image on
     * failure; each load's outcome is what sets loadSuccess.
     */
    private void loadImage(String url){
        GlideApp
                .with(itemView)
                .load(url)
                .sizeMultiplier(1)
                .placeholder(R.drawable.loading)
                .error(R.drawable.reload_image)
                .listener(this)
                .placeholder(R.color.colorGray)
                .into(image);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        loadSuccess = false;
        // Returning false lets Glide still put the error drawable into the image view.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loadSuccess = true;
        // Returning false lets Glide display the loaded drawable as usual.
        return false;
    }

}
