// Stand-in for the Android Image Cropper library, which no registry serves. Only the guideline
// option the callers pass; the crop itself is done by CropImageActivity.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
