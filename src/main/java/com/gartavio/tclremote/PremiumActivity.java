/*
 * Premium upgrade screen. The close button goes through onBackPressed, which leaves the screen and
 * then shows an interstitial unless AdManager says to skip ads. The upgrade button starts the
 * in-app purchase through PremiumClickListener. On creation the screen labels the offer by whether
 * the device supports voice input, pulses the card and makes itself AdManager's context. It also
 * sets a billing connect callback when a billing client exists, and listens for CLOSE_PREMIUM
 * broadcasts until destroyed.
 */
package com.gartavio.tclremote;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.core.ProxyReceiver;
import app.dispatch.ConnectCallback;

public class PremiumActivity extends AppCompatActivity {

    public final ProxyReceiver closeReceiver = new ProxyReceiver(this, 6);

    public Button upgradeButton;

    public CardView animatedCard;
    public TextView statusText;

    @Override
    public final void onBackPressed() {
        // super runs first, so the screen is already leaving when the interstitial is shown.
        super.onBackPressed();
        if (!AdManager.getInstance().shouldSkipAds(this)) {
            AdManager manager = AdManager.getInstance();
            InterstitialAd interstitialAd = manager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                // no ad ready yet: show it as soon as it is loaded
                manager.showWhenLoaded = true;
                manager.loadInterstitial();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        ImageButton closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new PremiumClickListener(PremiumActivity.this, 0));
        upgradeButton = findViewById(R.id.upgrade);
        animatedCard = findViewById(R.id.speech_card);
        statusText = findViewById(R.id.remote_status_text);

        LinearLayout animatedContainer = findViewById(R.id.status_container);

        if (DeviceManager.getInstance(PremiumActivity.this).supportsVoiceInput()) {
            statusText.setText("Keyboard & Voice Input");
        }
        else {
            statusText.setText("Keyboard Input");
        }
        ScaleAnimation anim = new ScaleAnimation(
                1f, 1.075f, // Начальный и конечный масштаб по X
                1f, 1.075f, // Начальный и конечный масштаб по Y
                Animation.RELATIVE_TO_SELF, 0.5f, // Центр анимации по X
                Animation.RELATIVE_TO_SELF, 0.5f  // Центр анимации по Y
        );
        anim.setFillAfter(true);
        anim.setDuration(900); // Длительность анимации
        anim.setRepeatMode(ScaleAnimation.REVERSE); // Пульсация туда-обратно
        anim.setRepeatCount(ScaleAnimation.INFINITE); // Бесконечное повторение

        animatedCard.setAnimation(anim);
        // AdsInitListener fills context only while it is null, so it does not overwrite this
        // assignment.
        AdManager.getInstance().context = this;
        // The callback is set only when both the helper and its client exist; any exception here
        // is ignored and the screen still opens.
        try {
            if (AdManager.getInstance().billingHelper != null &&
                    AdManager.getInstance().billingHelper.billingClient != null) {
                AdManager.getInstance().billingHelper.setConnectCallback(new ConnectCallback(this, 25));
            }
        } catch (Exception ignored) {
        }

        //register receiver
        LocalBroadcastManager.getInstance(PremiumActivity.this).registerReceiver(closeReceiver,
                new IntentFilter("CLOSE_PREMIUM"));

        upgradeButton.setOnClickListener(new PremiumClickListener(PremiumActivity.this, 1));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(PremiumActivity.this).unregisterReceiver(closeReceiver);
    }
}
