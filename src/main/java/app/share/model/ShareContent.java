/*
 * Base for shareable content that crosses process boundaries as a Parcel. The constructor reads
 * the shared fields in exactly the order writeToParcel writes them, and subclasses call super
 * first and then read or write their own fields after these, so both sides must keep the same
 * sequence. An empty people list read back becomes null, and the hashtag field is always a
 * non-null object rebuilt through the builder.
 */
package app.share.model;

import sharebuilder.ShareContentBuilder;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShareContent implements Parcelable {
    public final Uri contentUrl;
    public final List peopleIds;
    public final String placeId;
    public final String pageId;
    public final String ref;
    public final ShareHashtag shareHashtag;

    public ShareContent(Parcel parcel) {
        contentUrl = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        ArrayList readArrayList = new ArrayList();
        parcel.readStringList(readArrayList);
        // An empty list is stored as null; a non-empty one is wrapped read-only.
        peopleIds = readArrayList.size() == 0 ? null : Collections.unmodifiableList(readArrayList);
        placeId = parcel.readString();
        pageId = parcel.readString();
        ref = parcel.readString();
        ShareContentBuilder shareContentBuilder = new ShareContentBuilder();
        ShareHashtag shareHashtag = (ShareHashtag) parcel.readParcelable(ShareHashtag.class.getClassLoader());
        // With no parceled hashtag the builder stays empty, yet a hashtag object is still created.
        if (shareHashtag != null) {
            shareContentBuilder.hashtag = shareHashtag.hashtag;
        }
        this.shareHashtag = new ShareHashtag(shareContentBuilder);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(contentUrl, 0);
        parcel.writeStringList(peopleIds);
        parcel.writeString(placeId);
        parcel.writeString(pageId);
        parcel.writeString(ref);
        parcel.writeParcelable(shareHashtag, 0);
    }
}
