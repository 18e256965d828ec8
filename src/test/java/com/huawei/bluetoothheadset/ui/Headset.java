package com.huawei.bluetoothheadset.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bluetoothheadset.huawei.alarm.R;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the headset, played on Robolectric's Bluetooth shadows: a connected headset profile
 * with one device, whose GAIA bytes pass through the shadow RFCOMM socket.
 */
public class Headset {

    public static final String ADDRESS = "00:11:22:33:44:55";

    public final BluetoothDevice device;
    public final BluetoothSocket socket;

    public Headset(String name) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        BluetoothHeadset proxy = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(proxy).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, proxy);
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        setConnected(true);
    }

    public static void setConnected(boolean connected) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET,
                connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Everything the app has written to the headset so far. */
    public byte[] written() throws IOException {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return bytes;
    }

    public void reply(int... bytes) throws IOException {
        for (int b : bytes) {
            shadowOf(socket).getInputStreamFeeder().write(b);
        }
        shadowOf(socket).getInputStreamFeeder().flush();
    }

    /** Runs the main looper until the condition holds, for the link's own thread to deliver. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the app with this headset and waits until its LED and battery requests are written. */
    public MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.mServerConnected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /** Answers the requests: LED on, battery 4000 mV, which the dial shows as 82%. */
    public void answer(final MainActivity activity) throws Exception {
        reply(0xFF, 0x01, 0x00, 0x02, 0x00, 0x0A, 0x82, 0x87, 0x00, 0x01);
        reply(0xFF, 0x01, 0x00, 0x03, 0x00, 0x0A, 0x83, 0x02, 0x00, 0x0F, 0xA0);
        waitFor(() -> "82%".equals(powerValue(activity)));
    }

    public static String powerValue(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.powervalue)).getText().toString();
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
