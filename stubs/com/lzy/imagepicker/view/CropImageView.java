// Stand-in for lzy ImagePicker (com.lzy.imagepicker): only the crop frame shape the settings name.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
