/*
 * Connects an ImagePagerFragment to its layout with ButterKnife. The constructor finds every
 * required view under source, casts the image to PhotoView and the buttons to ImageView, and
 * stores them in the fragment's fields. It also routes clicks to hideView, checkSavePhoto and
 * sharePhoto. unbind may run once: it clears those fields and removes the three listeners whose
 * views are kept in this class.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import ru.galnozo.yaplakal.R;

public class ImagePagerFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the guard there throws on a second call.
     */
    private ImagePagerFragment target;

    private View mBigImageView;

    private View saveBtnView;

    private View shareBtnView;

    public ImagePagerFragment_ViewBinding(final ImagePagerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mBigImage, "field 'imageView' and method 'hideView'");
        // castView throws if the view under this id is not a PhotoView, which the fragment needs
        // for its zoom attacher.
        target.imageView = Utils.castView(view, R.id.mBigImage, "field 'imageView'", PhotoView.class);
        mBigImageView = view;
        // The debouncing listener ignores further clicks until a re-enable posted by the first one
        // has run, so a quick double tap calls the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideView();
            }
        });
        target.commentPlace = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentPlace'", LinearLayout.class);
        target.topScrim = Utils.findRequiredView(source, R.id.topScrim, "field 'topScrim'");
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'checkSavePhoto'");
        target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", ImageView.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkSavePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'sharePhoto'");
        target.shareBtn = Utils.castView(view, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
        shareBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sharePhoto();
            }
        });
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    }

    @Override
    public void unbind() {
        // The local copy lets the fragment's fields be cleared after this.target is already null.
        ImagePagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.commentPlace = null;
        target.topScrim = null;
        target.comment = null;
        target.saveBtn = null;
        target.shareBtn = null;
        target.root = null;

        // Each listener holds the fragment through the captured target, so removing it drops that
        // reference from the view.
        mBigImageView.setOnClickListener(null);
        mBigImageView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
    }
}
