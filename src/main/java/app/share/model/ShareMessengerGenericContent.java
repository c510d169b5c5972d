/*
 * Parcelable content that adds no fields of its own, relying wholly on the inherited value
 * container and a CREATOR to rebuild it.
 */
package app.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.ShareParcelCreator;

public final class ShareMessengerGenericContent extends ShareOpenGraphValueContainer {
    public static final Parcelable.Creator<ShareMessengerGenericContent> CREATOR = new ShareParcelCreator(17);

    public ShareMessengerGenericContent(Parcel parcel) {
        super(parcel);
    }
}
