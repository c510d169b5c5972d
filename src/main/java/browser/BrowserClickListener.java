/*
 * Handles both kinds of click in the image browser. A select-box click flips the box's state and
 * keeps three places in step: the activity's selectedImages, the image's MediaItem.selected flag
 * and the box itself. Any kind other than 0 is treated as a select-box click.
 */
package browser;

import android.view.View;

import com.vincent.filepicker.activity.ImageBrowserActivity;

/**
 * Clicks on the image browser: kind 0 is the toolbar's back arrow, which closes the browser;
 * kind 1 is the select box, which picks or unpicks the image shown.
 */
public final class BrowserClickListener implements View.OnClickListener {
    public final ImageBrowserActivity activity;
    public final int kind;

    public BrowserClickListener(ImageBrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 0) {
            this.activity.onBackPressed();
            return;
        }
        Object image = this.activity.images.get(this.activity.currentIndex);
        // The new state is the opposite of what the box shows now.
        boolean selected = !this.activity.selectBox.isSelected();
        if (selected) {
            this.activity.selectedImages.add(image);
        } else {
            this.activity.selectedImages.remove(image);
        }
        // The flag on the item lets BrowserPageListener restore the box when the user pages back
        // to this image.
        if (image instanceof media.MediaItem) {
            ((media.MediaItem) image).selected = selected;
        }
        this.activity.selectBox.setSelected(selected);
    }
}
