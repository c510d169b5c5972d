/*
 * Stand-in for the vincent file picker (com.vincent.filepicker, MultiType-FilePicker), which is not
 * served: a small working replacement. Its image and video pick activities list the device's media
 * through MediaStore; the picked files go back through setResult under Constant.RESULT_PICK_IMAGE
 * or Constant.RESULT_PICK_VIDEO, as the library does. The app's merged listeners use its public
 * members.
 */
package com.vincent.filepicker.activity;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.FolderListHelper;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

/** Picks images. */
public class ImagePickActivity extends BaseActivity {
    /** Whether the folder list shows. */
    public boolean showFolderList;
    public final FolderListHelper folderListHelper = new FolderListHelper();
    /** The image folders, and the images picked. */
    public ArrayList folders = new ArrayList();
    public ArrayList selectedFiles = new ArrayList();
    /** How many are picked, of at most maxCount; countLabel shows it. */
    public int currentCount;
    public int maxCount;
    public TextView countLabel;

    /** Shows the images of folders. */
    public static void showFiles(ImagePickActivity activity, ArrayList folders) {
        activity.loadFiles();
    }

    @Override
    protected Uri collection() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected BaseFile newFile() {
        return new ImageFile();
    }

    @Override
    protected String resultKey() {
        return Constant.RESULT_PICK_IMAGE;
    }
}
