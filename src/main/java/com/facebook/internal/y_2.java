package com.facebook.internal;

import org.json.JSONObject;

import com.facebook.h;

/**
 * Result of a request for the user's own profile: g gets the JSON on success, l the error.
 */
public interface y_2 {
    void g(JSONObject json);

    void l(h error);
}
