/*
 * An immutable profile value: all six fields are final and set once in the constructor, and any of
 * them may be null because none is checked.
 */
package com.facebook;

import android.net.Uri;

/**
 * A user's profile: id, names and profile link.
 */
public final class UserProfile {
    public final String id;
    public final String firstName;
    public final String middleName;
    public final String lastName;
    public final String name;
    public final Uri linkUri;

    public UserProfile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.name = name;
        this.linkUri = linkUri;
    }
}
