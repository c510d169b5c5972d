/*
 * Routes taps on the fragment's navigation buttons, with action choosing the branch. Action 0
 * always opens PremiumActivity. Every other action opens its feature only when AdManager reports
 * that ads are skipped, and opens PremiumActivity otherwise. Action 1 opens MirroringActivity;
 * action 2 and the default lead to the fragment's image or video picker. Before a picker opens,
 * the user is sent to SearchActivity if no device is connected, and a read permission suited to
 * the SDK level is requested if it is not yet held.
 */
package app.remote.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.gartavio.tclremote.MirroringActivity;
import com.gartavio.tclremote.PremiumActivity;
import com.gartavio.tclremote.SearchActivity;

import compat.PermissionChecker;

import app.ads.AdManager;
import app.ads.DeviceManager;

public final class NavClickListener implements View.OnClickListener {
    /**
     * 0 to 2 have branches of their own; every other value, negative included, runs the video
     * branch in default.
     */
    public final int action;

    public final HomeFragment fragment;

    public NavClickListener(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                HomeFragment homeFragment = this.fragment;
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), PremiumActivity.class));
                return;
            }
            case 1: {
                AdManager adManager = AdManager.getInstance();
                HomeFragment homeFragment = this.fragment;
                if (adManager.shouldSkipAds(homeFragment.getActivity())) {
                    homeFragment.startActivity(new Intent(homeFragment.getContext(), MirroringActivity.class));
                    return;
                } else {
                    homeFragment.startActivity(new Intent(homeFragment.getActivity(), PremiumActivity.class));
                    return;
                }
            }
            case 2: {
                AdManager adManager = AdManager.getInstance();
                HomeFragment homeFragment = this.fragment;
                if (adManager.shouldSkipAds(homeFragment.getActivity())) {
                    if (!DeviceManager.getInstance(homeFragment.getContext()).isConnected()) {
                        homeFragment.startActivity(new Intent(homeFragment.getContext(), SearchActivity.class));
                        return;
                    } else if (Build.VERSION.SDK_INT >= 33) {
                        // A result other than 0, the granted value, starts the permission request,
                        // and the picker is not opened in this call.
                        if (PermissionChecker.checkSelfPermission(homeFragment.getActivity(), "android.permission.READ_MEDIA_IMAGES") != 0) {
                            homeFragment.imagePermissionLauncher.launch("android.permission.READ_MEDIA_IMAGES");
                            return;
                        } else {
                            homeFragment.pickImages();
                            return;
                        }
                    } else {
                        if (PermissionChecker.checkSelfPermission(homeFragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            homeFragment.imagePermissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                            return;
                        } else {
                            homeFragment.pickImages();
                            return;
                        }
                    }
                } else {
                    homeFragment.startActivity(new Intent(homeFragment.getActivity(), PremiumActivity.class));
                    return;
                }
            }
            default: {
                AdManager adManager = AdManager.getInstance();
                HomeFragment homeFragment = this.fragment;
                if (adManager.shouldSkipAds(homeFragment.getActivity())) {
                    // Same order as for images: connection first, then permission, then
                    // pickVideos.
                    if (!DeviceManager.getInstance(homeFragment.getContext()).isConnected()) {
                        homeFragment.startActivity(new Intent(homeFragment.getContext(), SearchActivity.class));
                        return;
                    } else if (Build.VERSION.SDK_INT >= 33) {
                        if (PermissionChecker.checkSelfPermission(homeFragment.getActivity(), "android.permission.READ_MEDIA_VIDEO") != 0) {
                            homeFragment.videoPermissionLauncher.launch("android.permission.READ_MEDIA_VIDEO");
                            return;
                        } else {
                            homeFragment.pickVideos();
                            return;
                        }
                    } else {
                        if (PermissionChecker.checkSelfPermission(homeFragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            homeFragment.videoPermissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                            return;
                        } else {
                            homeFragment.pickVideos();
                            return;
                        }
                    }
                } else {
                    homeFragment.startActivity(new Intent(homeFragment.getActivity(), PremiumActivity.class));
                    return;
                }
            }
        }
    }
}
