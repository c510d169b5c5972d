/*
 * Feeds the browser's ViewPager one ImageView per entry of the activity's images list. A view is
 * built when the pager asks for its page and removed when the pager lets the page go.
 */
package browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.vincent.filepicker.activity.ImageBrowserActivity;

import media.MediaItem;

/**
 * One page per image of the browser, each showing the image's file.
 */
public final class BrowserPagerAdapter extends PagerAdapter {
    public final ImageBrowserActivity activity;

    public BrowserPagerAdapter(ImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(this.activity);
        Object image = this.activity.images.get(position);
        // An item with no path, or one that is not a MediaItem, leaves an empty view on the page.
        if (image instanceof MediaItem && ((MediaItem) image).path != null) {
            view.setImageURI(android.net.Uri.fromFile(new java.io.File(((MediaItem) image).path)));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
