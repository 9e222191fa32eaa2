/*
 * Binds the four picker buttons to PickerBottomSheet's click methods with ButterKnife; it sets no
 * fields on the sheet, only listeners. Each found view is remembered here so that unbind, which
 * may run once, can detach its listener and release it.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class PickerBottomSheet_ViewBinding implements Unbinder {
    private PickerBottomSheet target;

    private View buttonView;

    private View button3View;

    private View button2View;

    private View button4View;

    /**
     * The ids map button to takePicture, button2 to openGalleryPhoto, button3 to takeVideo and
     * button4 to openGalleryVideo. The order of binding does not matter, since each view gets its
     * own listener.
     */
    public PickerBottomSheet_ViewBinding(final PickerBottomSheet target, View source) {
        this.target = target;

        View view;
        // A layout missing any of these ids makes findRequiredView throw, so all four buttons must
        // exist.
        view = Utils.findRequiredView(source, R.id.button, "method 'takePicture'");
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePicture();
            }
        });
        view = Utils.findRequiredView(source, R.id.button3, "method 'takeVideo'");
        button3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takeVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.button2, "method 'openGalleryPhoto'");
        button2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openGalleryPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.button4, "method 'openGalleryVideo'");
        button4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openGalleryVideo();
            }
        });
    }

    @Override
    public void unbind() {
        // With no target fields to clear, only the listeners and kept views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
        button3View.setOnClickListener(null);
        button3View = null;
        button2View.setOnClickListener(null);
        button2View = null;
        button4View.setOnClickListener(null);
        button4View = null;
    }
}
