package com.facebook;

/**
 * Error reported by the Facebook SDK.
 */
public class h extends FacebookException {
}
