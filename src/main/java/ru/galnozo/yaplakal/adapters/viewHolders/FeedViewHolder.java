/*
 * Fills one feed card from a PostItem: avatar, date, category, rank badge, title, HTML body and
 * counters. Only the first element of the attach list is shown: as a Glide image if its type
 * contains image, and as a page in a WebView if it contains video, each sized to the attachment's
 * aspect ratio. Post-image requests report back through this holder's RequestListener callbacks,
 * which set loadSuccess. That flag decides whether a tap on the image opens the post or retries
 * the download. The card, the body and the open area all delegate to postOpen, which starts the
 * post screen for the stored topicID.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.PostItem;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.utils.Utils;
import ru.galnozo.yaplakal.views.AttachFullActivity;
import ru.galnozo.yaplakal.views.PostActivity;

/**
 * Acts as its own Glide RequestListener, so each post-image request reports success or failure
 * into loadSuccess. The avatar request sets no listener and never touches the flag.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder implements RequestListener<Drawable> {

    @BindView(R.id.auchorImg)
    ImageView auchorImg;
    @BindView(R.id.rootView)
    CardView rootView;
    @BindView(R.id.auchorName)
    TextView auchorName;
    @BindView(R.id.postDayTxt)
    TextView postDay;
    @BindView(R.id.postTimeTxt)
    TextView postTime;
    @BindView(R.id.postCategoryTxt)
    TextView postCategory;
    @BindView(R.id.postRank)
    TextView postRank;
    @BindView(R.id.postTitle)
    TextView postTitle;
    @BindView(R.id.postBody)
    TextView postBody;
    @BindView(R.id.viewCounter)
    TextView postViewed;
    @BindView(R.id.commentCounter)
    TextView postComment;
    @BindView(R.id.openPostBtn)
    TextView postOpen;
    @BindView(R.id.open)
    View open;
    @BindView(R.id.video)
    WebView postWeb;
    @BindView(R.id.postImage)
    ImageView postImg;

    /**
     * Set on every bind and read only when postOpen is clicked, so the post screen opens for the
     * item bound most recently.
     */
    private String topicID;

    /**
     * True after a post-image request succeeded, false after one failed and at construction.
     */
    private boolean loadSuccess = false;

    public FeedViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Used when the attachment has no res, so no size can be computed ahead. The view is reset to
     * match-parent width and wrap-content height and made visible, letting the loaded image set
     * the height. Disk and memory caching are both off, and no placeholder is shown.
     */
    private void load (String url) {
        postImg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        postImg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        postImg.setVisibility(View.VISIBLE);
        GlideApp.with(itemView)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(this)
                .error(R.drawable.reload_image)
                .optionalFitCenter()
                .sizeMultiplier(1)
                .into(postImg);
    }

    /**
     * GIF path: a white background sits behind the frames and a loading placeholder shows until
     * the first one. The view size was already set by bind from res.
     */
    private void loadGif (String url) {
        postImg.setBackgroundColor(Color.WHITE);
        GlideApp.with(itemView)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.loading)
                .error(R.drawable.reload_image)
                .listener(this)
                .sizeMultiplier(1)
                .optionalFitCenter()
                .into(postImg);
    }

    /**
     * Still-image path for attachments with a known res; like loadGif but with no placeholder and
     * no background change.
     */
    private void loadImage (String url) {
        GlideApp.with(itemView)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.reload_image)
                .listener(this)
                .sizeMultiplier(1)
                .optionalFitCenter()
                .into(postImg);
    }

    public void bind(PostItem item) {
        topicID = item.getId();
        // Both media views start hidden because holders are recycled; otherwise a previous item's
        // image or video would stay on screen for an item without one.
        postWeb.setVisibility(View.GONE);
        postImg.setVisibility(View.GONE);

        // The avatar is circle-cropped and never cached. It has no listener, so its result does
        // not change loadSuccess.
        GlideApp.with(itemView)
                .load(item.getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(auchorImg);

        // A non-null attach list is assumed to hold at least one element; only element 0 is used.
        if (item.getAttach() != null) {
            if (item.getAttach().get(0).getType().contains("image")) {
                PostAttach attach = item.getAttach().get(0);
                if (attach.getRes() != null) {
                    // res is read as width x height, e.g. "800x600" gives ratio 1.333. A value
                    // without an x, or with non-numeric parts, throws here.
                    float ratio = Integer.valueOf(attach.getRes().split("x")[0]) / (float)Integer.valueOf(attach.getRes().split("x")[1]);
                    // The box is the window width minus 40 dp. With a 960 px result and ratio
                    // 1.333, the height is 960 / 1.333 = 720 px. The space is sized before the
                    // bitmap arrives.
                    int widht = Utils.getWindowWidth(itemView.getContext()) -
                            Utils.convertDpToPixel(itemView.getContext(), 40);

                    postImg.getLayoutParams().width = widht;
                    postImg.getLayoutParams().height = (int) (widht / ratio);
                    postImg.requestLayout();

                    postImg.setVisibility(View.VISIBLE);

                    // Only the exact type image/gif takes the placeholder path; every other image
                    // type goes to loadImage.
                    if (attach.getType().equals("image/gif")) {
                        loadGif(attach.getUrl());
                    } else {
                        loadImage(attach.getUrl());
                    }
                } else {
                    // Without res no box can be computed, so load() falls back to match-parent
                    // width and wrapped height.
                    load(attach.getUrl());
                }

            }

            if (item.getAttach().get(0).getType().contains("video")) {
                PostAttach attach = item.getAttach().get(0);

                // normalize the video link to https
                if (attach.getUrl().contains("http//")) {
                    attach.setUrl("https://" + attach.getUrl().substring(6));
                } else if (attach.getUrl().contains("http://")) {
                    attach.setUrl("https://" + attach.getUrl().substring(7));
                } else if (!attach.getUrl().contains("https:")) {
                    attach.setUrl("https:" + attach.getUrl());
                }

                WebSettings webSettings = postWeb.getSettings();
                // JavaScript is needed both by the loaded player page and by the script injected
                // in onPageFinished.
                webSettings.setJavaScriptEnabled(true);

                postWeb.setWebChromeClient(new WebChromeClient());
                postWeb.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView webView, final String url) {
                        webView.setFocusable(true);
                        // On pages whose URL lacks youtube, the script hides the element with
                        // class vjs-fullscreen-control once loading finishes, leaving the tap
                        // handler below as the way to full screen.
                        if (!url.contains("youtube")) {
                            webView.loadUrl("javascript:(function() { document.querySelector('.vjs-fullscreen-control').style.display = 'none'; })()");
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true keeps the WebView on the loaded page: link navigation
                        // inside it is swallowed rather than followed.
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                    }


                });

                // The WebView itself does not take focus until onPageFinished makes it focusable.
                // Caching is disabled and DOM storage enabled before loadUrl, so both apply to
                // this load.
                postWeb.setFocusable(false);
                postWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                postWeb.getSettings().setDomStorageEnabled(true);
                if (attach.getUrl().contains("youtube")) {
                    postWeb.loadUrl(attach.getUrl());
                } else if (attach.getUrl().contains("yapfiles")) {
                    postWeb.loadUrl(attach.getUrl());
                } else {
                    postWeb.loadUrl(attach.getUrl());
                }

                // a tap on the video opens it full screen
                postWeb.setOnTouchListener((v, event) -> {
                    // Only the finger-up event opens AttachFullActivity, with the attachment under
                    // the key attach. JavaScript is switched off in this WebView's settings first
                    // and stays off afterwards.
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        webSettings.setJavaScriptEnabled(false);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("attach", attach);
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), AttachFullActivity.class).putExtras(bundle));
                    }

                    // Returning false leaves the event to the WebView as well, so the player still
                    // receives the touch.
                    return false;
                });

                // Without res the video is sized 16:9.
                float ratio = attach.getRes() == null ? 1.777f : Integer.valueOf(attach.getRes().split("x")[0]) / (float)Integer.valueOf(attach.getRes().split("x")[1]);
                // With a 960 px box and the 1.777 default, the height is 960 / 1.777 = 540 px. A
                // "640x480" res gives 720 px instead.
                int widht = Utils.getWindowWidth(itemView.getContext()) -
                        Utils.convertDpToPixel(itemView.getContext(), 40);

                postWeb.getLayoutParams().width = widht;
                postWeb.getLayoutParams().height = (int) (widht / ratio);
                postWeb.requestLayout();
                postWeb.setVisibility(View.VISIBLE);
            }
        }

        auchorName.setText(item.getAuthorName());
        // The converted local date is stored on the item, so later binds of the same item skip the
        // GMT conversion.
        if (item.getLocalDate() == null) {
            item.setLocalDate(TimeUtil.gmttoLocalDate(item.getAdded()));
        }
        postDay.setText(TimeUtil.returnLocalDay(item.getLocalDate()));
        postTime.setText(TimeUtil.returnLocatTime(item.getLocalDate()));
        postCategory.setText(item.getCatName());
        postRank.setText(item.getRank());
        // The rank must be an integer string, or this throws. Tiers: -100 and below very bad, -99
        // to -10 red, -9 to 49 gray, 50 to 499 green, 500 to 999 gold, 1000 and up platina.
        int rank = Integer.valueOf(item.getRank());
        if (rank <= -100) {
            postRank.setBackgroundResource(R.drawable.raiting_background_very_bad);
        } else if (rank <= -10 && rank >= -99) {
            postRank.setBackgroundResource(R.drawable.raiting_background_red);
        } else if(rank >= -9 && rank <= 49) {
            postRank.setBackgroundResource(R.drawable.raiting_background_gray);
        } else if(rank >= 50 && rank <= 499) {
            postRank.setBackgroundResource(R.drawable.raiting_background_green);
        } else if(rank >= 500 && rank <= 999) {
            postRank.setBackgroundResource(R.drawable.raiting_background_gold);
        } else if (rank >= 1000) {
            postRank.setBackgroundResource(R.drawable.raiting_background_platina);
        } else {
            postRank.setBackgroundResource(R.drawable.raiting_background_green);
        }
        postTitle.setText(item.getTitle());

        // Newlines become <br> because the body is rendered as HTML, where plain line breaks
        // collapse.
        Utils.setTextViewHTML(postBody, item.getPost().replace("\n", "<br>"));

        postViewed.setText(item.getViews());
        postComment.setText(item.getReplies());

        // The card, the body and the open area all trigger postOpen, so the open action lives in
        // one listener.
        open.setOnClickListener(v -> postOpen.callOnClick());
        postBody.setOnClickListener(v -> postOpen.callOnClick());
        rootView.setOnClickListener(v -> postOpen.callOnClick());
        // Assumes the holder's context is an AppCompatActivity, or the cast throws. The post
        // screen gets the topic id under "id", and request code 15 identifies its result to that
        // activity.
        postOpen.setOnClickListener(v -> ((AppCompatActivity)itemView.getContext())
                .startActivityForResult(new Intent(v.getContext(), PostActivity.class).putExtra("id", topicID), 15));

        // After a successful load a tap opens the post. Otherwise the load path bind would choose
        // is run again, replacing the reload_image error drawable with a new attempt.
        postImg.setOnClickListener(v -> {
            if (loadSuccess) {
                postOpen.callOnClick();
            } else {
                // Reads element 0 of the attach list again, so this branch relies on the item
                // having an attachment.
                PostAttach attach = item.getAttach().get(0);
                if (attach.getRes() != null) {
                    if (attach.getType().equals("image/gif")) {
                        loadGif(attach.getUrl());
                    } else {
                        loadImage(attach.getUrl());
                    }
                } else {
                    load(attach.getUrl());
                }
            }
        });


    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide still show the error drawable, so a failed image shows
        // reload_image until a tap retries it.
        loadSuccess = false;
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the loaded drawable into the view itself.
        loadSuccess = true;
        return false;
    }
}
