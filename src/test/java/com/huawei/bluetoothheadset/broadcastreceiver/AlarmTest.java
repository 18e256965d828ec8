/*
 * Robolectric tests of the headset-disconnect alarm. Each test sends the Bluetooth headset
 * connection-state broadcast through the main looper, then checks the alert dialog, wake lock,
 * battery text and ringtone playback that follow. setUp clears the static alarm state in Common,
 * makes MainActivity the top task and gives the notification ringtone a playable sound. It also
 * records every MediaPlayer created, so ringing() can tell whether the alarm sound is playing. The
 * two smaller tests turn the alarm or sound switch off through Common's shared preferences.
 */
package com.huawei.bluetoothheadset.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import bluetoothheadset.huawei.alarm.R;

import com.huawei.bluetoothheadset.ui.Headset;
import com.huawei.bluetoothheadset.ui.MainActivity;
import com.huawei.bluetoothheadset.util.Common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
    private Application app;
    private Headset headset;

    @Before
    public void setUp() throws Exception {
        // Common's fields are static, so without this reset a previous test's remembered state or
        // dialog would carry over; -1 matches neither connection state.
        Common.realPreConnectState = -1;
        Common.mHeadsetUnconnectedAlert = null;
        app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The shadow ActivityManager reports this one task, with MainActivity on top, to any code
        // that asks which activity is running.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));

        Uri ring = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, ring);
        // Robolectric has no ringtone player service: the ringtone plays the fallback sound locally
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A ring volume of 5 rather than 0 keeps the ring stream from being muted.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registers a connected headset profile with one device, whose device object the
        // broadcasts below carry.
        headset = new Headset("AM07");
    }

    private void broadcast(int state, int previous) {
        // The adapter's profile state is set to match the broadcast, so code that queries the
        // adapter sees the same state the intent carries.
        Headset.setConnected(state == BluetoothProfile.STATE_CONNECTED);
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, previous)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset.device));
        // Idling runs the receiver and any work it posts before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean ringing() {
        // True as soon as any recorded player is in the STARTED state.
        return players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void disconnectAlarmsAndReconnectClosesIt() throws Exception {
        MainActivity activity = headset.start();
        headset.answer(activity);

        // Going from connected to disconnected opens the alert with its text and takes a wake
        // lock. The battery dial falls back to "0% " and the GAIA link is marked down.
        broadcast(BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED);
        assertTrue(Common.mHeadsetUnconnectedAlert.isShowing());
        assertTrue(Headset.showsText(Common.mHeadsetUnconnectedAlert.findViewById(R.id.confirm).getRootView(),
                app.getString(R.string.headset_disconnect_alert_info)));
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        assertEquals("0% ", Headset.powerValue(activity));
        assertFalse(activity.mServerConnected);
        // Playback is polled for rather than asserted at once; waitFor keeps idling the looper for
        // up to about five seconds.
        Headset.waitFor(this::ringing);

        Common.mHeadsetUnconnectedAlert.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Common.mHeadsetUnconnectedAlert.isShowing());
        assertFalse(ringing());

        broadcast(BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED);
        assertFalse(Common.mHeadsetUnconnectedAlert.isShowing()); // the same state acts once
        // Clearing the remembered state to -1 makes the next identical disconnect count as new, so
        // the alert opens again.
        Common.realPreConnectState = -1;
        broadcast(BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED);
        assertTrue(Common.mHeadsetUnconnectedAlert.isShowing());

        ShadowBluetoothDevice.reset(); // the phone hands a new socket to the next link
        // A fresh Headset registers the device again and gives the link a new socket to reconnect
        // through.
        new Headset("AM07");
        // Disconnected to connected closes the alert, and the app reconnects its GAIA link on the
        // link's own thread, hence the wait below.
        broadcast(BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(Common.mHeadsetUnconnectedAlert.isShowing());
        Headset.waitFor(() -> activity.mServerConnected);
    }

    @Test
    public void alarmSwitchOffShowsNoDialog() {
        Common.changeSharedPreferencesState(Common.ALARM_KEY, false, app);
        broadcast(BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED);
        // With the alarm switch off, the disconnect never creates the dialog, so the field keeps
        // the null set in setUp.
        assertNull(Common.mHeadsetUnconnectedAlert);
    }

    @Test
    public void soundSwitchOffShowsDialogWithoutRing() throws Exception {
        Common.changeSharedPreferencesState(Common.SOUND_KEY, false, app);
        broadcast(BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED);
        assertTrue(Common.mHeadsetUnconnectedAlert.isShowing());
        // Real time passes, so a delayed start of the sound would have happened before the check.
        Thread.sleep(1500);
        assertFalse(ringing());
    }
}
