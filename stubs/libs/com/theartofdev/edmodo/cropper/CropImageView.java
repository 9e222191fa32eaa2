// Stand-in for Android-Image-Cropper's CropImageView (the library is not served here): only the
// option types the callers pass to CropImage.ActivityBuilder.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
