/*
 * Shows a Bluetooth headset's battery as a rotating dial pointer and a percentage, with switches
 * for an alarm setting, its sound and an LED-off save mode. onCreate reads the theme and the last
 * saved battery value, builds the views, then asks for a HEADSET profile proxy and opens a
 * GaiaLink to the first connected device whose name contains AM07. mServerHandler receives the
 * link's CONNECTED, ERROR and reply messages. After CONNECTED it requests the LED state and
 * battery, then polls the battery every 30 s, and the replies redraw the light image, the
 * save-mode switch and the dial. mHeadsetConnectStateHandler is handed to
 * BluetoothStateChangeListener, which is registered in onResume and unregistered in onPause, and
 * reacts to headset connect, disconnect and LED requests. mOldBattery is persisted in onPause and
 * onDestroy and reloaded in onCreate and onResume.
 */
package com.huawei.bluetoothheadset.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bluetoothheadset.huawei.alarm.R;

import com.csr.gaia.android.library.Gaia;
import com.csr.gaia.android.library.GaiaCommand;
import com.csr.gaia.android.library.GaiaLink;
import com.huawei.bluetoothheadset.broadcastreceiver.BluetoothStateChangeListener;
import com.huawei.bluetoothheadset.util.CalculateCurrentBatteryLevel;
import com.huawei.bluetoothheadset.util.CalculateCurrentRemainCallTime;
import com.huawei.bluetoothheadset.util.Common;
import com.huawei.bluetoothheadset.util.ImageDisplayTools;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams", "DefaultLocale" })
public class MainActivity extends Activity implements OnToggleStateChangedListener {

    // Copy of the alarm preference, read by initBluetoothHeadsetServiceState before
    // initContentView uses it as the alarm switch's starting state, and updated when that switch
    // is toggled.
    private boolean mBluetoothHeadsetServiceState = false;

    // Written by the battery timer's thread as well as the UI thread.
    public volatile boolean mServerConnected = false; // indicate whether am07 gaia connected

    // Becomes true only when a 0x287 reply has status byte 0; every LED command send checks it
    // together with mServerConnected, so LED commands do nothing before that reply arrives.
    private boolean mHeadsetLedControlEnabled = false; // indicate whether support headset led control

    // Starts true; picks the bright or dark light image and which remaining-call-time formula
    // initBatteryUi uses.
    private boolean mIsLedOn = true;

    // Style resource id compared with ThemeModel.getThemeStyleId to choose images; 0 means nothing
    // stored and is replaced by the classic theme in onCreate.
    private int mTheme;

    // Converted value from CalculateCurrentBatteryLevel.getCurrentBatteryValue, used for both the
    // call-time and the displayed percentage calculations.
    private int mBattery;// current battery level value
    // Static, so it survives activity instances. 0 means no known reading, and the next battery
    // reply is then shown directly instead of being compared with it.
    public static int mOldBattery = 0;// history battery level value

    // Pointer position on a 0 to 150 scale, where 5 is both the rest position and the minimum; the
    // battery reply handler compares it with 5 to tell whether the pointer is at rest.
    private float mCurrentAngle = 5;// current rotation angle of the dial pointer
    // True between onPause and onResume; while set, HEADSET_DEVICE_CONNECTED is ignored and
    // onResume restarts discovery instead.
    private boolean mOnPause = false;// indicate that whether the activity is on pause

    // Height returned when the time image is set, passed with mScreenHeight to SaveModeToast to
    // position the toast.
    private int mTimeHeight = 0; // time picture height
    // Filled from real display metrics in initContentView; half the width is the pivot x of the
    // pointer rotation.
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;

    private TextView mBatteryValue;
    private ImageView mImageViewLight;
    private ImageView mImageViewRotateButton;
    private ImageView mImageViewTime;
    private RelativeLayout mBackgroundRelativeLayout;
    private RelativeLayout mFlowBackRelativeLayout;
    private Button mThemeButton;
    private Button mAboutButton;
    private SwitchButton mAlarmSwitchButton;// bluetooth headset service open close button
    private SwitchButton mAlarmSoundSwitchButton;// alarm prompt tone open close button
    private SwitchButton mSaveModeSwitchButton;// headset cellphone battery save mode open close button
    // Each SwitchButton is tagged with one of these, and onToggleStateChanged reads the tag back
    // to tell which switch fired, so the three values must differ.
    private final int SWITCH_TYPE_OF_ALARM = 20;
    private final int SWITCH_TYPE_OF_SOUND = 25;
    private final int SWITCH_TYPE_OF_SAVEMODE = 30;

    // Created once in connectToGaia and reused for later connects; its receive handler is
    // mServerHandler.
    private GaiaLink mGaiaLink;// GAIA protocol relation
    // Last reply taken from a message in handleUnhandledMessage.
    private GaiaCommand mCommand;
    private AlertDialog mGaiaRemindAlert;// prompt dialog when server is not connected
    // Compared in showRemindAlert to decide whether the existing dialog can be reshown or must be
    // rebuilt.
    private int mGaiaRemindAlertType;// type whose layout mGaiaRemindAlert shows

    // Dialog types for showRemindAlert; any other value gets the headset layout.
    public final int REMIND_DIALOG_TYPE_GAIA_CONNECT_FAILED = 40;
    public final int REMIND_DIALOG_TYPE_HEADSET_IS_NOT_AM07 = 50;

    // Profile and proxy from the latest getProfileProxy callback, kept so the proxy can be closed
    // when replaced and in disconnectControlServer.
    private int mProfile;
    private BluetoothProfile mProxy;
    private BluetoothAdapter mBluetoothAdapter;
    private Timer mGetBatteryLevelTimer;// periodically requests the battery level while gaia is connected

    // Timer and splash dialog from startDialog; the timer is cancelled in onDestroy.
    private Timer mStartDialogTimer;
    private Dialog mStartDialog;

    // A new receiver instance is created on every onResume and unregistered in onPause.
    private BluetoothStateChangeListener mBluetoothStateChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start, so the splash is shown and the theme comes from
        // preferences; after recreation the saved theme is used and written back so preferences
        // agree with it.
        if (savedInstanceState == null) {
            startDialog(); // start dialog
            mTheme = Common.getThemePreferencesState(this);
        } else {
            mTheme = savedInstanceState.getInt("theme");
            Common.setThemePreferencesState(this, mTheme);
        }

        // 0 means no theme was ever stored, so the classic theme is used and saved.
        if (mTheme == 0) {
            mTheme = R.style.APP_Theme_Classic;
            Common.setThemePreferencesState(this, R.style.APP_Theme_Classic);
        }
        // restore the last known battery level
        mOldBattery = Common.getOldBatteryLevel(this);

        // load theme file
        Common.imageXMLParser(this);

        // Must come before initContentView, whose findViewById calls need this layout.
        setContentView(R.layout.mainoptionlayout); // set layout xml

        // Must run before initContentView, which sets the alarm switch from this state.
        initBluetoothHeadsetServiceState();

        initContentView();

        // Starts looking for a connected headset and opening the GAIA link.
        initHeadsetControlServer();

        // From here on, headset connect, disconnect and LED messages from
        // BluetoothStateChangeListener reach mHeadsetConnectStateHandler.
        BluetoothStateChangeListener.setHandler(mHeadsetConnectStateHandler);

    }

    // Shows the splash dialog, which startTimerTask closes 4000 ms later; the timer is created
    // only once per activity, so the task is scheduled at most once.
    private void startDialog() {
        mStartDialog = new Dialog(this, R.style.Transparent);
        mStartDialog.setContentView(R.layout.start_dialog_layout);
        mStartDialog.show();
        if (null == mStartDialogTimer) {
            mStartDialogTimer = new Timer();
            mStartDialogTimer.schedule(startTimerTask, 4000);
        }
    }

    // Listens for headset connection-state broadcasts; called on every onResume and paired with
    // unregisterReceiver in onPause.
    private void registerStateChangeListener() {
        mBluetoothStateChangeListener = new BluetoothStateChangeListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mBluetoothStateChangeListener, intentFilter);
    }

    /**
     * initialize UI
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initContentView() {
        Log.d("GHL", "oldbattery =====" + mOldBattery);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full display size, including system bar areas.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        mBackgroundRelativeLayout = (RelativeLayout) findViewById(R.id.background);
        mFlowBackRelativeLayout = (RelativeLayout) findViewById(R.id.flowbackground);

        mBatteryValue = (TextView) findViewById(R.id.powervalue);
        mAlarmSwitchButton = (SwitchButton) findViewById(R.id.checkboxservice);
        // The alarm switch starts from the saved alarm state and the sound switch from the sound
        // preference. The save-mode switch starts off and not focusable, and becomes focusable
        // only on CONNECTED.
        mAlarmSwitchButton.setToggleState(mBluetoothHeadsetServiceState);
        mAlarmSwitchButton.setmChangedListener(this);
        mAlarmSwitchButton.setSwitchButtonType(SWITCH_TYPE_OF_ALARM);
        mAlarmSwitchButton.setFocusable(true);

        mAlarmSoundSwitchButton = (SwitchButton) findViewById(R.id.checkboxservice1);
        mAlarmSoundSwitchButton.setToggleState(Common.getSoundSharedPreferencesState(this));
        mAlarmSoundSwitchButton.setmChangedListener(this);
        mAlarmSoundSwitchButton.setSwitchButtonType(SWITCH_TYPE_OF_SOUND);
        mAlarmSoundSwitchButton.setFocusable(true);

        mSaveModeSwitchButton = (SwitchButton) findViewById(R.id.checkboxservice2);
        mSaveModeSwitchButton.setToggleState(false);
        mSaveModeSwitchButton.setmChangedListener(this);
        mSaveModeSwitchButton.setSwitchButtonType(SWITCH_TYPE_OF_SAVEMODE);
        mSaveModeSwitchButton.setFocusable(false);

        mImageViewLight = (ImageView) findViewById(R.id.ledonlight);
        mImageViewTime = (ImageView) findViewById(R.id.time);
        mImageViewRotateButton = (ImageView) findViewById(R.id.rotatebutton);

        initRotateDrawable();// all ImageView initialization and alarm on/off control component initialization
        // The battery UI needs the rotate images already set up.
        initBatteryUi(0);

        mThemeButton = (Button) findViewById(R.id.theme);
        mThemeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(MainActivity.this, ThemeActivity.class);
                startActivity(i);
            }
        });

        mAboutButton = (Button) findViewById(R.id.about);
        mAboutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(MainActivity.this, AboutActivity.class);
                startActivity(i);

            }
        });

    }

    // ------------------------------pop-up dialog-------------------------------------------------------------------------
    public void showRemindAlert(int type) {
        // The dialog is built on the first call and again when the type changes, with the layout
        // picked from the type. Later calls with the same type only reshow that dialog.
        if (null != mGaiaRemindAlert && type != mGaiaRemindAlertType) {
            mGaiaRemindAlert.dismiss();
            mGaiaRemindAlert = null;
        }
        if (null == mGaiaRemindAlert) {
            mGaiaRemindAlertType = type;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout relativeLayout;
            if (REMIND_DIALOG_TYPE_GAIA_CONNECT_FAILED == type) {
                relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.gaiareminddialog, null);
            } else if (REMIND_DIALOG_TYPE_HEADSET_IS_NOT_AM07 == type) {
                relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.headsetreminddialog, null);
            } else {
                relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.headsetreminddialog, null);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
            mGaiaRemindAlert = builder.create();
            // Uses the system-alert window type, so the dialog is shown as a system window rather
            // than in this activity's window.
            mGaiaRemindAlert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mGaiaRemindAlert.setCanceledOnTouchOutside(false);
            mGaiaRemindAlert.show();
            // Called after show so the inflated layout replaces the dialog's content; the confirm
            // view is then looked up inside that layout.
            mGaiaRemindAlert.setContentView(relativeLayout);
            TextView confirmButton = (TextView) relativeLayout.findViewById(R.id.gaiaconfirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mGaiaRemindAlert.dismiss();
                }

            });
        } else {
            // Same type as before: the existing dialog is reshown only if it is hidden.
            if (!mGaiaRemindAlert.isShowing()) {
                mGaiaRemindAlert.show();
            }
        }
    }

    // Runs on the Timer's thread 4000 ms after startDialog and cancels the splash only if it is
    // still showing.
    TimerTask startTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mStartDialog != null && mStartDialog.isShowing()) {
                mStartDialog.cancel();
            }
        }
    };

    // ----------------------------------- init headset LED control server
    // -----------------------------------------
    private int initHeadsetControlServerCount = 0;

    // Does nothing unless the HEADSET profile reports STATE_CONNECTED. With a live link it only
    // re-requests the LED state (0x287) and battery (0x302), whose replies handleUnhandledMessage
    // parses. Otherwise it asks for a profile proxy, and the callback searches the connected
    // devices.
    private void initHeadsetControlServer() {

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
            if (mGaiaLink != null && mServerConnected) {
                try {
                    mGaiaLink.sendCommand(0xa, 0x287);
                    mGaiaLink.sendCommand(0xa, 0x302);
                } catch (IOException e) {
                    // A failed send marks the link down and reshows the reminder dialog if one was
                    // ever built.
                    mServerConnected = false;
                    if (mGaiaRemindAlert != null) {
                        mGaiaRemindAlert.show();
                    }
                    e.printStackTrace();
                }
            } else
            {
                mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {

                    @Override
                    public void onServiceDisconnected(int profile) {
                        Log.d("GHL", "getProfileProxy ServiceListener am07 disconnected");
                    }

                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        // A different proxy held from an earlier call is closed before it is
                        // replaced, so only the latest proxy stays open.
                        if (mProxy != null && mProxy != proxy) {
                            mBluetoothAdapter.closeProfileProxy(mProfile, mProxy);
                        }
                        mProfile = profile;
                        mProxy = proxy;
                        // A one-element state array makes the query return only devices in
                        // STATE_CONNECTED.
                        int[] bluetoothState = new int[1];
                        bluetoothState[0] = BluetoothProfile.STATE_CONNECTED;
                        List<BluetoothDevice> devices = proxy.getDevicesMatchingConnectionStates(bluetoothState);
                        Log.d("GHL", "getProfileProxy ServiceListener  device size==" + devices.size());
                        if (devices.size() > 0) {
                            initHeadsetControlServerCount = 0;
                            boolean flag = false;
                            for (int i = 0; i < devices.size(); i++) {
                                // The name is upper-cased, so the match ignores case; the first
                                // matching device gets the link and the loop stops.
                                if (devices.get(i).getName().toUpperCase().contains("AM07")) {
                                    connectToGaia(devices.get(i).getAddress());
                                    flag = true;
                                    break;
                                }
                            }
                            // Connected devices exist but none matched, so the not-AM07 reminder
                            // is shown.
                            if (!flag) {
                                showRemindAlert(REMIND_DIALOG_TYPE_HEADSET_IS_NOT_AM07);
                            }
                        } else {
                            // retry a few times until the headset profile reports a device
                            initHeadsetControlServerCount++;
                            // The count is incremented before the check, so there are five retries
                            // one second apart. The counter is reset after giving up or once any
                            // device is found. Each retry obtains a fresh profile proxy, which
                            // replaces mProxy once the previous one is closed.
                            if (initHeadsetControlServerCount < 6) {
                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        initHeadsetControlServer();
                                    }
                                }, 1000);
                            } else {
                                initHeadsetControlServerCount = 0;
                            }

                        }
                    }
                }, BluetoothProfile.HEADSET);
            }

        }

    }

    // Stores the address in Common.deviceAddress, creates the link on first use, then connects
    // after a 300 ms pause. The outcome arrives on mServerHandler as CONNECTED or ERROR, and an
    // IOException from connect is only logged.
    private void connectToGaia(String mac) {

        Common.deviceAddress = mac;
        try {
            if (mGaiaLink == null) {
                mGaiaLink = new GaiaLink();
                mGaiaLink.setReceiveHandler(mServerHandler);
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mGaiaLink.connect(Common.deviceAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Closes the profile proxy, disconnects the link and clears mServerConnected. Any exception
    // ends the remaining steps and is ignored, so mServerConnected is not cleared when disconnect
    // throws.
    private void disconnectControlServer() {
        try {
            Log.d("GHL", "on destroy disconnectControlServer");

            if (mBluetoothAdapter != null) {
                if (mProxy != null) {
                    mBluetoothAdapter.closeProfileProxy(mProfile, mProxy);
                }
            }

            mGaiaLink.disconnect();
            mServerConnected = false;
        } catch (Exception e) {

        }

    }

    // Maps the HEADSET profile state to Common constants: connected and disconnected map directly,
    // and any other state, such as connecting, stays UNSUPPORT. If an exception is thrown, a toast
    // is shown and UNSUPPORT is returned.
    @SuppressLint("DefaultLocale")
    public static int getHeadsetConnectionState(Context context) {
        BluetoothAdapter bluetoothAdapter;
        int state = Common.GET_HEADSET_CONNECTION_REALSTATE_UNSUPPORT;
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                state = Common.GET_HEADSET_CONNECTION_REALSTATE_CONNECTED;
            } else if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                state = Common.GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.get_headset_connection_error), Toast.LENGTH_LONG).show();
        }

        return state;
    }

    // LED on/off messages send the LED command only when LED control is enabled and the link is
    // up, and mIsLedOn changes only after the send succeeds.
    Handler mHeadsetConnectStateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
            case Common.SERVER_SET_HEADSET_LED_ON:
                if (mHeadsetLedControlEnabled && mServerConnected) {
                    try {
                        mGaiaLink.sendCommand(0xa, 0x207, new int[] { 1 });
                        mIsLedOn = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case Common.SERVER_SET_HEADSET_LED_OFF:
                if (mHeadsetLedControlEnabled && mServerConnected) {
                    try {
                        mGaiaLink.sendCommand(0xa, 0x207, new int[] { 0 });
                        mIsLedOn = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case Common.HEADSET_DEVICE_CONNECTED:
                Log.d("GHL", "handleMessage Common.HEADSET_DEVICE_CONNECTED");
                // Discovery is skipped while already connected or paused; onResume restarts it
                // after a pause.
                if (!mServerConnected && !mOnPause) {
                    initHeadsetControlServer();
                }
                break;
            case Common.HEADSET_DEVICE_DISCONNECTED:
                // Stops battery polling, disables the save-mode switch, closes the proxy and link,
                // and returns the dial to 0 %.
                if (mGetBatteryLevelTimer != null)
                {
                    Log.d("GHL", "cancel timertask");
                    mGetBatteryLevelTimer.cancel();
                }
                mServerConnected = false;
                mSaveModeSwitchButton.setFocusable(false);
                disconnectControlServer();
                initBatteryUi(0);
                break;
            default:
                break;
            }

        }

    };
    // Receives GaiaLink events; msg.what is mapped back through GaiaLink.Message.valueOf, and
    // anything other than UNHANDLED, CONNECTED and ERROR is ignored.
    Handler mServerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (GaiaLink.Message.valueOf(msg.what)) {
            case UNHANDLED:
                handleUnhandledMessage(msg);
                break;
            case CONNECTED:
                if (null != mGaiaRemindAlert && mGaiaRemindAlert.isShowing()) {
                    mGaiaRemindAlert.dismiss();
                }
                mServerConnected = true;
                Log.d("GHL", "mServerHandler CONNECTED");

                // LED state and battery are first requested 600 ms after CONNECTED; a send failure
                // marks the link down.
                this.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            mGaiaLink.sendCommand(0xa, 0x287);
                            mGaiaLink.sendCommand(0xa, 0x302);
                        } catch (IOException e) {
                            mServerConnected = false;
                            e.printStackTrace();
                        }
                    }
                }, 600);
                // A reconnect after ERROR, or a second CONNECTED, stops the previous polling first.
                if (mGetBatteryLevelTimer != null) {
                    mGetBatteryLevelTimer.cancel();
                }
                mGetBatteryLevelTimer = new Timer();
                // Polls the battery every 30 s, starting 30 s after connect, on the Timer's own
                // thread; sends are skipped while mServerConnected is false.
                mGetBatteryLevelTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            if (mServerConnected)
                            {
                                Log.d("GHL", "get battery timer run");
                                mGaiaLink.sendCommand(0xa, 0x302);
                            }
                        } catch (IOException e) {
                            mServerConnected = false;
                            e.printStackTrace();
                        }
                    }
                }, 30000L, 30000L);
                Log.d("GHL", "get battery timer started");
                mSaveModeSwitchButton.setFocusable(true);
                break;
            // Shows the connect-failed dialog, drops the link and disables the save-mode switch.
            // The polling timer keeps running but sends nothing until CONNECTED replaces it.
            case ERROR:
                mServerConnected = false;
                showRemindAlert(REMIND_DIALOG_TYPE_GAIA_CONNECT_FAILED);
                try {
                    mGaiaLink.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mSaveModeSwitchButton.setFocusable(false);
                break;
            default:
                break;
            }
        }

        // Only acknowledgements are handled. A non-success status produces a toast with the
        // command id and status text. For both commands, payload byte 0 equal to 0 is treated as
        // success.
        private void handleUnhandledMessage(Message msg) {
            mCommand = (GaiaCommand) msg.obj;
            Gaia.Status status = mCommand.getStatus();
            int command_id = mCommand.getCommand();
            if (mCommand.isAcknowledgement()) {
                if (status == Gaia.Status.SUCCESS) {
                    switch (command_id)
                    {
                    case 0x287:
                        if (mCommand.getByte(0) == 0)
                        {
                            Log.d("GHL", "Get LED successfully");
                            mHeadsetLedControlEnabled = true;
                            // Byte 1 equal to 0 means LED off and 1 means on; any other value
                            // keeps the previous mIsLedOn. The light image and save-mode switch
                            // are then redrawn.
                            if (mCommand.getByte(1) == 0)
                            {
                                mIsLedOn = false;
                            }
                            else if (mCommand.getByte(1) == 1)
                            {
                                mIsLedOn = true;
                            }
                            initLEDControlUi(mIsLedOn);
                        }
                        break;
                    case 0x302:
                        if (mCommand.getByte(0) == 0)
                        {
                            // Bytes 1 and 2 form a big-endian 16-bit value, masked with 0xff so
                            // negative bytes don't sign-extend; for example, bytes 0x0F and 0xA0
                            // give 4000.
                            int battery = ((mCommand.getByte(1) & 0xff) << 8) | (mCommand.getByte(2) & 0xff);

                            Log.d("GHL", "oldbattery==" + mOldBattery);
                            Log.d("GHL", "battery==" + battery);

                            // With no known value, the reading is adopted. A rise of 1 to 51 over
                            // mOldBattery redraws the old value when the pointer is at rest and
                            // otherwise changes nothing. Any other reading is adopted. For
                            // example, with old 3900, 3930 shows 3900 and 3800 replaces it.
                            if (mOldBattery == 0)
                            {
                                mOldBattery = battery;
                                initBatteryUi(battery);
                            }
                            else if ((battery - mOldBattery) > 0 && (battery - mOldBattery < 52) && mCurrentAngle == 5) {
                                initBatteryUi(mOldBattery);
                            } else if ((battery - mOldBattery) > 0 && (battery - mOldBattery < 52) && mCurrentAngle > 5) {
                                // small rise while the pointer is already shown: keep the current display
                            } else {
                                mOldBattery = battery;
                                initBatteryUi(battery);
                            }
                        }
                        else
                        {
                            // A nonzero status byte in the battery reply resets the dial to 0 %.
                            initBatteryUi(0);
                        }
                        break;
                    }
                } else {
                    toast("Error from remote device: " + "command_id=" + command_id + ",status=" + Gaia.statusText(status));
                }
            }
        }
    };

    // Zero shows "0% ", draws the bright light with save mode off without changing mIsLedOn, and
    // returns the pointer to 5. Any other value is converted to mBattery, turned into a remaining
    // call time by the formula for the current LED state, and mapped onto the dial.
    private void initBatteryUi(int batteryLevel)
    {
        Log.d("GHL", "initBatteryUi(int batteryLevel)");
        if (0 == batteryLevel)
        {
            mBatteryValue.setText("0% ");
            initLEDControlUi(true);
            startRemainTimeAnimation(mCurrentAngle, 5);
            mCurrentAngle = 5;
        }
        else {
            mBattery = CalculateCurrentBatteryLevel.getCurrentBatteryValue(batteryLevel);

            float currentAngle;
            float currentRemainCallTime;

            if (mIsLedOn)
            {
                currentRemainCallTime = CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOn(mBattery);
                Log.d("GHL", "currentRemainCallTime==" + currentRemainCallTime);
            } else
            {
                currentRemainCallTime = CalculateCurrentRemainCallTime.getCurrentRemainCallTimeOfLedOff(mBattery);
            }

            // A negative call time is clamped so the pointer never goes below its rest position.
            if (currentRemainCallTime < 0) // judge if less than call time 0
            {
                currentRemainCallTime = 0;
            }

            // Maps 0 to 350 call-time units onto 0 to 150 degrees; for example, 175 gives 75.
            currentAngle = (currentRemainCallTime / 350) * 150;

            startRemainTimeAnimation(mCurrentAngle, currentAngle);
            mCurrentAngle = currentAngle;

            int powerLevel = CalculateCurrentBatteryLevel.calculateDisplayBatteryLevel(mBattery);

            // A nonzero reading whose computed level is 0 is shown as 1 %, so only
            // initBatteryUi(0) displays 0 %.
            mBatteryValue.setText((powerLevel == 0 ? 1 : powerLevel) + "%");
        }
    }

    // Applies only for themes whose id equals mTheme. The light image follows the LED state, and
    // the save-mode switch is set to the opposite, because LED off means save mode is on. With no
    // matching theme, nothing changes.
    private void initLEDControlUi(boolean state) {
        Log.d("GHL", "led state == " + state);

        for (ThemeModel themeModel : Common.themeList) {
            if (themeModel.getThemeStyleId() == mTheme) {

                if (state) {
                    ImageDisplayTools.setImageViewMathParent(this, mImageViewLight, themeModel.getRotateLightBrightId());
                } else {
                    Log.d("GHL",
                            "initLEDControlUi  ImageDisplayTools.setImageViewMathParent(this, mImageViewLight, themeModel.getRotateLightDarkId());");
                    ImageDisplayTools.setImageViewMathParent(this, mImageViewLight, themeModel.getRotateLightDarkId());
                }

                mSaveModeSwitchButton.setToggleState(!state);
                mSaveModeSwitchButton.invalidate();

            }
        }
    }

    // --------------------------------------------initialise--------------------------------------------------------------------
    private void initRotateDrawable() { // initialize animation ImageView
        Log.d("GHL", "initRotateDrawable start");
        // For the theme matching mTheme, sets both backgrounds, the time image (its height is kept
        // for toast placement), the pointer, the light and the three switch bitmaps. The views
        // must already be found, so this runs after the findViewById calls.
        for (ThemeModel themeModel : Common.themeList) {

            if (themeModel.getThemeStyleId() == mTheme) {
                mBackgroundRelativeLayout.setBackgroundResource(themeModel.getBackgroundId());
                mFlowBackRelativeLayout.setBackgroundResource(themeModel.getFlowBackId());
                mTimeHeight = ImageDisplayTools.setImageViewMathParent(this, mImageViewTime, themeModel.getTimeId());
                ImageDisplayTools.setRotateButtonImageViewMathParent(this, mImageViewRotateButton,
                        themeModel.getRotatePlaneId());
                if (mIsLedOn) {
                    ImageDisplayTools.setImageViewMathParent(this, mImageViewLight, themeModel.getRotateLightBrightId());
                } else {
                    Log.d("GHL",
                            "initRotateDrawable  ImageDisplayTools.setImageViewMathParent(this, mImageViewLight, themeModel.getRotateLightDarkId());");
                    ImageDisplayTools.setImageViewMathParent(this, mImageViewLight, themeModel.getRotateLightDarkId());
                }
                mAlarmSwitchButton.initBitmap(mTheme);
                mAlarmSoundSwitchButton.initBitmap(mTheme);
                mSaveModeSwitchButton.initBitmap(mTheme);
            }
        }
        Log.d("GHL", "initRotateDrawable end");
    }

    @Override
    protected void onResume() {

        // Registered on every resume because onPause unregisters it.
        registerStateChangeListener();

        // Re-reads the value persisted in onPause.
        mOldBattery = Common.getOldBatteryLevel(this);

        // If the stored theme differs from the one in use, the theme images are reapplied; the
        // dial and text are left as they are.
        if (mTheme != Common.getThemePreferencesState(this)) {
            mTheme = Common.getThemePreferencesState(this);
            reload();
        }

        // After a pause, the headset is looked up again, and clearing the flag lets
        // HEADSET_DEVICE_CONNECTED messages start discovery again.
        if (mOnPause) {
            initHeadsetControlServer();
            mOnPause = false;
        }

        super.onResume();
    }

    private void initBluetoothHeadsetServiceState() {

        // Reads the stored alarm switch state.
        mBluetoothHeadsetServiceState = Common.getAlarmSharedPreferencesState(this);
    }

    private void toast(CharSequence message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Set before saving, so connect messages arriving while paused no longer start discovery.
        mOnPause = true;
        Common.setOldBatteryLevel(this, mOldBattery);

        // Pairs with the registerReceiver call in onResume.
        unregisterReceiver(mBluetoothStateChangeListener);
    }

    @Override
    public void onDestroy() {

        // Detaches the handler so broadcasts stop reaching this activity, then drops the link and
        // saves the battery value before cancelling both timers.
        BluetoothStateChangeListener.cancelHandler();
        disconnectControlServer();

        Common.setOldBatteryLevel(this, mOldBattery);
        if (mGetBatteryLevelTimer != null) {
            mGetBatteryLevelTimer.cancel();
            mGetBatteryLevelTimer = null;
        }
        if (mStartDialogTimer != null) {
            mStartDialogTimer.cancel();
            mStartDialogTimer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onToggleStateChanged(boolean state, SwitchButton switchButton) {

        // The alarm and sound switches only store their state in preferences. The save-mode switch
        // sends the LED command only when LED control is enabled and the link is up; otherwise the
        // toggle sends nothing.
        switch (switchButton.getSwitchButtonType())
        {
        case SWITCH_TYPE_OF_ALARM:

            mBluetoothHeadsetServiceState = state;

            Common.changeSharedPreferencesState(Common.ALARM_KEY, state, this);

            break;
        case SWITCH_TYPE_OF_SOUND:
            Common.changeSharedPreferencesState(Common.SOUND_KEY, state, this);
            break;
        case SWITCH_TYPE_OF_SAVEMODE:
            // Save mode on turns the LED off, then redraws the light and recomputes the dial from
            // mOldBattery with the LED-off formula, and shows the save-mode toast. If mOldBattery
            // is 0, the dial resets instead.
            if (state) {
                if (mHeadsetLedControlEnabled && mServerConnected) {
                    try {
                        mGaiaLink.sendCommand(0xa, 0x207, new int[] { 0 });
                        mIsLedOn = false;
                        initLEDControlUi(mIsLedOn);
                        initBatteryUi(mOldBattery);
                        SaveModeToast.makeText(this, R.drawable.icon_savemode, getResources().getText(R.string.toastinfo),
                                Toast.LENGTH_LONG, mTimeHeight, mScreenHeight).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                if (mHeadsetLedControlEnabled && mServerConnected) {
                    try {
                        mGaiaLink.sendCommand(0xa, 0x207, new int[] { 1 });
                        mIsLedOn = true;
                        initLEDControlUi(mIsLedOn);
                        initBatteryUi(mOldBattery);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            break;
        default:
            break;
        }
    }

    // The target is raised to at least 5, and both angles are shifted by 5, so rest is 0 degrees
    // of rotation around the top centre of the screen. fillAfter keeps the final angle. Duration
    // is 1500 ms per 150 degrees of change, with a floor of 600 ms: 5 to 80 takes 750 ms, and 5 to
    // 30 gives 250, raised to 600.
    private void startRemainTimeAnimation(float current, float target) {
        Log.d("GHL", "startRemainTimeAnimation  current=" + current + "   target=" + target);
        float targetAngle = target;
        if (targetAngle < 5) {
            targetAngle = 5;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(current - 5, targetAngle - 5, mScreenWidth / 2.0F, 0);
        rotateAnimation.setFillAfter(true);
        long animationTime = (long) (1500 * (Math.abs(current - target) / 150));
        if (animationTime < 600) {
            animationTime = 600;
        }
        rotateAnimation.setDuration(animationTime);
        mImageViewRotateButton.startAnimation(rotateAnimation);

        // Runs a 1500 ms alpha animation on the background that keeps full opacity throughout.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(1500);
        mBackgroundRelativeLayout.startAnimation(alphaAnimation);

    }

    // Reapplies only the theme images; battery text and pointer angle are untouched.
    protected void reload() {
        initRotateDrawable();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate restores this theme on recreation instead of reading preferences.
        outState.putInt("theme", mTheme);
    }

}
