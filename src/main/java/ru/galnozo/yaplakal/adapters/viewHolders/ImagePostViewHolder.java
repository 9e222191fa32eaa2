/*
 * Shows one post attachment as a full-width image, plus its HTML description or a divider when the
 * description is empty. bind sizes the image from the attachment's res and picks a Glide request
 * path. Each request reports back through this holder's RequestListener methods into loadSuccess.
 * A tap on the image then either passes the attachment to the supplied click listener after a
 * success, or reruns the request after a failure.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.DefoultClickListner;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.Utils;

public class ImagePostViewHolder extends RecyclerView.ViewHolder implements RequestListener<Drawable> {

    @BindView(R.id.postDescription)
    TextView postDesc;
    @BindView(R.id.postImageDivider)
    View postDivider;
    @BindView(R.id.postImage)
    ImageView postImage;

    /**
     * Written only by the Glide callbacks. It starts false, so a tap before any load finishes
     * retries instead of clicking.
     */
    private boolean loadSuccess = false;

    public ImagePostViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * No-res path, where bind has already set a half-height box. Unlike the other two paths it
     * keeps Glide's default caching, uses a 0.7 size multiplier and draws through an explicit
     * DrawableImageViewTarget.
     */
    private void load (String url) {
        DrawableImageViewTarget target = new DrawableImageViewTarget(postImage);
        GlideApp.with(itemView)
                .load(url)
                .sizeMultiplier(0.7f)
                .placeholder(R.drawable.loading)
                .error(R.drawable.reload_image)
                .listener(this)
                .optionalFitCenter()
                .into(target);

    }

    /**
     * GIF path with disk and memory caching off, a loading placeholder and a white background; it
     * loads at 0.6 of the target size.
     */
    private void loadGif (String url) {
        postImage.setBackgroundColor(Color.WHITE);
        GlideApp.with(itemView)
                .load(url)
                .sizeMultiplier(0.6f)
                .skipMemoryCache(true)
                .placeholder(R.drawable.loading)
                .error(R.drawable.reload_image)
                .listener(this)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .optionalFitCenter()
                .into(postImage);
    }

    /**
     * Still-image counterpart of loadGif, without placeholder or background change.
     */
    private void loadImage (String url) {
        GlideApp.with(itemView)
                .load(url)
                .sizeMultiplier(0.6f)
                .skipMemoryCache(true)
                .error(R.drawable.reload_image)
                .listener(this)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .optionalFitCenter()
                .into(postImage);
    }

    /**
     * Kept for the click listener, which checks its id and passes this object on.
     */
    private PostAttach attach;

    public void bind(PostAttach attach, DefoultClickListner listner) {
        this.attach = attach;
        // The description must be non-null. An empty string hides the text and shows the divider.
        // Any other value is shown as selectable HTML with newlines turned into <br>.
        if (attach.getDescription().equals("")) {
            postDesc.setVisibility(View.GONE);
            postDivider.setVisibility(View.VISIBLE);
        } else {
            postDivider.setVisibility(View.GONE);
            postDesc.setVisibility(View.VISIBLE);
            postDesc.setTextIsSelectable(true);
            Utils.setTextViewHTML(postDesc, attach.getDescription().replace("\n", "<br>"));
        }
        if (attach.getRes() != null) {
            // The box uses the full window width with no margin. For example, width 1080 and res
            // "1200x800" give ratio 1.5 and height 720.
            float ratio = Integer.valueOf(attach.getRes().split("x")[0]) / (float)Integer.valueOf(attach.getRes().split("x")[1]);
            int widht = Utils.getWindowWidth(itemView.getContext());

            postImage.getLayoutParams().width = widht;
            postImage.getLayoutParams().height = (int) (widht / ratio);
            postImage.requestLayout();

            if (attach.getType().equals("image/gif")) {
                loadGif(attach.getUrl());
            } else {
                loadImage(attach.getUrl());
            }
        } else {
            // Without res the height is half the width, e.g. 1080 x 540.
            int widht = Utils.getWindowWidth(itemView.getContext());
            int height = widht / 2;

            postImage.getLayoutParams().width = widht;
            postImage.getLayoutParams().height = height;
            postImage.requestLayout();

            load(attach.getUrl());
        }

        // after a failed load, a tap retries the download
        postImage.setOnClickListener(v -> {
            // Attachments without an id are not forwarded, so tapping them after a successful load
            // does nothing.
            if (loadSuccess) {
                if (this.attach.getId() != null) {
                    listner.click(this.attach);
                }
            } else {
                // A retry reruns the same branch bind chose: GIF, still image or the no-res load.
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
        // Both callbacks return false and leave drawing to Glide, so a failure shows reload_image.
        loadSuccess = false;
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loadSuccess = true;
        return false;
    }
}
