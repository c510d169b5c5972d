/*
 * A parcelable holding one hashtag string. writeToParcel writes it, and CREATOR reads it back
 * through a ShareContentBuilder into the constructor, so hashtag is the only field the two must
 * keep in step.
 */
package app.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import sharebuilder.ShareContentBuilder;

/**
 * A hashtag attached to shared content; hashtag may be null.
 */
public final class ShareHashtag implements Parcelable {
    public static final Parcelable.Creator<ShareHashtag> CREATOR = new Parcelable.Creator<ShareHashtag>() {
        @Override
        public ShareHashtag createFromParcel(Parcel parcel) {
            // Reading mirrors writeToParcel, one string, so any new field has to be written and
            // read in the same order.
            ShareContentBuilder builder = new ShareContentBuilder();
            builder.hashtag = parcel.readString();
            return new ShareHashtag(builder);
        }

        @Override
        public ShareHashtag[] newArray(int size) {
            return new ShareHashtag[size];
        }
    };

    public final String hashtag;

    public ShareHashtag(ShareContentBuilder builder) {
        this.hashtag = builder.hashtag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null, and readString gives null back.
        parcel.writeString(this.hashtag);
    }
}
