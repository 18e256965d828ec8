/*
 * Plain JUnit tests of the battery rules: voltage in mV to percent, the lowered percent shown
 * under 50, and the remaining call time with the LED on or off.
 */
package com.huawei.bluetoothheadset.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BatteryRulesTest {

    @Test
    public void voltageMapsToPercentBands() {
        assertEquals(100, CalculateCurrentBatteryLevel.getCurrentBatteryValue(4200)); // above the top entry
        assertEquals(1, CalculateCurrentBatteryLevel.getCurrentBatteryValue(3300)); // at the last entry
        assertEquals(1, CalculateCurrentBatteryLevel.getCurrentBatteryValue(3000)); // below it
        assertEquals(90, CalculateCurrentBatteryLevel.getCurrentBatteryValue(4063)); // a band start
        assertEquals(10, CalculateCurrentBatteryLevel.getCurrentBatteryValue(3655)); // the last band start
        // A voltage between two table entries, such as 4000, gives its own value of 82 rather than
        // either neighbouring band start.
        assertEquals(82, CalculateCurrentBatteryLevel.getCurrentBatteryValue(4000)); // between entries
        assertEquals(6, CalculateCurrentBatteryLevel.getCurrentBatteryValue(3540)); // in the last band
    }

    @Test
    public void displayLowersOnlyUnderFifty() {
        // 50 is shown as given; below it the shown value drops, 20 becoming 17 and 3 becoming 0.
        assertEquals(50, CalculateCurrentBatteryLevel.calculateDisplayBatteryLevel(50));
        assertEquals(17, CalculateCurrentBatteryLevel.calculateDisplayBatteryLevel(20));
        assertEquals(0, CalculateCurrentBatteryLevel.calculateDisplayBatteryLevel(3));
    }

    @Test
    public void callTimeIsLongerWithLedOff() {
        // At 100 percent the LED-off time, 264.4, exceeds the LED-on 246.3, and 0 percent gives
        // exactly 0.
        assertEquals(246.3f, CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOn(100), 0.1f);
        assertEquals(264.4f, CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOff(100), 0.1f);
        assertEquals(104.2f, CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOn(45), 0.1f);
        assertTrue(CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOff(45)
                > CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOn(45));
        assertEquals(0f, CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOn(0), 0f);
    }
}
