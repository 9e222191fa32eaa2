/*
 * Shows one animated GIF attachment as a pager page, with an optional HTML description, a save
 * button and a tap-to-hide overlay. onCreateView starts two Glide loads of the same URL. One
 * decodes a GifDrawable that is kept for saving and reveals the save button, and the other draws
 * into the image view. Tapping the image toggles the scrim and description and reports the new
 * state to a HideableListener host, and updateVisibility drives the same toggle from outside.
 * Saving first checks the storage permission through PermissionHelper.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

import ru.alexbykov.nopermission.PermissionHelper;
import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.GlideRequest;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.HideableListener;
import ru.galnozo.yaplakal.utils.Utils;

public class GifPagerFragment extends BasePagerFragment {
    private PostAttach attach;
    private boolean isScrolled = false;
    @BindView(R.id.topScrim)
    View topScrim;
    @BindView(R.id.commentLayout)
    LinearLayout commentPlace;
    @BindView(R.id.shareBtn)
    ImageView shareBtn;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.saveBtn)
    ImageView saveBtn;
    @BindView(R.id.mBigImage)
    ImageView imageView;
    @BindView(R.id.comment)
    TextView comment;
    /**
     * True while the scrim and description are shown; pageSelected restores the buttons only while
     * it is true.
     */
    private boolean isVisible = true;
    private GifDrawable gif;
    private PermissionHelper permissionHelper;
    private HideableListener hideable;

    public static GifPagerFragment getInstance(PostAttach pa){
        GifPagerFragment fragment = new GifPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("attach",pa);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HideableListener) {
            hideable = (HideableListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_photo_image, container, false);
        ButterKnife.bind(this, view);
        attach = getArguments().getParcelable("attach");
        if (TextUtils.isEmpty(attach.getDescription())){
            commentPlace.setVisibility(View.GONE);
        }else
            Utils.setTextViewHTML(comment, attach.getDescription());
        // Both buttons start hidden. The save button appears once the GIF has decoded, and the
        // share button is never shown again in this class.
        shareBtn.setVisibility(View.GONE);
        saveBtn.setVisibility(View.GONE);
        // res must be two integers joined by x. Example: 640x480 gives 640 and 480, both within
        // 1000, so Glide decodes at exactly that size, while 1920x1080 fails the check and is
        // scaled by 0.6 instead. A null res applies no size option.
        Integer x=null, y=null;
        if (attach.getRes()!= null){
            String[] size = attach.getRes().split("x");
            x = Integer.valueOf(size[0]);
            y = Integer.valueOf(size[1]);
        }
        GlideRequest request = GlideApp.with(this).asGif().load(attach.getUrl());
        if (x != null ) {
            if (x<=1000 && y<=1000) request = request.apply(new RequestOptions().override(x, y));
            else request = request.sizeMultiplier(0.6f);
        }
        // This target only keeps the decoded GifDrawable for savePhoto and fades in the save
        // button; it draws nothing.
        request.into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                gif = resource;
                saveBtn.setAnimation(Utils.getFadeIn());
                saveBtn.setVisibility(View.VISIBLE);
            }
        });
        // The visible image is a separate request that skips both the memory and disk caches.
        GlideApp.with(this).load(attach.getUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.loading)
                .optionalFitCenter()
                .error(R.drawable.error)
                .into(imageView);
        return view;
    }

    @Override
    public void pageSelected() {
        // Restores the save button if the GIF has loaded and the description if there is text,
        // then clears isScrolled so the next scroll hides them again.
        if (isVisible){
            if (gif != null) saveBtn.setVisibility(View.VISIBLE);
            if (attach != null && !TextUtils.isEmpty(attach.getDescription())) commentPlace.setVisibility(View.VISIBLE);
            isScrolled=false;
            return;
        }

    }

    @Override
    public void pageDeselected() {

    }

    @Override
    public void pageScroll() {
        if (!isScrolled) {
            shareBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
            commentPlace.setVisibility(View.GONE);
            isScrolled = true;
        }
    }

    @Override
    public void updateVisibility(boolean visible) {
        // isVisible() is the Fragment method, while the field holds the overlay state. Setting the
        // field to the opposite of the target makes hideView flip it onto the target. Example:
        // with the overlay shown and visible false, the field stays true, and hideView hides the
        // overlay and sets the field to false.
        if (isVisible()) {
            if (isVisible == visible) return;
            isVisible = !visible;
            hideView();
        }
    }

    @OnClick(R.id.shareBtn)
    void sharePhoto(){

    }

    @OnClick(R.id.saveBtn)
    void checkSavePhoto(){
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Denial and never-ask-again both lead to the same settings dialog.
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onSuccess(this::savePhoto)
                .onDenied(() -> onNeverAskAgain())
                .onNeverAskAgain(() -> onNeverAskAgain())
                .run();
    }

    /**
     * FileUtils runs on the calling thread, so the first snackbar is dismissed as soon as the
     * write returns, and a confirmation follows for 1500 ms.
     */
    void savePhoto(){
        Snackbar snack = Snackbar.make(root,"Сохранение...",Snackbar.LENGTH_INDEFINITE);
        snack.show();
        FileUtils.savePublicFile(getContext(), gif);
        snack.dismiss();
        Snackbar.make(root,"Фотография успешно сохранена в галерею",1500).show();
    }

    private void onNeverAskAgain(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.permission_need));
        builder.setPositiveButton(R.string.settings, (d,w) -> permissionHelper.startApplicationSettingsActivity());
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @OnClick(R.id.mBigImage)
    void hideView(){
        if (isVisible) {
            topScrim.setVisibility(View.INVISIBLE);
            commentPlace.setVisibility(View.GONE);
            isVisible = false;
        }else{
            topScrim.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(attach.getDescription()))
                commentPlace.setVisibility(View.VISIBLE);
            isVisible = true;
        }
        // The host learns the new state after every toggle, whether it came from a tap or from
        // updateVisibility.
        if (hideable != null) this.hideable.stateChange(isVisible);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to the helper so its success or denial callback runs. The helper is
        // created in checkSavePhoto before any request is made; a page recreated while the system
        // asked has none, and its new helper has no callback to run.
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper(this);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
