package com.facebook.internal;

import android.os.Bundle;

/**
 * Told when a Facebook web dialog completes: with its result values, or with the error that ended
 * it.
 */
public interface E_2 {
    void m(Bundle values, com.facebook.h error);
}
