/*
 * Photo data that can be passed across processes as a Parcel. The extras bundle is written first
 * through writeExtras, then the bitmap, URL, flag and caption, and the constructor reads them back
 * in that same order. The boolean travels as one byte, 1 or 0, and any nonzero byte reads as true.
 */
package app.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.ShareParcelCreator;

public final class SharePhoto implements Parcelable {
    public static final Parcelable.Creator<SharePhoto> CREATOR = new ShareParcelCreator(18);
    public final String caption;
    public final Bitmap bitmap;
    public final Uri imageUrl;
    public final boolean userGenerated;
    public final Bundle extras;

    public SharePhoto(Parcel parcel) {
        this.extras = parcel.readBundle();
        this.bitmap = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        this.imageUrl = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.userGenerated = parcel.readByte() != 0;
        this.caption = parcel.readString();
    }

    /**
     * Writes the extras bundle as the first value of the photo's parcel layout.
     */
    public final void writeExtras(Parcel out, int flags) {
        out.writeBundle(this.extras);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        writeExtras(parcel, flags);
        parcel.writeParcelable(this.bitmap, 0);
        parcel.writeParcelable(this.imageUrl, 0);
        parcel.writeByte(this.userGenerated ? (byte) 1 : (byte) 0);
        parcel.writeString(this.caption);
    }
}
