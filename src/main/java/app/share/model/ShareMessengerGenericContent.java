package app.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.t_2;

/**
 * All state is read by the parent container's parcel constructor.
 */
public final class ShareMessengerGenericContent extends ShareOpenGraphValueContainer {
    public static final Parcelable.Creator<ShareMessengerGenericContent> CREATOR = new t_2(17);

    public ShareMessengerGenericContent(Parcel parcel) {
        super(parcel);
    }
}
