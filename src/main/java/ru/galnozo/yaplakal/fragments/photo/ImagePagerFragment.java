/*
 * Shows one full-screen photo attachment in a pager. onCreateView reads the PostAttach from the
 * arguments, loads its URL as a bitmap with Glide into a zoomable PhotoView and fills the HTML
 * description. The save and share buttons stay hidden until the bitmap lands in photo, which both
 * actions use, and each action first asks for storage permissions through a lazily built
 * PermissionHelper. Tapping the image toggles the top scrim and the description, and the state is
 * shared with a host activity that implements HideableListener. The pager calls pageScroll,
 * pageSelected and updateVisibility to hide and restore these controls while swiping.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import ru.alexbykov.nopermission.PermissionHelper;
import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.GlideRequest;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.HideableListener;
import ru.galnozo.yaplakal.utils.OnSwipeTouchListener;
import ru.galnozo.yaplakal.utils.Utils;

public class ImagePagerFragment extends BasePagerFragment{

    private PostAttach attach;
    /**
     * Decoded bitmap from Glide, null until loading finishes; savePhoto and share hand it to
     * FileUtils.
     */
    private Bitmap photo;
    /**
     * Host activity when it implements HideableListener, else null; it receives each visibility
     * change and supplies the starting state.
     */
    private HideableListener hideable;
    private PermissionHelper permissionHelper;

    /**
     * Set by the first pageScroll call so the controls are hidden once per swipe; pageSelected
     * resets it.
     */
    private boolean isScrolled = false;
    /**
     * Whether the scrim and description should be shown; distinct from the Fragment method
     * isVisible().
     */
    private boolean isVisible = true;

    @BindView(R.id.mBigImage)
    PhotoView imageView;
    @BindView(R.id.commentLayout)
    LinearLayout commentPlace;
    @BindView(R.id.topScrim) View topScrim;
    @BindView(R.id.comment) TextView comment;
    @BindView(R.id.saveBtn) ImageView saveBtn;
    @BindView(R.id.shareBtn) ImageView shareBtn;
    @BindView(R.id.root) View root;

    /**
     * The key "attach" must match the one onCreateView reads back.
     */
    public static ImagePagerFragment getInstance(PostAttach attach) {
        ImagePagerFragment f = new ImagePagerFragment();
        Bundle b = new Bundle();
        b.putParcelable("attach", attach);
        f.setArguments(b);
        return f;
    }

    /**
     * Used both when the user denies and when the system will no longer ask; the positive button
     * opens this app's settings screen so the permission can be granted there.
     */
    private void onNeverAskAgain() {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setMessage(getString(R.string.permission_need));
        b.setPositiveButton(R.string.settings, (dialog, which) -> permissionHelper.startApplicationSettingsActivity());
        b.setNegativeButton(R.string.cancel, null);
        b.create().show();
    }

    @OnClick(R.id.saveBtn)
    void checkSavePhoto() {
        // Built on first use and then reused, so onRequestPermissionsResult routes the answer to
        // the helper whose callbacks were registered.
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper(this);
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onSuccess(this::savePhoto)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    void savePhoto() {
        Snackbar snack = Snackbar.make(root, "Сохранение...", Snackbar.LENGTH_INDEFINITE);
        snack.show();
        // The file is written on the calling thread while the progress snackbar is showing; it is
        // dismissed right after.
        final File file = FileUtils.savePublicFile(getContext(), photo);
        snack.dismiss();
        Snackbar.make(root, "Фотография успешно сохранена в галерею", 2000)
                .setAction("Открыть", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = FileUtils.getUriFromFile(getContext(), file);
                        getContext().getContentResolver().getType(uri);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (intent.resolveActivity(getContext().getPackageManager()) == null)
                            Toast.makeText(getContext(), "Нет приложения для открытия файла", Toast.LENGTH_SHORT).show();
                        else
                            startActivity(intent);
                    }
                })
                .show();
    }

    @OnClick(R.id.shareBtn)
    void sharePhoto() {
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper(this);
        permissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onSuccess(this::share)
                .onDenied(this::onNeverAskAgain)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    private void share() {
        Snackbar snack = Snackbar.make(root, "Сохранение...", Snackbar.LENGTH_INDEFINITE);
        snack.show();
        // shareImage may return null, in which case no chooser starts and only the snackbar is
        // dismissed.
        Intent intent = FileUtils.shareImage(getContext(), photo);
        if (intent != null)
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        snack.dismiss();
    }

    @OnClick(R.id.mBigImage)
    void hideView() {
        // Each call flips isVisible. Hiding always hides the scrim and the description; showing
        // brings the description back only when the attach has one, so an empty caption never
        // leaves a blank panel.
        if (isVisible) {
            topScrim.setVisibility(View.INVISIBLE);
            commentPlace.setVisibility(View.GONE);
            isVisible = false;
        } else {
            topScrim.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(attach.getDescription()))
                commentPlace.setVisibility(View.VISIBLE);
            isVisible = true;
        }
        if (hideable != null)
            hideable.stateChange(isVisible);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional; with another host the state is kept locally only.
        if (context instanceof HideableListener)
            hideable = (HideableListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_image, container, false);
        ButterKnife.bind(this, v);

        attach = getArguments().getParcelable("attach");

        if (TextUtils.isEmpty(attach.getDescription()))
            commentPlace.setVisibility(View.GONE);
        else {
            commentPlace.setAnimation(Utils.getFadeIn());
            commentPlace.setVisibility(View.VISIBLE);
            Utils.setTextViewHTML(comment, attach.getDescription());
        }

        // Both buttons start hidden and appear in onResourceReady after photo is set, so save and
        // share never run on a missing bitmap.
        shareBtn.setVisibility(View.GONE);
        saveBtn.setVisibility(View.GONE);

        Integer x = null;
        Integer y = null;

        // resolution comes as "WIDTHxHEIGHT"
        if (attach.getRes() != null) {
            // For "800x600" this gives x = 800 and y = 600. A value without an 'x' or with
            // non-numeric parts throws here.
            String[] res = attach.getRes().split("x");
            x = Integer.valueOf(res[0]);
            y = Integer.valueOf(res[1]);
        }

        imageView.setZoomable(true);

        GlideRequest<Bitmap> gl = GlideApp.with(this)
                .asBitmap()
                .load(attach.getUrl());

        if (x != null) {
            // Both sides must be at most 1000. "800x600" loads with an exact 800×600 override,
            // while "1200x800" or "800x1200" gets a 0.6 size multiplier instead. With no
            // resolution, neither option is applied.
            if (x <= 1000 && y <= 1000)
                gl = gl.apply(new RequestOptions().override(x, y));
            else
                gl = gl.sizeMultiplier(0.6f);
        }

        gl.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                photo = resource;
                imageView.setImageBitmap(resource);
                saveBtn.setAnimation(Utils.getFadeIn());
                shareBtn.setAnimation(Utils.getFadeIn());
                saveBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
            }
        });

        // A vertical swipe closes the screen through the activity's back handling.
        imageView.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeTopOrBottom() {
                getActivity().onBackPressed();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events go to the PhotoView attacher first so zoom and pan keep working alongside
                // swipe detection; the null check covers touches after the views are unbound.
                if (imageView != null)
                    imageView.getAttacher().onTouch(v, event);
                return super.onTouch(v, event);
            }
        });

        // A new page takes the host's current state, so it opens with the controls hidden if the
        // host reports them hidden.
        if (hideable != null) {
            isVisible = hideable.getVisibility();
            if (!isVisible) {
                topScrim.setVisibility(View.INVISIBLE);
                commentPlace.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Routes results to the helper created by checkSavePhoto or sharePhoto. A page recreated
        // while the system asked has none, and its new helper has no callback to run.
        if (permissionHelper == null)
            permissionHelper = new PermissionHelper(this);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void pageDeselected() {

    }

    @Override
    public void pageScroll() {
        // Acts once per swipe; the null checks allow calls before onCreateView or after unbinding.
        if (!isScrolled) {
            if (shareBtn != null && saveBtn != null && commentPlace != null) {
                shareBtn.setVisibility(View.GONE);
                saveBtn.setVisibility(View.GONE);
                commentPlace.setVisibility(View.GONE);
            }
            isScrolled = true;
        }
    }

    @Override
    public void pageSelected() {
        if (photo != null && shareBtn != null && saveBtn != null) {
            saveBtn.setAnimation(Utils.getFadeIn());
            shareBtn.setAnimation(Utils.getFadeIn());
            shareBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.VISIBLE);
        }

        // The description returns only if the controls are not toggled off and there is text to
        // show.
        if (isVisible && attach != null && !TextUtils.isEmpty(attach.getDescription()) && commentPlace != null) {
            commentPlace.setAnimation(Utils.getFadeIn());
            commentPlace.setVisibility(View.VISIBLE);
        }

        isScrolled = false;
    }

    @Override
    public void updateVisibility(boolean vis) {
        // isVisible() here is the Fragment method, so a fragment that is not added, is hidden or
        // has no attached view ignores the call. Once the field differs from vis, it is set to
        // !vis and hideView flips it. For example, with the field true and vis false, hideView
        // hides the controls, leaves the field false and reports the change to the host.
        if (isVisible()) {
            if (isVisible == vis) return;
            isVisible = !vis;
            hideView();
        }
    }
}
