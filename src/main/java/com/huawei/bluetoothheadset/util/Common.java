/*
 * Holds process-wide state and helpers: keys and accessors for one SharedPreferences file, integer
 * message codes, shared objects such as a Timer, a Handler and the theme list, a parser that
 * builds that list from an XML resource, and a lookup of the foreground task's package context.
 * Each preference getter and setter opens the file afresh, so a value committed through one is
 * read back by the others. imageXMLParser reads the saved theme value while parsing, so
 * setThemePreferencesState must run before it for the theme flags to reflect a new choice.
 */
package com.huawei.bluetoothheadset.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.util.Log;

import bluetoothheadset.huawei.alarm.R;

import com.huawei.bluetoothheadset.ui.ThemeModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Common {
    /**
     * Keys in the preference file: ALARM_KEY and SOUND_KEY hold booleans that read as true when
     * unset, while THEME_KEY and BATTERY_KEY hold ints that read as 0 when unset.
     */
    public final static String ALARM_KEY = "serviceState";
    public final static String BATTERY_KEY = "batteryState";
    public final static String THEME_KEY = "themeState";
    public final static String SOUND_KEY = "soundState";
    /**
     * Name of the one preference file that every accessor in this class opens.
     */
    public final static String SHAREDPREFERENCES_KEY = "service";
    
    /**
     * The codes in this block are all distinct, so they can be told apart in one switch, though
     * the numbers are not contiguous: 1-8, then 17-22.
     */
    public static final int SERVER_CONNECTED = 1;
    public static final int SERVER_DISCONNECTED = 2;
    public static final int SERVER_CONNECT_ERROR = 3;
    public static final int SERVER_GET_HEADSET_LED_CONTROL_ENABLE = 4;
    public static final int SERVER_GET_HEADSET_LED_CONTROL_DISABLE = 5;
    public static final int SERVER_GET_HEADSET_POWER = 6;
    public static final int SERVER_SET_HEADSET_LED_ON = 7;
    public static final int SERVER_SET_HEADSET_LED_OFF = 8;
    public static final int HEADSET_DEVICE_CONNECTED = 20;
    public static final int HEADSET_DEVICE_CONNECTION_UPDATE = 22;
    public static final int HEADSET_DEVICE_DISCONNECTED = 21;
    public static final int GET_HEADSET_CONNECTION_REALSTATE_CONNECTED = 17;
    public static final int GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED = 18;
    public static final int GET_HEADSET_CONNECTION_REALSTATE_UNSUPPORT = 19;  
    
    /**
     * Matches the string value of the platform's BluetoothProfile.EXTRA_STATE intent extra key.
     */
    public static final String BLUETOOTH_HEADSET_CONNECTION_STATE_KEY = "android.bluetooth.profile.extra.STATE";
    /**
     * Process-wide mutable values with no accessors; any code may read or overwrite them, and they
     * start as null, null, false and -1.
     */
    public static String deviceAddress = null;  
    
    public static Dialog mHeadsetUnconnectedAlert = null;
    public static boolean alertDialogIsShowed = false;
    public static int realPreConnectState = -1;

    /**
     * 1000 lies outside every other code in this class, so it cannot collide with them in a shared
     * switch.
     */
    public static final int MSG_ANIMATE = 1000;
    /**
     * Integer division: 1000 / 60 evaluates to 16, not 16.67.
     */
    public static final int ANIMATION_FRAME_DURATION = 1000 / 60;
    public static final boolean DEBUG_MODE = false;
    

    /**
     * Both objects are created when the class is first loaded. new Handler() binds to the Looper
     * of the loading thread and throws if that thread has none, so Common must first be touched
     * from a thread with a Looper, such as the main thread.
     */
    public static Timer timer = new Timer();
    public static Handler handler = new Handler();
    
    
    /**
     * Rebuilt by imageXMLParser, which clears it first; it stays empty until that method runs.
     */
    public static ArrayList<ThemeModel> themeList = new ArrayList<ThemeModel>(); 
    
    /**
     * Never assigned in this class; it stays null until other code sets it.
     */
    public static Context globalContext = null;
    /**
     * Writes one boolean under state_key and commits synchronously. state is a boxed Boolean, so
     * passing null throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void changeSharedPreferencesState(String state_key,Boolean state,Context context)
    {

        // Every accessor passes the same file name and mode, so all of them read and write the
        // same stored values.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY,Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(state_key, state);
        editor.commit();
    }
    public static boolean getSoundSharedPreferencesState(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY,Context.MODE_WORLD_READABLE);
        // Reads as true when the key has never been written.
        return sharedPreferences.getBoolean(SOUND_KEY, true);
    }
    public static boolean getAlarmSharedPreferencesState(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY,Context.MODE_WORLD_READABLE);
        return sharedPreferences.getBoolean(ALARM_KEY, true);
    }
    /**
     * Returns the saved value, or 0 if none was saved; imageXMLParser compares it with each
     * theme's style resource id.
     */
    public static int getThemePreferencesState(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY,Context.MODE_WORLD_READABLE);
        return sharedPreferences.getInt(THEME_KEY,0);
    }
    /**
     * Stores style as an int; only a style resource id will match a theme in imageXMLParser and
     * mark it as selected.
     */
    public static void setThemePreferencesState(Context context,int style)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY,Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(THEME_KEY,style);
        editor.commit();        
    }
    /**
     * Saves a battery value that getOldBatteryLevel returns later, or 0 if nothing was saved.
     */
    public static void setOldBatteryLevel(Context context,int value)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY,Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(BATTERY_KEY,value);
        editor.commit();        
    }
    public static int getOldBatteryLevel(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_KEY,Context.MODE_WORLD_READABLE);
        return sharedPreferences.getInt(BATTERY_KEY,0);
    }
    /**
     * Rebuilds themeList from the theme_data XML resource. A START_TAG named theme opens a new
     * ThemeModel, each known child tag sets one field from its text, and the matching END_TAG
     * marks the model selected or not and appends it. Resource names in the text become ids
     * through getIdentifier, which returns 0 for a name it cannot find.
     */
    public static void imageXMLParser(Context context)
    {
        // Clearing first stops repeated calls from duplicating themes; if parsing fails partway,
        // the list holds only the themes whose closing tag was reached.
        themeList.clear();
        ThemeModel themeModel = null;
        XmlResourceParser xmlPullParser = context.getResources().getXml(R.xml.theme_data);
        try 
        {
            // Only START_TAG and END_TAG change anything; text and other events fall through the
            // switch, which has no default.
            for(int state = xmlPullParser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = xmlPullParser.next())
            {
                switch(state)
                {
                    case XmlPullParser.START_DOCUMENT:{break;}              
                    case XmlPullParser.START_TAG:
                        {
                            // Child tags are only handled inside a theme element. Outside one,
                            // themeModel is null and the setter throws NullPointerException.
                            if(xmlPullParser.getName().equals("theme"))
                            {
                                themeModel = new ThemeModel();
                            }
                            else
                                if(xmlPullParser.getName().equals("index"))
                                {
                                    // Each child handler steps once with next() to reach the
                                    // element's text before calling getText; the loop's own next()
                                    // then moves to the child's END_TAG, which the END_TAG case
                                    // ignores because its name is not theme.
                                    xmlPullParser.next();
                                    // Integer.parseInt throws NumberFormatException for
                                    // non-numeric or missing text; that exception is not among
                                    // those caught below and propagates after the finally block
                                    // closes the parser.
                                    themeModel.setThemeIndex(Integer.parseInt(xmlPullParser.getText()));
                                }
                                else
                                    if(xmlPullParser.getName().equals("name"))
                                    {
                                        xmlPullParser.next();
                                        // The text is a string resource name; if it does not
                                        // resolve, getIdentifier returns 0 and getString throws
                                        // Resources.NotFoundException, which also propagates.
                                        themeModel.setThemeName(context.getResources()
                                                .getString(context.getResources().getIdentifier(
                                                        xmlPullParser.getText(), "string", context.getPackageName())));
                                    }
                                    else
                                        if(xmlPullParser.getName().equals("pic"))
                                        {
                                            xmlPullParser.next();
                                            // Drawable and style lookups only store the id, so an
                                            // unresolved name stores 0 rather than failing here.
                                            themeModel
                                                    .setThemeIconId(context.getResources().getIdentifier(
                                                            xmlPullParser.getText(), "drawable",
                                                            context.getPackageName()));
                                        }
                                        else
                                            if(xmlPullParser.getName().equals("style"))
                                            {
                                                xmlPullParser.next();
                                                themeModel.setThemeStyleId(context.getResources().getIdentifier(
                                                        xmlPullParser.getText(), "style", context.getPackageName()));
                                            }
                                            else
                                                if(xmlPullParser.getName().equals("rotatenote"))
                                                {
                                                    xmlPullParser.next();
                                                    themeModel.setRotateNoteId(context.getResources().getIdentifier(
                                                            xmlPullParser.getText(), "drawable",
                                                            context.getPackageName()));
                                                }
                                                else
                                                    if(xmlPullParser.getName().equals("rotateplane"))
                                                    {
                                                        xmlPullParser.next();
                                                        themeModel.setRotatePlaneId(context.getResources().getIdentifier(
                                                                xmlPullParser.getText(), "drawable",
                                                                context.getPackageName()));
                                                    }
                                                    else
                                                        if(xmlPullParser.getName().equals("rotatelightbright"))
                                                        {
                                                            xmlPullParser.next();
                                                            themeModel.setRotateLightBrightId(context.getResources()
                                                                    .getIdentifier(xmlPullParser.getText(), "drawable",
                                                                            context.getPackageName()));
                                                        }
                                                        else
                                                            if(xmlPullParser.getName().equals("rotatelightdark"))
                                                            {
                                                                xmlPullParser.next();
                                                                themeModel.setRotateLightDarkId(context.getResources()
                                                                        .getIdentifier(xmlPullParser.getText(),
                                                                                "drawable", context.getPackageName()));
                                                            }
                                                            else
                                                                if(xmlPullParser.getName().equals("switchbutton"))
                                                                {
                                                                    xmlPullParser.next();
                                                                    themeModel.setSwitchButtonId(context.getResources()
                                                                            .getIdentifier(xmlPullParser.getText(),
                                                                                    "drawable",
                                                                                    context.getPackageName()));
                                                                }
                                                                else
                                                                    if(xmlPullParser.getName().equals("switchbackon"))
                                                                    {
                                                                        xmlPullParser.next();
                                                                        themeModel
                                                                                .setSwitchBackOnId(context.getResources()
                                                                                        .getIdentifier(
                                                                                                xmlPullParser.getText(),
                                                                                                "drawable",
                                                                                                context
                                                                                                        .getPackageName()));
                                                                    }
                                                                    else
                                                                        if(xmlPullParser.getName()
                                                                                .equals("switchbackoff"))
                                                                        {
                                                                            xmlPullParser.next();
                                                                            themeModel
                                                                                    .setSwitchBackOffId(context.getResources()
                                                                                            .getIdentifier(
                                                                                                    xmlPullParser
                                                                                                            .getText(),
                                                                                                    "drawable",
                                                                                                    context
                                                                                                            .getPackageName()));
                                                                        }
                                                                        else
                                                                            if(xmlPullParser.getName().equals(
                                                                                    "background"))
                                                                            {
                                                                                xmlPullParser.next();
                                                                                themeModel
                                                                                        .setBackgroundId(context.getResources()
                                                                                                .getIdentifier(
                                                                                                        xmlPullParser
                                                                                                                .getText(),
                                                                                                        "drawable",
                                                                                                        context
                                                                                                                .getPackageName()));
                                                                            }
                                                                            else
                                                                                if(xmlPullParser.getName().equals(
                                                                                        "flowback"))
                                                                                {
                                                                                    xmlPullParser.next();
                                                                                    themeModel.setFlowBackId(context.getResources()
                                                                                            .getIdentifier(
                                                                                                    xmlPullParser
                                                                                                            .getText(),
                                                                                                    "drawable",
                                                                                                    context
                                                                                                            .getPackageName()));
                                                                                }
                                                                                else
                                                                                    if(xmlPullParser.getName()
                                                                                            .equals("time"))
                                                                                    {
                                                                                        xmlPullParser.next();
                                                                                        themeModel.setTimeId(context.getResources()
                                                                                                .getIdentifier(
                                                                                                        xmlPullParser
                                                                                                                .getText(),
                                                                                                        "drawable",
                                                                                                        context
                                                                                                                .getPackageName()));
                                                                                    }
                            break;                            
                        }
                    case XmlPullParser.END_TAG:
                        {
                            if(xmlPullParser.getName().equals("theme"))
                            {
                                // Every theme whose style id equals the saved value gets state 1
                                // and the rest get 0; two themes with the same style id would both
                                // be marked.
                                if(themeModel.getThemeStyleId() == getThemePreferencesState(context.getApplicationContext()))
                                {
                                    themeModel.setThemeState(1);                                 
                                }
                                else
                                {
                                    themeModel.setThemeState(0);
                                }
                                themeList.add(themeModel);
                                // Reset so the next theme starts from a new object; the list keeps
                                // its own reference to this one.
                                themeModel = null;
                            }
                            break;                            
                        }
                 }
            }
            
                
         } 
         catch (UnsupportedEncodingException e) 
         {
             
             // UnsupportedEncodingException is a subclass of IOException, so its catch must stay
             // before the IOException one or the code will not compile; each handler only prints
             // the stack trace.
             e.printStackTrace();
         }
         catch (XmlPullParserException e)
         {
            
             e.printStackTrace();
         }
         catch (IOException e)
         {
            
             e.printStackTrace();
         }      
         finally
         {
             // Runs on every exit path, including runtime exceptions that propagate out of the
             // loop.
             xmlPullParser.close();
         }
         
    }
    /**
     * Returns a Context for the package whose activity is on top of the most recent running task,
     * or null if that package cannot be found. getRunningTasks(1) asks for at most one task, and
     * get(0) throws IndexOutOfBoundsException when the list comes back empty.
     */
    public static Context getCurrentSystemContext(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        String packageName = cn.getPackageName();
        
        Context mContext = null;
        Log.d("GHL", "topActivity=="+packageName);
        try {
            // The two flags request a context that can also load that package's code; on
            // NameNotFoundException the stack trace is printed and mContext stays null.
            mContext = context.createPackageContext(packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mContext;
    }
}
