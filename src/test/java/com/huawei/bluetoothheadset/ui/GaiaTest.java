/*
 * Robolectric tests of the app's GAIA exchange with a headset played by Headset over shadow
 * Bluetooth. On start the app writes its LED and battery requests; replies fed into the socket are
 * parsed on the link's thread and shown on the main screen. Replies follow the packet layout
 * GaiaLink reads: start byte, version, flags, payload length, two vendor id bytes, two command id
 * bytes with 0x8000 marking an acknowledgement, then a payload whose byte 0 is the status. The
 * tests cover the battery storage rules, check bytes, error toasts and the reminder dialogs for a
 * wrong headset or a failed link.
 */
package com.huawei.bluetoothheadset.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import bluetoothheadset.huawei.alarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GaiaTest {

    /**
     * Two packets with flags 0 and an empty payload, command ids 0x0287 and 0x0302, in the order
     * the app sends them.
     */
    private static final byte[] REQUESTS = { (byte) 0xFF, 0x01, 0x00, 0x00, 0x00, 0x0A, 0x02, (byte) 0x87,
            (byte) 0xFF, 0x01, 0x00, 0x00, 0x00, 0x0A, 0x03, 0x02 };

    @Test
    public void connectedHeadsetShowsItsBattery() throws Exception {
        Headset headset = new Headset("AM07 Headset");
        MainActivity activity = headset.start();
        // written() drains everything sent so far, so an exact match also proves nothing else was
        // written before the replies.
        assertArrayEquals(REQUESTS, headset.written());

        headset.answer(activity);
        assertEquals("82%", Headset.powerValue(activity));
    }

    @Test
    public void smallRiseKeepsStoredBatteryAndDropReplacesIt() throws Exception {
        Headset headset = new Headset("am07");
        final MainActivity activity = headset.start();
        headset.answer(activity);

        // Acknowledges 0x0302 with status 0 and 0x0FD1 = 4049 mV, only 49 mV above the stored
        // 4000.
        headset.reply(0xFF, 0x01, 0x00, 0x03, 0x00, 0x0A, 0x83, 0x02, 0x00, 0x0F, 0xD1); // 4049 mV
        // This reply carries status 6 and raises a toast; packets are handled in order, so once
        // the toast shows, the 4049 mV reply has been processed too.
        headset.reply(0xFF, 0x01, 0x00, 0x01, 0x00, 0x0A, 0x82, 0x87, 0x06); // failed reply, read after it
        Headset.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The small rise leaves both the stored voltage and the 82% dial unchanged.
        assertEquals(4000, MainActivity.mOldBattery);
        assertEquals("82%", Headset.powerValue(activity));

        // A drop to 3900 mV replaces the stored value, and the dial then shows 69%.
        headset.reply(0xFF, 0x01, 0x00, 0x03, 0x00, 0x0A, 0x83, 0x02, 0x00, 0x0F, 0x3C); // 3900 mV
        Headset.waitFor(() -> "69%".equals(Headset.powerValue(activity)));
        assertEquals(3900, MainActivity.mOldBattery);
    }

    @Test
    public void packetWithCheckByteParsesLikeOneWithout() throws Exception {
        Headset headset = new Headset("AM07");
        final MainActivity activity = headset.start();
        // flags 0x01: the check byte, XOR of all bytes before it, ends the packet
        headset.reply(0xFF, 0x01, 0x01, 0x03, 0x00, 0x0A, 0x83, 0x02, 0x00, 0x0F, 0xA0, 0xC7);
        // The reading gives the same 82% as the packet without a check byte that answer() sends.
        Headset.waitFor(() -> "82%".equals(Headset.powerValue(activity)));
    }

    @Test
    public void failedStatusShowsErrorToast() throws Exception {
        Headset headset = new Headset("AM07");
        headset.start();
        // Payload length 1, command 0x8302 with the acknowledgement bit, status 1. Without that
        // bit the command is 0x0302 = 770, and status 1 is NOT_SUPPORTED, which produces the toast
        // text below.
        headset.reply(0xFF, 0x01, 0x00, 0x01, 0x00, 0x0A, 0x83, 0x02, 0x01);
        Headset.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error from remote device: command_id=770,status=Command not supported",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headsetThatIsNotAm07ShowsItsReminder() throws Exception {
        new Headset("Other headset");
        // The app accepts the names "AM07", "am07" and "AM07 Headset" in these tests but not this
        // one, so it shows the reminder and never marks the link connected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Headset.showsText(dialog.findViewById(R.id.gaiaconfirm).getRootView(),
                activity.getString(R.string.headsetremindinfo)));
        assertFalse(activity.mServerConnected);
    }

    @Test
    public void gaiaErrorShowsReminderThatConfirmCloses() throws Exception {
        Headset headset = new Headset("AM07");
        headset.socket.close(); // the headset refuses the link
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ERROR message comes from the link's own thread, so the dialog is polled for rather
        // than checked right after setup.
        Headset.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gaiaconfirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Headset.showsText(dialog.findViewById(R.id.gaiaconfirm).getRootView(),
                activity.getString(R.string.gaiaremindinfo)));

        dialog.findViewById(R.id.gaiaconfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
