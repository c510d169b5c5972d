/*
 * Receives the outcome of a single-permission request. When granted, it opens the fragment's image
 * picker for action 0 or its video picker for any other action; a denial does nothing.
 */
package app.remote.ui;

import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final int action;

    public final HomeFragment fragment;

    public PermissionResultCallback(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The result is the Boolean granted flag and must not be null, since it is unboxed below.
        Boolean granted = (Boolean) obj;
        switch (this.action) {
            case 0: {
                HomeFragment homeFragment = this.fragment;
                if (granted.booleanValue()) {
                    homeFragment.pickImages();
                    return;
                }
                return;
            }
            default: {
                HomeFragment homeFragment = this.fragment;
                if (granted.booleanValue()) {
                    homeFragment.pickVideos();
                    return;
                }
                return;
            }
        }
    }
}
