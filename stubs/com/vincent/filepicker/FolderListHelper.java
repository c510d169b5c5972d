/*
 * Stand-in for the vincent file picker (com.vincent.filepicker, MultiType-FilePicker), which is not
 * served: a small working replacement. Its image and video pick activities list the device's media
 * through MediaStore; the picked files go back through setResult under Constant.RESULT_PICK_IMAGE
 * or Constant.RESULT_PICK_VIDEO, as the library does. The app's merged listeners use its public
 * members.
 */
package com.vincent.filepicker;

import android.view.View;

/** The folder list popup of a pick screen; the stand-in lists all folders at once. */
public class FolderListHelper {
    /** The folder list's adapter. */
    public Object adapter;
    public boolean showing;

    /** Shows or hides the folder list below anchor. */
    public void toggle(View anchor) {
        // Only flips showing; the library shows or dismisses a popup here.
        showing = !showing;
    }
}
