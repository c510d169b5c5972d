// Stand-in for Amazon WhisperLink's WhisperPlay activity, which is not served: the app's code
// only keeps a reference to one.
package com.amazon.whisperlink.services.android;

import android.app.Activity;

public class DefaultAndroidWhisperPlayActivity extends Activity {
}
