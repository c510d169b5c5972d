/*
 * Acts only on page selection and ignores scroll events. Each selected position becomes the
 * activity's currentIndex, which BrowserClickListener reads to find the image a select-box click
 * acts on.
 */
package browser;

import androidx.viewpager.widget.ViewPager;

import com.vincent.filepicker.activity.ImageBrowserActivity;

import media.MediaItem;

/**
 * Keeps the browser's current index, title and select box in step with the page shown.
 */
public final class BrowserPageListener implements ViewPager.OnPageChangeListener {
    public final ImageBrowserActivity activity;

    public BrowserPageListener(ImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentIndex = position;
        Object image = this.activity.images.get(position);
        // An image that is not a MediaItem keeps the previous title and box state, but is still
        // passed to showImage.
        if (image instanceof MediaItem) {
            this.activity.toolbar.setTitle(((MediaItem) image).name);
            this.activity.selectBox.setSelected(((MediaItem) image).selected);
        }
        this.activity.showImage(image);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
