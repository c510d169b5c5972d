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

import com.vincent.filepicker.FolderListHelper;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.util.ArrayList;

/** Picks audio files. */
public class AudioPickActivity extends BaseActivity {
    /** Whether the folder list shows. */
    public boolean showFolderList;
    public final FolderListHelper folderListHelper = new FolderListHelper();
    /** The audio folders. */
    public ArrayList folders = new ArrayList();

    /** Shows the audio files of folders. */
    public static void showFiles(AudioPickActivity activity, ArrayList folders) {
        activity.loadFiles();
    }

    @Override
    protected Uri collection() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected BaseFile newFile() {
        // Plain BaseFile, where the library's audio picker returns AudioFile entries.
        return new BaseFile();
    }

    @Override
    protected String resultKey() {
        return "ResultPickAudio";
    }
}
