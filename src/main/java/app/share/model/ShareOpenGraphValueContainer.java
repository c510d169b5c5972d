/*
 * Base for parcelable Open Graph value holders: the values live in one Bundle, which is either
 * read from a parcel or copied from a holder's bundle, and which is written back whole.
 */
package app.share.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Open Graph values kept in a bundle, by key (for example "og:type").
 */
public abstract class ShareOpenGraphValueContainer implements Parcelable {
    public final Bundle bundle;

    public ShareOpenGraphValueContainer(Parcel parcel) {
        // The class loader lets the bundle rebuild parcelable values that this app defines.
        this.bundle = parcel.readBundle(ShareOpenGraphValueContainer.class.getClassLoader());
    }

    /**
     * Takes a copy of the bundle that the holder's target is.
     */
    public ShareOpenGraphValueContainer(DispatchHolder dispatchHolder) {
        // The target must be a Bundle or the cast throws. clone is shallow, so later puts into the
        // holder's bundle don't show here, but mutable values inside are shared.
        this.bundle = (Bundle) ((Bundle) dispatchHolder.target).clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.bundle);
    }
}
