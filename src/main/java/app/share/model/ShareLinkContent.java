/*
 * Link content that extends the shared fields with a description, title, image URL and quote.
 * After super handles the base fields, the constructor reads these four and writeToParcel writes
 * them in the same order, so reordering either side would shift every later value. CREATOR is how
 * the platform rebuilds instances from a Parcel.
 */
package app.share.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.ShareParcelCreator;

public final class ShareLinkContent extends ShareContent {
    public static final Parcelable.Creator<ShareLinkContent> CREATOR = new ShareParcelCreator(14);

    public final String contentDescription;
    public final String contentTitle;
    public final Uri imageUrl;
    public final String quote;

    public ShareLinkContent(Parcel parcel) {
        super(parcel);
        this.contentDescription = parcel.readString();
        this.contentTitle = parcel.readString();
        this.imageUrl = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.quote = parcel.readString();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // app.share.model.ShareContent, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.contentDescription);
        parcel.writeString(this.contentTitle);
        parcel.writeParcelable(this.imageUrl, 0);
        parcel.writeString(this.quote);
    }
}
