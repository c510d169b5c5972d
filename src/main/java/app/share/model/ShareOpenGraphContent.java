/*
 * Open graph content that adds an action and a preview property name to the shared fields. The
 * constructor copies the parceled action's bundle into a new bundle, wraps it in a DispatchHolder
 * and builds a fresh action from that holder. The action is written before the preview name and
 * read back in the same order.
 */
package app.share.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.ShareParcelCreator;

public final class ShareOpenGraphContent extends ShareContent {
    public static final Parcelable.Creator<ShareOpenGraphContent> CREATOR = new ShareParcelCreator(16);

    public final ShareOpenGraphAction action;
    public final String previewPropertyName;

    public ShareOpenGraphContent(Parcel parcel) {
        super(parcel);
        // The holder only carries the bundle into the ShareOpenGraphAction constructor; its type
        // is not used there.
        DispatchHolder dispatchHolder = new DispatchHolder(0, false);
        Bundle bundle = new Bundle();
        dispatchHolder.target = bundle;
        ShareOpenGraphAction shareOpenGraphAction = (ShareOpenGraphAction) parcel.readParcelable(ShareOpenGraphAction.class.getClassLoader());
        // With no parceled action the new action wraps an empty bundle, so action is never null.
        if (shareOpenGraphAction != null) {
            Bundle bundle2 = shareOpenGraphAction.bundle;
            // Cloning keeps the new action from sharing its bundle with the parceled one.
            Bundle bundle3 = (Bundle) bundle2.clone();
            ((Bundle) dispatchHolder.target).putAll(bundle3);
            bundle.putString("og:type", bundle2.getString("og:type"));
        }
        this.action = new ShareOpenGraphAction(dispatchHolder);
        this.previewPropertyName = parcel.readString();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // app.share.model.ShareContent, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(this.action, 0);
        parcel.writeString(this.previewPropertyName);
    }
}
