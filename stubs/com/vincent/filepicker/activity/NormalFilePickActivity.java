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
import android.view.View;
import android.widget.TextView;

import com.vincent.filepicker.FolderListHelper;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.util.ArrayList;

/** Picks documents. */
public class NormalFilePickActivity extends BaseActivity {
    public final FolderListHelper folderListHelper = new FolderListHelper();
    /** The document folders, and the documents picked. */
    public ArrayList folders = new ArrayList();
    public ArrayList selectedFiles = new ArrayList();
    /** How many are picked, of at most maxCount; countLabel shows it. */
    public int currentCount;
    public int maxCount;
    public TextView countLabel;
    /** The folder name, and the folder list's anchor. */
    public TextView folderNameView;
    public View folderListAnchor;

    /** Shows the documents of folders. */
    public static void showFiles(NormalFilePickActivity activity, ArrayList folders) {
        activity.loadFiles();
    }

    @Override
    protected Uri collection() {
        // Every MediaStore file, unfiltered, unlike the library's picker, which keeps only the
        // asked suffixes.
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    protected BaseFile newFile() {
        // Plain BaseFile, where the library returns NormalFile entries.
        return new BaseFile();
    }

    @Override
    protected String resultKey() {
        return "ResultPickFILE";
    }
}
