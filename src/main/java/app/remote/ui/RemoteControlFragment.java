/*
 * Builds the remote keypad screen: ten digit keys, a menu key and an input key, each given a
 * KeyClickListener whose action selects the code sent. After each send, the listener calls
 * countClickAd, which counts taps on the AdManager singleton. When the count reaches the
 * configured interval, countClickAd shows or loads an interstitial. A banner is added unless ads
 * are skipped.
 */
package app.remote.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.gartavio.tclremote.R;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.media.RemoteSettings;

public class RemoteControlFragment extends Fragment {

    public ImageButton digit1;
    public ImageButton digit2;
    public ImageButton digit3;
    public ImageButton digit4;
    public ImageButton digit5;
    public ImageButton digit6;
    public ImageButton digit7;
    public ImageButton digit8;
    public ImageButton digit9;
    public ImageButton digit0;

    public ImageButton inputButton;

    public ImageButton menuButton;
    public FrameLayout adContainer;


    /**
     * Counts only while a device IP is stored or casting is active; with neither, it returns
     * before touching any ad state.
     */
    public final void countClickAd() {
        String host = RemoteSettings.getInstance(getContext()).getDeviceIp();
        if (host == null || host.length() <= 0) {
            if (!DeviceManager.getInstance(getActivity()).isCasting()) {
                return;
            }
        }

        if (AdManager.getInstance().shouldSkipAds(getActivity())) {

            // Ads are skipped

        } else {

            int clicksAdsInterval = 0; // used when no preferences are available
            SharedPreferences sharedPref = (SharedPreferences) RemoteSettings.getInstance(getContext()).target;
            if (sharedPref != null) {
                // The interval defaults to 5. The ad step runs only on the tap where counter
                // equals it exactly; with 5, that is the fifth counted tap. counter lives on the
                // AdManager singleton and is not reset in this method.
                clicksAdsInterval = sharedPref.getInt("clicksAdsInterval", 5);
            }

            AdManager.getInstance().counter++;
            if (AdManager.getInstance().counter == clicksAdsInterval) {
                AdManager adManager = AdManager.getInstance();
                InterstitialAd interstitialAd = adManager.interstitialAd;
                if (interstitialAd != null) {
                    // A ready interstitial is shown on AdManager's own context. Otherwise,
                    // showWhenLoaded is set before loadInterstitial is called, so the flag is
                    // already in place when loading starts.
                    interstitialAd.show((Activity) adManager.context);
                } else {
                    adManager.showWhenLoaded = true;
                    adManager.loadInterstitial();
                }
            }

        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote, container, false);
        digit1 = view.findViewById(R.id.k1);
        digit2 = view.findViewById(R.id.k2);
        digit3 = view.findViewById(R.id.k3);
        digit4 = view.findViewById(R.id.k4);
        digit5 = view.findViewById(R.id.k5);
        digit6 = view.findViewById(R.id.k6);
        digit7 = view.findViewById(R.id.k7);
        digit8 = view.findViewById(R.id.k8);
        digit9 = view.findViewById(R.id.k9);
        digit0 = view.findViewById(R.id.k0);
        inputButton = view.findViewById(R.id.inputButton);
        menuButton = view.findViewById(R.id.mainMenuButton);
        adContainer = view.findViewById(R.id.banner);

        // digit1 to digit9 take actions 3 to 11 and digit0 takes 0. With KeyClickListener, digit1
        // therefore sends 8, digit8 sends 15, digit9 reaches the default and sends 16, and digit0
        // sends 7.
        digit1.setOnClickListener(new KeyClickListener(this, 3));
        digit2.setOnClickListener(new KeyClickListener(this, 4));
        digit3.setOnClickListener(new KeyClickListener(this, 5));
        digit4.setOnClickListener(new KeyClickListener(this, 6));
        digit5.setOnClickListener(new KeyClickListener(this, 7));
        digit6.setOnClickListener(new KeyClickListener(this, 8));
        digit7.setOnClickListener(new KeyClickListener(this, 9));
        digit8.setOnClickListener(new KeyClickListener(this, 10));
        digit9.setOnClickListener(new KeyClickListener(this, 11));
        digit0.setOnClickListener(new KeyClickListener(this, 0));

        // Menu uses action 1, which sends 82, and input uses action 2, which sends 178.
        menuButton.setOnClickListener(new KeyClickListener(this, 1));
        inputButton.setOnClickListener(new KeyClickListener(this, 2));

        if (!AdManager.getInstance().shouldSkipAds(getActivity())) {
            AdManager.getInstance().showBanner(getActivity(), adContainer);
        }

        return view;
    }
}
