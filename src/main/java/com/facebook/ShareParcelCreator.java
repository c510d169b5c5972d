/*
 * One Parcelable.Creator class serves five share models, and each instance is fixed to one kind.
 * createFromParcel and newArray switch on the same kind, so a creator always builds objects and
 * arrays of one matching type. The kind is set once in the constructor and never changes.
 */
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import app.share.model.ShareLinkContent;
import app.share.model.ShareMessengerGenericContent;
import app.share.model.ShareOpenGraphAction;
import app.share.model.ShareOpenGraphContent;
import app.share.model.SharePhoto;

/**
 * Parcel creator of several share types, chosen by kind: 14 ShareLinkContent, 15
 * ShareOpenGraphAction, 16 ShareOpenGraphContent, 17 ShareMessengerGenericContent, 18 SharePhoto.
 */
public final class ShareParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ShareParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // An unknown kind throws UnsupportedOperationException here and in newArray; for example,
        // kind 13 fails on the first unparcel.
        switch (this.kind) {
            case 14:
                return new ShareLinkContent(parcel);
            case 15:
                return new ShareOpenGraphAction(parcel);
            case 16:
                return new ShareOpenGraphContent(parcel);
            case 17:
                return new ShareMessengerGenericContent(parcel);
            case 18:
                return new SharePhoto(parcel);
            default:
                throw new UnsupportedOperationException("No parcel creator of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // The array's component type matches what createFromParcel builds for the same kind; for
        // example, kind 18 gives a SharePhoto[size] filled with nulls.
        switch (this.kind) {
            case 14:
                return new ShareLinkContent[size];
            case 15:
                return new ShareOpenGraphAction[size];
            case 16:
                return new ShareOpenGraphContent[size];
            case 17:
                return new ShareMessengerGenericContent[size];
            case 18:
                return new SharePhoto[size];
            default:
                throw new UnsupportedOperationException("No parcel creator of kind " + this.kind);
        }
    }
}
