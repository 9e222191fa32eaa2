/*
 * Bottom sheet with four buttons that pass the user's choice to the hosting activity through
 * IPhotoInteractor: photo capture, photo from gallery, video capture and video from gallery. The
 * host is picked up in onAttach only if it implements the interface.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.galnozo.yaplakal.R;

/**
 * Диалог выбора фото/видео
 */

public class PickerBottomSheet extends BottomSheetDialogFragment {

    private IPhotoInteractor iPhoto;

    public static PickerBottomSheet getInstance() {
        return new PickerBottomSheet();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IPhotoInteractor)
            iPhoto = (IPhotoInteractor) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_picker_bottom_sheet, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.button)
    void takePicture() {
        // With no host interactor the click is ignored and the sheet stays open; otherwise the
        // sheet closes right after forwarding. The other three buttons follow the same rule.
        if (iPhoto != null) {
            iPhoto.takePhoto();
            dismiss();
        }
    }

    @OnClick(R.id.button2)
    void openGalleryPhoto() {
        if (iPhoto != null) {
            iPhoto.openGalleryPhoto();
            dismiss();
        }
    }

    @OnClick(R.id.button3)
    void takeVideo() {
        if (iPhoto != null) {
            iPhoto.takeVideo();
            dismiss();
        }
    }

    @OnClick(R.id.button4)
    void openGalleryVideo() {
        if (iPhoto != null) {
            iPhoto.openGalleryVideo();
            dismiss();
        }
    }
}
