/*
 * Wires a GifPagerFragment to its inflated layout through ButterKnife. The constructor looks up
 * each required view under source, assigns it to the fragment's field and attaches debouncing
 * click listeners that call the fragment's hideView, checkSavePhoto and sharePhoto. The three
 * clicked views are also kept here so unbind can detach their listeners. unbind must be called
 * once, after the constructor: it nulls the fragment's view fields and the kept views, and a
 * second call throws.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class GifPagerFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so null afterwards marks the binding as spent and makes any further
     * unbind call fail.
     */
    private GifPagerFragment target;

    private View mBigImageView;

    private View saveBtnView;

    private View shareBtnView;

    public GifPagerFragment_ViewBinding(final GifPagerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming this field and method when the layout
        // lacks the id, so a missing view shows up at bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.mBigImage, "field 'imageView' and method 'hideView'");
        target.imageView = Utils.castView(view, R.id.mBigImage, "field 'imageView'", ImageView.class);
        mBigImageView = view;
        // Each listener captures the fragment through the final parameter, which is why unbind
        // removes it from the view.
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
        GifPagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.commentPlace = null;
        target.topScrim = null;
        target.comment = null;
        target.saveBtn = null;
        target.shareBtn = null;
        target.root = null;

        // Removing the listeners drops the views' hold on the fragment before the kept references
        // are nulled.
        mBigImageView.setOnClickListener(null);
        mBigImageView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
    }
}
