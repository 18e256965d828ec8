/*
 * Robolectric tests of theme selection. openThemes starts the main screen, clicks its theme
 * button, pauses it and builds ThemeActivity from the recorded intent. Choosing another theme
 * stores it, finishes the list and redraws the main screen when it resumes. Choosing the theme
 * already in use stores nothing and keeps the list open.
 */
package com.huawei.bluetoothheadset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bluetoothheadset.huawei.alarm.R;

import com.huawei.bluetoothheadset.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * Kept so a test can resume the main screen after choosing a theme.
     */
    private ActivityController<MainActivity> main;

    private ThemeActivity openThemes() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.theme).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), started.getComponent().getClassName());
        // Pausing here lets the later resume() run the main screen's redraw, as when returning
        // from the theme list.
        main.pause();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, started).setup().get();
        // Without populating, the shadow ListView has no child rows to read or click.
        shadowOf(themes.getListView()).populateItems();
        return themes;
    }

    private static String text(ListView list, int row, int id) {
        // Reads the text of one view inside one list row.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void chosenThemeRedrawsMainScreen() {
        ThemeActivity themes = openThemes();
        ListView list = themes.getListView();
        assertEquals(3, list.getChildCount());
        assertEquals("Classic", text(list, 0, R.id.ItemTitle));
        // The row of the current theme shows the "used" label; the others show "use".
        assertEquals(themes.getString(R.string.used), text(list, 0, R.id.confirmButton));
        assertEquals("Interstellar", text(list, 1, R.id.ItemTitle));
        assertEquals(themes.getString(R.string.use), text(list, 1, R.id.confirmButton));
        assertEquals("Shadow", text(list, 2, R.id.ItemTitle));

        list.getChildAt(1).findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.APP_Theme_Interstellar, Common.getThemePreferencesState(themes));
        assertTrue(themes.isFinishing());

        // Resuming the paused main screen loads the new theme's background.
        main.resume();
        View background = main.get().findViewById(R.id.background);
        assertEquals(R.drawable.theme_xingji_big_new, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void themeInUseStoresNothingAndBackCloses() {
        ThemeActivity themes = openThemes();
        themes.getListView().getChildAt(0).findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.APP_Theme_Classic, Common.getThemePreferencesState(themes));
        // Clicking the theme already in use neither stores anything nor closes the list.
        assertFalse(themes.isFinishing());

        themes.findViewById(R.id.back).performClick();
        assertTrue(themes.isFinishing());
    }
}
