/*
 * Stand-in for the vincent file picker (com.vincent.filepicker, MultiType-FilePicker), which is not
 * served: a small working replacement. Its image and video pick activities list the device's media
 * through MediaStore; the picked files go back through setResult under Constant.RESULT_PICK_IMAGE
 * or Constant.RESULT_PICK_VIDEO, as the library does. The app's merged listeners use its public
 * members.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked video. */
public class VideoFile extends BaseFile {
    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };

    /**
     * Adds no fields, where the library's VideoFile also keeps the duration.
     */
    public VideoFile() {
    }

    protected VideoFile(Parcel in) {
        super(in);
    }
}
