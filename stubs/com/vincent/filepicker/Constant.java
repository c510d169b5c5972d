/*
 * Stand-in for the vincent file picker (com.vincent.filepicker, MultiType-FilePicker), which is not
 * served: a small working replacement. Its image and video pick activities list the device's media
 * through MediaStore; the picked files go back through setResult under Constant.RESULT_PICK_IMAGE
 * or Constant.RESULT_PICK_VIDEO, as the library does. The app's merged listeners use its public
 * members.
 */
package com.vincent.filepicker;

/**
 * Unlike the library's Constant, holds no audio or file pick keys.
 */
public final class Constant {
    public static final String MAX_NUMBER = "MaxNumber";
    public static final int REQUEST_CODE_PICK_IMAGE = 0x100;
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";
    public static final int REQUEST_CODE_PICK_VIDEO = 0x200;
    public static final String RESULT_PICK_VIDEO = "ResultPickVIDEO";

    private Constant() {
    }
}
