/*
 * Open graph action that adds no fields; it can be rebuilt from a Parcel or from a DispatchHolder,
 * which ShareOpenGraphContent fills with a bundle.
 */
package app.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.ShareParcelCreator;

public final class ShareOpenGraphAction extends ShareOpenGraphValueContainer {
    public static final Parcelable.Creator<ShareOpenGraphAction> CREATOR = new ShareParcelCreator(15);

    public ShareOpenGraphAction(Parcel parcel) {
        super(parcel);
    }

    public ShareOpenGraphAction(DispatchHolder dispatchHolder) {
        super(dispatchHolder);
    }
}
