/* Stand-in for the ImagePicker library: only the crop box shapes the app names. */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
