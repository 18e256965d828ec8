/*
 * Maps a raw voltage reading to a battery percentage by table lookup, and lowers small percentages
 * for display. getCurrentBatteryValue first picks one of ten ten-point bands from level_battery,
 * then calculateBatteryLevel finds the point inside that band from the matching row of
 * batteryArray. calculateDisplayBatteryLevel is a separate step applied to a percentage already
 * computed.
 */
package com.huawei.bluetoothheadset.util;

public class CalculateCurrentBatteryLevel
{
    /**
     * Upper boundary of each ten-point band, descending; each entry equals the first value of the
     * same row in batteryArray.
     */
    private static Integer[] level_battery =
    {
            4172,
            4063,
            3977,
            3905,
            3837,
            3792,
            3763,
            3741,
            3708,
            3655
    };
    /**
     * Ten descending readings per band; in row r, a reading below column i and at or above column
     * i+1 scores (9-r)*10+(9-i). Equal neighbours such as 4137,4137 can never pass that test, so
     * their step is skipped.
     */
    private static int[][] batteryArray =
    {
        {
                4172,4154,4137,4137,4125,4103,4103,4092,4073,4073
        },
        {
            4063,4045,4045,4036,4027,4018,4001,4001,3993,3985
        },
        {
            3977,3970,3955,3955,3948,3941,3934,3920,3920,3913
        },
        {
            3905,3898,3891,3891,3877,3869,3863,3856,3849,3842
        },
        {
            3837,3830,3825,3825,3816,3811,3807,3807,3799,3796
        },
        {
            3792,3788,3788,3782,3779,3779,3773,3773,3768,3766
        },
        {
            3763,3758,3758,3756,3754,3750,3750,3748,3746,3744
        },
        {
            3741,3736,3736,3733,3727,3727,3724,3724,3717,3713
        },
        {
            3708,3698,3698,3688,3688,3682,3675,3669,3669,3660
        },
        {
            3655,3622,3602,3570,3540,3508,3474,3438,3389,3300
        }      
    };
    public static int getCurrentBatteryValue(int cur_battery_vol)
    {
        int index = 0;
        // Readings at or above 4172 are capped at 100 and those at or below the last table entry,
        // 3300, are floored at 1, so the lookups below only see readings strictly inside the
        // table.
        if (cur_battery_vol >= level_battery[0])
        {
            index = 100;
        }
        else
            if (cur_battery_vol <= batteryArray[9][9])
            {
                index = 1;
            }
            else
                if (cur_battery_vol >= level_battery[9])
                {
                    // The i+1 access never reaches index 10: readings here are at least 3655, so
                    // the loop returns from a band or matches a boundary before i reaches 9, and
                    // at i=9 only 3655 itself can arrive, which the equality test catches.
                    for (int i = 0; i < 10; i++)
                    {
                        if (level_battery[i] == cur_battery_vol)
                        {
                            // An exact boundary gives a round value, e.g. 4063 at i=1 gives 90.
                            index = (10 - i) * 10;
                            break;
                        }
                        if ((cur_battery_vol < level_battery[i]) && (cur_battery_vol > level_battery[i + 1]))
                        {
                            return calculateBatteryLevel(i, cur_battery_vol);
                        }
                    }
                }
                else
                {
                    // Readings between 3300 and 3655 fall in the last band, which has no lower
                    // boundary in level_battery.
                    return calculateBatteryLevel(9, cur_battery_vol);
                }
                
        return index;
    }
    private static int calculateBatteryLevel(int bigIndex, int cur_battery_vol)
    {
        // When no step matches, the band floor is returned, e.g. 4070 in band 0 gives 90. Example:
        // 4150 in band 0 matches i=1 (4154 > 4150 >= 4137) and gives 98.
        int index = (9 - bigIndex) * 10;
        int[] sub_array = batteryArray[bigIndex];
        for (int i = 0; i < 9; i++)
        {
            if ((sub_array[i] > cur_battery_vol) && (cur_battery_vol >= sub_array[i + 1]))
            {
                index = (9 - bigIndex) * 10 + (9 - i);
                break;
            }
        }  
        return index;  
    }
    public static int calculateDisplayBatteryLevel(int batteryValue)
    {
        int batteryLevel = batteryValue;
        // Only values below 50 are lowered, by round(5 * 0.8^(v/10)): 0 becomes -5 and is clamped
        // to 0, 10 becomes 6, 40 becomes 38 and 49 becomes 47.
        if(batteryValue < 50)
        {
            batteryLevel = (int) (batteryValue - Math.round(5.0 * Math.pow(0.8f, batteryValue / 10.0f)));
            if(batteryLevel < 0)
            {
                batteryLevel = 0;
            }
        }
        
        return batteryLevel;
    }
}
