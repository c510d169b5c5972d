package app.remote.ui;

import androidx.activity.result.ActivityResultCallback;

/**
 * Handles a permission request result. Action 0 opens the image picker, and any other action opens
 * the video picker.
 */
public final class PermissionResultCallback implements ActivityResultCallback {
    public final int action;

    public final HomeFragment fragment;

    public PermissionResultCallback(HomeFragment homeFragment, int i) {
        this.action = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.action;
        // The result must be a non-null Boolean. A denial does nothing, so the user has to tap
        // again to retry.
        Boolean bool = (Boolean) obj;
        switch (i) {
            case 0: {
                HomeFragment homeFragment = this.fragment;
                if (bool.booleanValue()) {
                    homeFragment.pickImages();
                    return;
                }
                return;
            }
            default: {
                HomeFragment homeFragment = this.fragment;
                if (bool.booleanValue()) {
                    homeFragment.pickVideos();
                    return;
                }
                return;
            }
        }
    }
}
