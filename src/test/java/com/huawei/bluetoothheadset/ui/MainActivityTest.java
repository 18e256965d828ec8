/*
 * Robolectric tests of the main screen with no headset link. They cover the splash dialog and
 * classic-theme defaults shown at start, and the alarm and sound switches saving their states to
 * shared preferences and restoring them in a new activity. They also check that the about button
 * opens AboutActivity. touch() and the LEFT and RIGHT positions are shared with SaveModeTest for
 * driving the switches.
 */
package com.huawei.bluetoothheadset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import bluetoothheadset.huawei.alarm.R;

import com.huawei.bluetoothheadset.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A tap at RIGHT turns a switch on and one at LEFT turns it off, as the stored states below
     * show.
     */
    static final float RIGHT = 70; // on the 80-pixel switch track
    static final float LEFT = 10;

    /** A finger put down and lifted at x. */
    static void touch(View view, float x) {
        // Both events share one time and y = 10, so the view sees a tap at x with no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void startShowsSplashThenClassicDial() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The test sleeps 4.3 s of real time, then idles the looper so anything due runs before
        // checking that the splash is gone.
        Thread.sleep(4300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());

        // With no headset connected, the dial shows "0% " with its trailing space, the theme is
        // Classic, and the classic background and lit LED drawables are set.
        assertEquals("0% ", Headset.powerValue(activity));
        assertEquals(R.style.APP_Theme_Classic, Common.getThemePreferencesState(activity));
        assertEquals(R.drawable.bg_new, shadowOf(activity.findViewById(R.id.background).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.led_on_light, shadowOf(activity.findViewById(R.id.ledonlight).getBackground()).getCreatedFromResId());
    }

    @Test
    public void alarmAndSoundSwitchesStoreTheirStates() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] switches = { R.id.checkboxservice, R.id.checkboxservice1 };
        for (int id : switches) {
            // Touching at LEFT turns both switches off, which the Common getters then report as
            // false.
            touch(activity.findViewById(id), LEFT);
        }
        assertFalse(Common.getAlarmSharedPreferencesState(activity));
        assertFalse(Common.getSoundSharedPreferencesState(activity));
        for (int id : switches) {
            touch(activity.findViewById(id), RIGHT);
        }
        // The file "service" and the keys "serviceState" and "soundState" are read with default
        // false, so true here proves both were written.
        assertTrue(activity.getSharedPreferences("service", 0).getBoolean("serviceState", false));
        assertTrue(activity.getSharedPreferences("service", 0).getBoolean("soundState", false));
        for (int id : switches) {
            touch(activity.findViewById(id), LEFT);
        }

        // A fresh activity reads the stored false states back into both switches.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.checkboxservice)).isToggleState());
        assertFalse(((SwitchButton) again.findViewById(R.id.checkboxservice1)).isToggleState());
    }

    @Test
    public void aboutOpensAndBackClosesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.about).performClick();
        // The click only records the intent; a second activity is built from it below.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals(about.getString(R.string.about),
                ((TextView) about.findViewById(R.id.about_title)).getText().toString());
        about.findViewById(R.id.aboutback).performClick();
        assertTrue(about.isFinishing());
    }
}
