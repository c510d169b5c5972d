/*
 * Stand-in for the vincent file picker (com.vincent.filepicker, MultiType-FilePicker), which is not
 * served: a small working replacement. Its image and video pick activities list the device's media
 * through MediaStore; the picked files go back through setResult under Constant.RESULT_PICK_IMAGE
 * or Constant.RESULT_PICK_VIDEO, as the library does. The app's merged listeners use its public
 * members.
 */
package com.vincent.filepicker.activity;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/** Pages through images, one at a time. */
public class ImageBrowserActivity extends AppCompatActivity {
    /** The images, the picked ones, and the index of the one shown. */
    public ArrayList images = new ArrayList();
    public ArrayList selectedImages = new ArrayList();
    public int currentIndex;
    /** The page the pager opens at. */
    public int initialIndex;
    public Toolbar toolbar;
    public ImageView selectBox;
    public ViewPager viewPager;
    /** The image shown. */
    public Object shown;

    /** Shows image as the current one. */
    public void showImage(Object image) {
        // Only stores image: the stub builds no views, where the library pages through the images
        // in a ViewPager.
        shown = image;
    }
}
