/*
 * Robolectric tests of the save-mode switch. Turning it on writes an LED-off packet to the
 * headset, greys the LED picture and shows a custom toast; turning it off writes the LED-on
 * packet. With no link up, nothing is written.
 */
package com.huawei.bluetoothheadset.ui;

import static com.huawei.bluetoothheadset.ui.MainActivityTest.LEFT;
import static com.huawei.bluetoothheadset.ui.MainActivityTest.RIGHT;
import static com.huawei.bluetoothheadset.ui.MainActivityTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import bluetoothheadset.huawei.alarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveModeTest {

    private static byte[] ledCommand(int on) {
        // Payload length 1 and command 0x0207, with payload byte 1 for LED on and 0 for off.
        return new byte[] { (byte) 0xFF, 0x01, 0x00, 0x01, 0x00, 0x0A, 0x02, 0x07, (byte) on };
    }

    private static int led(MainActivity activity) {
        // The drawable's resource id tells which LED picture is showing.
        return shadowOf(activity.findViewById(R.id.ledonlight).getBackground()).getCreatedFromResId();
    }

    @Test
    public void saveModeSwitchesHeadsetLed() throws Exception {
        Headset headset = new Headset("AM07");
        MainActivity activity = headset.start();
        // Drains the start-up requests so the later written() calls return only the switch's
        // packet.
        headset.written();
        headset.answer(activity);
        View saveMode = activity.findViewById(R.id.checkboxservice2);

        touch(saveMode, RIGHT);
        assertArrayEquals(ledCommand(0), headset.written());
        assertEquals(R.drawable.led_on_light_huise, led(activity));
        // The toast uses a custom view, so its text is read from the toasttext view inside it.
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext);
        assertEquals(activity.getString(R.string.toastinfo), toastText.getText().toString());

        touch(saveMode, LEFT);
        assertArrayEquals(ledCommand(1), headset.written());
        assertEquals(R.drawable.led_on_light, led(activity));
    }

    @Test
    public void saveModeSendsNothingBeforeLinkIsUp() throws Exception {
        Headset headset = new Headset("AM07");
        // With the profile reported disconnected, the app never opens the GAIA link, so the switch
        // has nothing to write to.
        Headset.setConnected(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(activity.findViewById(R.id.checkboxservice2), RIGHT);
        assertEquals(0, headset.written().length);
    }
}
