/*
 * Presses the remote screens of MainActivity against two local TV servers. RokuTv takes keys as
 * HTTP posts and held arrows over an authenticated ECP session. AndroidTv is paired first and
 * takes keys as protobuf or legacy packets, along with text and voice. Each server logs what it
 * receives in received, and until and await poll those logs while idling the main looper with its
 * clock moving, because the TVs answer from other threads. A saved deviceIp selects the Roku, and
 * pairing through RemoteConnection selects the Android TV.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.ads.EcpWebSocketClient;
import app.media.RemoteSettings;
import app.remote.pairing.PairingThread;
import app.remote.pairing.RemoteConnection;
import app.remote.ui.RemoteControlFragment;
import app.remote.ui.RemoteFragment;
import tv.AndroidTv;
import tv.RokuTv;

/** The remote screens' keys, text and voice, against the stand-in TVs. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    private static final String ROKU = "127.0.0.7";
    private static final String ATV = "127.0.0.2";
    /**
     * The Android TV server listens on this port at ATV; pair connects to it.
     */
    private static final int ATV_PORT = 7466;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void freshState() {
        AdManager.instance = null;
        RemoteSettings.instance = null;
        DeviceManager.instance = null;
        // a new queue, so that an earlier test's ECP worker does not take this test's keys
        DeviceManager.workerSource = null;
        RemoteConnection.instance = null;
        EcpWebSocketClient.instance = null;
        // a microphone that gives a buffer every 20 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
                return size;
            }
        });
    }

    @After
    public void closeConnection() {
        if (RemoteConnection.instance != null) RemoteConnection.instance.release();
        // Removes the microphone source so the next test installs its own.
        ShadowAudioRecord.clearSource();
    }

    private void saveTv(String ip) {
        // The Roku is chosen by the deviceIp stored in the "SmartRemote" preferences. commit makes
        // the value readable as soon as the call returns.
        app.getSharedPreferences("SmartRemote", Context.MODE_PRIVATE).edit().putString("deviceIp", ip).commit();
    }

    private RemoteFragment openRemote() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The key page is found by the tag "page1"; the keypad is "page2".
        return (RemoteFragment) main.getSupportFragmentManager().findFragmentByTag("page1");
    }

    /** Lets the main looper run (its clock moving on) until done, up to 10 s. */
    private void until(BooleanSupplier done, Object what) throws InterruptedException {
        // Each pass runs 50 ms of looper time and sleeps 20 ms of real time. After 10 s of
        // wall-clock time it fails with what, e.g. "Timed out: voice begin in [...]".
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("Timed out: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void await(List<String> received, String part) throws InterruptedException {
        // Matches by substring, so "bytes" is satisfied by any line that contains it.
        until(() -> received.stream().anyMatch(line -> line.contains(part)), part + " in " + received);
    }

    private static void touch(View view, int action) {
        // Only the action differs between calls; times and coordinates are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Pairs as DialogButtonListener does, with the code the TV shows, then waits for the connection. */
    private RemoteConnection pair(AndroidTv tv, boolean protobuf) throws InterruptedException {
        RemoteConnection connection = RemoteConnection.getInstance(app);
        // connect(port, host, protobuf) starts pairing; the wait needs both the TV's code and the
        // connection's pairing thread.
        connection.connect(ATV_PORT, ATV, protobuf);
        until(() -> tv.pairingCode != null && connection.pairingThread != null, "pairing code");
        PairingThread thread = connection.pairingThread;
        // Hands over the code as the dialog does: secret is written and notify is called under the
        // thread's monitor, which wakes the thread waiting for the code.
        synchronized (thread) {
            thread.secret = tv.pairingCode;
            thread.notify();
        }
        // Pairing counts as done once the TV logs "configure code" (protobuf) or "legacy
        // handshake".
        await(tv.received, protobuf ? "configure code" : "legacy handshake");
        return connection;
    }

    @Test
    @Config(qualifiers = "long")
    public void rokuKeysAndHeldArrowsReachTheRoku() throws Exception {
        RokuTv tv = new RokuTv(ROKU);
        tv.start();
        try {
            saveTv(ROKU);
            RemoteFragment remote = openRemote();
            assertEquals(1, remote.layoutVariant);
            View[] buttons = {remote.selectButton, remote.powerButton, remote.backButton, remote.homeButton,
                    remote.instantReplayButton, remote.infoButton, remote.revButton, remote.fwdButton, remote.playButton,
                    remote.volumeUpButton, remote.volumeDownButton, remote.muteButton};
            List<String> expected = new ArrayList<>();
            for (String key : new String[]{"Select", "Power", "Back", "Home", "InstantReplay", "Info", "Rev", "Fwd",
                    "Play", "VolumeUp", "VolumeDown", "VolumeMute"}) {
                expected.add("POST /keypress/" + key);
            }
            // All twelve keys are clicked before the wait, so once VolumeMute arrives the whole
            // log must equal expected, in the same order.
            for (View button : buttons) button.performClick();
            await(tv.received, "POST /keypress/VolumeMute");
            assertEquals(expected, tv.received);

            // a held arrow: key-down on touch, key-up on release, over the authenticated ECP session
            touch(remote.upButton, MotionEvent.ACTION_DOWN);
            await(tv.received, "ecp-session key-down Up");
            touch(remote.upButton, MotionEvent.ACTION_UP);
            await(tv.received, "ecp-session key-up Up");
            assertTrue(tv.received.contains("ecp-session authenticate ok"));
            // a touch that the system cancels releases the key as well
            touch(remote.rightButton, MotionEvent.ACTION_DOWN);
            await(tv.received, "ecp-session key-down Right");
            touch(remote.rightButton, MotionEvent.ACTION_CANCEL);
            await(tv.received, "ecp-session key-up Right");
        } finally {
            tv.stop();
        }
    }

    @Test
    public void rokuWithoutTvSaysSoAndHeldArrowsReconnectAfterTheTvRestarts() throws Exception {
        RokuTv tv = new RokuTv(ROKU);
        tv.start();
        try {
            RemoteFragment remote = openRemote();
            assertEquals(0, remote.layoutVariant);
            remote.homeButton.performClick();
            // With no saved TV, both a click and a touch down give this toast and send nothing;
            // reset clears it so the second check sees a new toast.
            assertEquals("No Smart TV Device Connected", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            touch(remote.leftButton, MotionEvent.ACTION_DOWN);
            assertEquals("No Smart TV Device Connected", ShadowToast.getTextOfLatestToast());
            assertTrue(tv.received.isEmpty());

            saveTv(ROKU);
            touch(remote.leftButton, MotionEvent.ACTION_DOWN);
            await(tv.received, "ecp-session key-down Left");
            // the TV goes off and on: the session ends, and the next held arrow opens a new one
            tv.stop();
            DeviceManager devices = DeviceManager.getInstance(main);
            // Waiting for socketReady to drop means the key-up after the restart has to open a new
            // session. Clearing received shows the authentication came from that session.
            until(() -> !devices.socketReady, "session end");
            tv.start();
            tv.received.clear();
            touch(remote.leftButton, MotionEvent.ACTION_UP);
            await(tv.received, "ecp-session key-up Left");
            assertTrue(tv.received.contains("ecp-session authenticate ok"));
        } finally {
            tv.stop();
        }
    }

    @Test
    public void androidTvKeysReachTheTv() throws Exception {
        AndroidTv tv = new AndroidTv(ATV, ATV_PORT);
        tv.start();
        try {
            // the Remote page is made before pairing; shown again, it works with the TV paired since
            openRemote();
            pair(tv, true);
            // Switching to settings and back shows the Remote page again; it is then looked up by
            // its tag once more.
            main.findViewById(R.id.tab_settings).performClick();
            main.findViewById(R.id.tab_remote).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RemoteFragment remote = (RemoteFragment) main.getSupportFragmentManager().findFragmentByTag("page1");
            View[] buttons = {remote.rightButton, remote.selectButton, remote.powerButton, remote.backButton,
                    remote.homeButton, remote.instantReplayButton, remote.infoButton, remote.revButton, remote.fwdButton,
                    remote.playButton, remote.volumeUpButton, remote.volumeDownButton, remote.muteButton,
                    remote.downButton, remote.upButton, remote.leftButton};
            // codes[i] is the code the TV must log for buttons[i]. received is cleared before each
            // click, so a match can only come from that click.
            int[] codes = {22, 23, 26, 4, 3, 4, 284, 88, 87, 85, 24, 25, 164, 20, 19, 21};
            for (int i = 0; i < codes.length; i++) {
                tv.received.clear();
                buttons[i].performClick();
                await(tv.received, "key " + codes[i] + " press");
            }
            main.findViewById(R.id.tab_keypad).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RemoteControlFragment pad = (RemoteControlFragment) main.getSupportFragmentManager().findFragmentByTag("page2");
            View[] keys = {pad.digit0, pad.digit1, pad.digit2, pad.digit3, pad.digit4, pad.digit5, pad.digit6,
                    pad.digit7, pad.digit8, pad.digit9, pad.menuButton, pad.inputButton};
            // Matched to keys by position, in the same way as codes above.
            int[] keyCodes = {7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 82, 178};
            for (int i = 0; i < keys.length; i++) {
                tv.received.clear();
                keys[i].performClick();
                await(tv.received, "key " + keyCodes[i] + " press");
            }
        } finally {
            tv.stop();
        }
    }

    @Test
    public void legacyAndroidTvGetsKeysAndTextAsPackets() throws Exception {
        AndroidTv tv = new AndroidTv(ATV, ATV_PORT);
        tv.start();
        try {
            // A legacy pairing: a click sends a key down and a key up, so the test waits for the
            // up and then checks that the down came first.
            pair(tv, false);
            RemoteFragment remote = openRemote();
            remote.selectButton.performClick();
            await(tv.received, "key 23 up");
            assertTrue(tv.received.contains("key 23 down"));
            remote.inputButton.performClick();
            // The input button only records the intent for InputActivity; the test builds the
            // activity from that intent.
            InputActivity input = Robolectric.buildActivity(InputActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            input.inputField.append("h");
            // Appending sends the text as typed, and clearing the field sends key 67.
            await(tv.received, "text \"h\"");
            input.inputField.getText().clear();
            await(tv.received, "key 67 up");
        } finally {
            tv.stop();
        }
    }

    @Test
    public void typingOnARokuSendsLettersBackspaceAndSelect() throws Exception {
        RokuTv tv = new RokuTv(ROKU);
        tv.start();
        try {
            RemoteFragment remote = openRemote();
            remote.inputButton.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(InputActivity.class.getName(), intent.getComponent().getClassName());
            InputActivity input = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
            // no TV saved: nothing is sent, and Enter is still taken
            input.inputField.append("x");
            assertTrue(input.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));

            saveTv(ROKU);
            input.inputField.append("a");
            // a paste of two characters sends both
            input.inputField.append("bc");
            // The field holds "xabc", with "x" typed before a TV was saved. delete(3, 4) removes
            // "c", which goes out as one Backspace.
            input.inputField.getText().delete(3, 4);
            input.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            await(tv.received, "POST /keypress/Select");
            // The "x" typed while no TV was saved is not in the log.
            assertEquals(List.of("POST /keypress/Lit_a", "POST /keypress/Lit_b", "POST /keypress/Lit_c",
                    "POST /keypress/Backspace", "POST /keypress/Select"), tv.received);
        } finally {
            tv.stop();
        }
    }

    @Test
    public void typingOnAnAndroidTvAndTheTvsTextFieldComingBack() throws Exception {
        AndroidTv tv = new AndroidTv(ATV, ATV_PORT);
        tv.start();
        try {
            pair(tv, true);
            openRemote();
            // the TV's text field takes focus: the main screen opens the typing screen, filled
            tv.sendTextField("Search", "ab", 2);
            until(() -> shadowOf(main).peekNextStartedActivity() != null, "typing screen");
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(InputActivity.class.getName(), intent.getComponent().getClassName());
            InputActivity input = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
            assertEquals("ab", input.inputField.getText().toString());
            assertEquals("Search", input.inputField.getHint().toString());

            input.inputField.append("cd");
            // "cd" appended to "ab": the TV logs the whole text "abcd" and the inserted "cd".
            await(tv.received, "text \"abcd\" inserted \"cd\"");
            // Removing the "d" of "abcd" goes out as key 67.
            input.inputField.getText().delete(3, 4);
            await(tv.received, "key 67 press");
            // the TV changes its field: the screen shows it, cursor where the TV says
            tv.sendTextField("Search", "hello", 5);
            until(() -> input.inputField.getText().toString().equals("hello"), "field update");
            // The cursor sits at 5, the end of "hello", as the TV asked.
            assertEquals(5, input.inputField.getSelectionStart());
            input.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            await(tv.received, "key 66 press");
            // After Enter is sent as key 66, the typing screen closes.
            assertTrue(input.isFinishing());
        } finally {
            tv.stop();
        }
    }

    @Test
    public void androidTvOffAndOnAgain() throws Exception {
        AndroidTv tv = new AndroidTv(ATV, ATV_PORT);
        tv.start();
        try {
            RemoteConnection connection = pair(tv, true);
            RemoteFragment remote = openRemote();
            tv.stop();
            // The connection must notice that the TV went away before the key is pressed.
            until(() -> connection.connectionLost, "connection lost");
            // a key while the TV is off: the reconnect fails and the key waits
            remote.homeButton.performClick();
            // The failed state: no socket, the handler thread still alive and no reconnect
            // scheduled, which leaves the key waiting.
            until(() -> connection.socket == null && connection.handlerThread != null && !connection.reconnectScheduled,
                    "failed reconnect");
            // typing without a connection: back to the TV search
            remote.inputButton.performClick();
            InputActivity input = Robolectric.buildActivity(InputActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            // Typing with no connection sends the user to SearchActivity.
            input.inputField.append("a");
            until(() -> shadowOf(main).peekNextStartedActivity() != null, "search screen");
            assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // the TV is back: the next key reconnects and goes out
            tv.start();
            // received is cleared after the restart, so the wait is for the back key, key 4.
            tv.received.clear();
            remote.backButton.performClick();
            await(tv.received, "key 4 press");
        } finally {
            tv.stop();
        }
    }

    @Test
    public void voiceStreamsToTheTvUntilTheTvStopsIt() throws Exception {
        AndroidTv tv = new AndroidTv(ATV, ATV_PORT);
        tv.start();
        try {
            pair(tv, true);
            // The permission is granted beforehand, so the speech button starts recording with no
            // prompt.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            RemoteFragment remote = openRemote();
            // the typing screen is shown over the main screen and closed again
            remote.inputButton.performClick();
            // Takes MainActivity through pause, stop, restart, start and resume, as when the
            // typing screen covers it and closes; the speech button must still be visible
            // afterwards.
            screen.pause().stop().restart().start().resume();
            assertEquals(View.VISIBLE, remote.speechButton.getVisibility());
            remote.speechButton.performClick();
            assertTrue(remote.recording);
            AudioRecord microphone = remote.audioRecord;
            await(tv.received, "voice begin");
            await(tv.received, "bytes");
            // When the TV ends the voice session, recording stops, the thread is cleared and the
            // AudioRecord is released (STATE_UNINITIALIZED).
            tv.stopVoice();
            await(tv.received, "voice end");
            assertFalse(remote.recording);
            assertNull(remote.recordingThread);
            // the microphone is given back
            assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.getState());
        } finally {
            tv.stop();
        }
    }

    /** Answers the screen's pending permission request as the system does. */
    private void answerPermission(int result) {
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        // The grant is recorded first, so that a permission check agrees with the result being
        // delivered.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(mic);
        // Delivers the result under the requestPermissions key with the code of the last request,
        // with names and results in the extras as the framework packs them.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(main).getLastRequestedPermission().requestCode, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", mic)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void voiceWaitsForTheMicrophonePermission() throws Exception {
        AndroidTv tv = new AndroidTv(ATV, ATV_PORT);
        tv.start();
        try {
            pair(tv, true);
            RemoteFragment remote = openRemote();
            // denied: the voice stays off
            remote.speechButton.performClick();
            // Denied: no recording starts, and the next click asks again.
            answerPermission(PackageManager.PERMISSION_DENIED);
            assertFalse(remote.recording);
            // granted on request: it starts
            remote.speechButton.performClick();
            answerPermission(PackageManager.PERMISSION_GRANTED);
            assertTrue(remote.recording);
            await(tv.received, "voice begin");
        } finally {
            tv.stop();
        }
    }
}
