/*
 * Any button of the dialog it is attached to, whatever the which value, starts loading an unmuted
 * native ad through AdManager.
 */
package com.gartavio.tclremote;

import android.content.DialogInterface;

import app.ads.AdManager;

public final class AdDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdManager.getInstance().loadUnmutedNativeAd();
    }
}
