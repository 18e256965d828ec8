/*
 * Reacts to headset connection-state broadcasts by checking the broadcast state against the state
 * read through MainActivity.getHeadsetConnectionState, then either closing the disconnect alert or
 * showing it. A confirmed drop shows a system-alert dialog, wakes the screen and schedules
 * RingTask, which plays the default notification sound 900 ms later if the alarm and sound
 * preferences still allow it. The dialog's dismiss listener cancels a ring that is still waiting
 * and stops one that is playing. The dialog is built once, kept in Common.mHeadsetUnconnectedAlert
 * and shown again later, so the shared state lives in Common and in static fields used by every
 * receiver instance. UI updates go to the handler registered through setHandler, and nothing is
 * sent while none is set.
 */
package com.huawei.bluetoothheadset.broadcastreceiver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bluetoothheadset.huawei.alarm.R;

import com.huawei.bluetoothheadset.ui.MainActivity;
import com.huawei.bluetoothheadset.util.Common;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns headset connection broadcasts into a disconnect alert with ring and UI messages 20, 21 or
 * 22. Common.realPreConnectState remembers the last real state acted on, so repeated broadcasts
 * for the same state act only once.
 */
@SuppressLint({ "InflateParams", "DefaultLocale" })
public class BluetoothStateChangeListener extends BroadcastReceiver
{
    // showAlertDialog and playAlertRing each look this up again, so the field only holds the last
    // lookup.
    private SharedPreferences sharedPreferences;
    
    // Public and static, so the dismiss listener of a dialog built by an earlier receiver instance
    // still reaches the ring that is playing now; it is replaced under lock in playAlertRing and
    // stopped under lock on dismiss.
    public static Ringtone ringtone;

    // Guards ringtone between the Timer thread that replaces and plays it and the dismiss listener
    // that stops it; as an instance field, each receiver instance has its own.
    private Object lock = new Object();

    // The ring delay of the dialog shown last. Static like ringtone, so the dismiss listener
    // cancels it.
    private static Timer timerStart;

    // Static target for UI refresh messages; while it is null, sendRefreshUiMessage sends nothing.
    private static Handler mRefreshUiHandler = null;

    // MainActivity.getHeadsetConnectionState 返回 17 表示已连接，18 表示已断开，19 为其他状态
    // 发送给界面的消息：20 已连接，21 已断开，22 其他状态
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only the headset connection-state action is handled; broadcasts with any other action
        // are ignored.
        if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
        {
            Log.d("GHL", "receive broadcast ACTION_CONNECTION_STATE_CHANGED");
            // Both states stay -1 when the intent has no extras, and -1 matches no
            // BluetoothHeadset state, so such a broadcast neither alerts nor dismisses: it sends
            // the update message unless the real state is unsupported.
            Bundle bundle = intent.getExtras();
            
            int headsetConnectionState = -1;
            int headsetPreConnectionState = -1;
            if (bundle != null)
            {
                // 当前情况下耳机的连接状态值
                headsetConnectionState = bundle.getInt(BluetoothHeadset.EXTRA_STATE);
                // 耳机之前连接状态值
                headsetPreConnectionState = bundle.getInt(BluetoothHeadset.EXTRA_PREVIOUS_STATE);
                BluetoothDevice bluetoothDevice = (BluetoothDevice) bundle.get(BluetoothDevice.EXTRA_DEVICE);
                // Stored for use elsewhere; showAlertDialog clears it again when the alert is
                // raised.
                Common.deviceAddress = bluetoothDevice.getAddress();
            }
            
            // When the broadcast says connected or disconnected but this read disagrees, the check
            // below for that case waits 1500 ms and reads once more, so the branches further down
            // decide on the second reading.
            int headsetRealState = MainActivity.getHeadsetConnectionState(context);
            //0到2的时候读一次
            if (headsetConnectionState == BluetoothHeadset.STATE_CONNECTED && headsetRealState != Common.GET_HEADSET_CONNECTION_REALSTATE_CONNECTED ) {
            	Log.d("GHL", "sleep headsetRealState");
            	try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            	Log.d("GHL", "re get headsetRealState");
            	headsetRealState = MainActivity.getHeadsetConnectionState(context);
            }
            
            //2到0的时候读一次
            if(headsetConnectionState == BluetoothHeadset.STATE_DISCONNECTED && headsetRealState != Common.GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED){
            	try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            	headsetRealState = MainActivity.getHeadsetConnectionState(context);
            }
            
            Log.d("GHL", "headsetRealState==" + headsetRealState);
            Log.d("GHL", "headsetConnectionState==" + headsetConnectionState);
            Log.d("GHL", "headsetPreConnectionState==" + headsetPreConnectionState);

            // Example: a connected broadcast, a connected real state and realPreConnectState not
            // yet connected make it wait 1 s, close any showing alert, record connected and send
            // the connected message; a second identical broadcast then changes nothing.
            if (BluetoothHeadset.STATE_CONNECTED == headsetConnectionState
                    && Common.GET_HEADSET_CONNECTION_REALSTATE_CONNECTED == headsetRealState)
            {
                if (Common.realPreConnectState != Common.GET_HEADSET_CONNECTION_REALSTATE_CONNECTED)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    // Dismissing fires the dialog's dismiss listener, which cancels a pending ring
                    // and stops a playing one.
                    cancelAlertDialog();
                    Common.realPreConnectState = Common.GET_HEADSET_CONNECTION_REALSTATE_CONNECTED;
                    sendRefreshUiMessage(Common.HEADSET_DEVICE_CONNECTED);
                }
            }
            else if (BluetoothHeadset.STATE_DISCONNECTED == headsetConnectionState
                    && BluetoothHeadset.STATE_DISCONNECTED != headsetPreConnectionState && BluetoothHeadset.STATE_CONNECTING != headsetPreConnectionState
                    && Common.GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED == headsetRealState)
            {
                // This branch needs a previous state other than disconnected or connecting, so a
                // failed connection attempt (connecting, then disconnected) raises no alert.
                Log.d("GHL", "dis 1");
                Log.d("GHL", "Common.realPreConnectState ==" + Common.realPreConnectState);
                //提示弹框
                if (Common.realPreConnectState != Common.GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED) {
                    Log.d("GHL", "dis 2");
                    // globalContext is set before the alert appears; the dialog itself is built
                    // with the receiver's context.
                    Common.globalContext = Common.getCurrentSystemContext(context);
                    // The alert is shown before realPreConnectState changes and before the
                    // disconnected message goes out.
                    showAlertDialog(context);
                    //弹出弹框后要把断开连接的状态赋值
                    Common.realPreConnectState = Common.GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED;
                    sendRefreshUiMessage(Common.HEADSET_DEVICE_DISCONNECTED);
                }
            }
            else if (Common.GET_HEADSET_CONNECTION_REALSTATE_UNSUPPORT == headsetRealState)
            {
                // When the real state is unsupported, the broadcast state alone decides, with the
                // same connected and disconnected handling as the branches above.
                if (BluetoothHeadset.STATE_CONNECTED == headsetConnectionState)
                {
                    if (Common.realPreConnectState != Common.GET_HEADSET_CONNECTION_REALSTATE_CONNECTED)
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        cancelAlertDialog();
                        Common.realPreConnectState = Common.GET_HEADSET_CONNECTION_REALSTATE_CONNECTED;
                        sendRefreshUiMessage(Common.HEADSET_DEVICE_CONNECTED);
                    }
                }
                else if (headsetConnectionState == BluetoothHeadset.STATE_DISCONNECTED
                        && BluetoothHeadset.STATE_DISCONNECTED != headsetPreConnectionState && BluetoothHeadset.STATE_CONNECTING != headsetPreConnectionState && Common.realPreConnectState != Common.GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED)
                {
            		Common.globalContext = Common.getCurrentSystemContext(context);
                    showAlertDialog(context);
                    Common.realPreConnectState = Common.GET_HEADSET_CONNECTION_REALSTATE_DISCONNECTED;
                    sendRefreshUiMessage(Common.HEADSET_DEVICE_DISCONNECTED);
                }
            }
            else
            {
                // Any other combination, such as a connecting broadcast or a real state that still
                // disagrees after the re-read, only asks the UI to refresh.
                sendRefreshUiMessage(Common.HEADSET_DEVICE_CONNECTION_UPDATE);
            }
        }
    }

    // Does nothing unless the alarm preference is on (default true). The first call builds the
    // dialog and its listeners and keeps it in Common; later calls reuse it, showing it and
    // scheduling a new ring only if it is hidden, so a call while it is already showing neither
    // shows it again nor rings. The screen is woken on every call that passes the preference
    // check.
    private void showAlertDialog(final Context context)
    {
        Log.d("GHL", "showAlertDialog");
        Common.deviceAddress = null;
        sharedPreferences = context.getSharedPreferences(Common.SHAREDPREFERENCES_KEY, Context.MODE_WORLD_READABLE);
        if (sharedPreferences.getBoolean(Common.ALARM_KEY, true))
        {
                if (Common.mHeadsetUnconnectedAlert == null)
                {
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // 获取布局文件的视图
                    RelativeLayout alertLayout = (RelativeLayout) layoutInflater.inflate(R.layout.alertdialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
                    

                    Common.mHeadsetUnconnectedAlert = builder.create();
                    // A receiver context has no activity window, so the dialog gets the
                    // system-alert window type; this must be set before show().
                    Common.mHeadsetUnconnectedAlert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);                    
                    Common.mHeadsetUnconnectedAlert.setCanceledOnTouchOutside(false);
                    Common.mHeadsetUnconnectedAlert.show();
                    // Called after show(), so the inflated layout replaces the dialog's default
                    // content.
                    Common.mHeadsetUnconnectedAlert.setContentView(alertLayout);
                    // The catch covers ringtone still being null when the dialog closes before the
                    // ring task has run.
                    Common.mHeadsetUnconnectedAlert.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        public void onDismiss(DialogInterface dialog)
                        {
                            // 关闭弹窗时，要求关闭铃声
                            Log.d("GHL", "showAlertDialog  onDismiss");
                            // a ring still waiting for its delay does not start, and the timer's thread ends
                            timerStart.cancel();
                            synchronized (lock)
                            {
                                try
                                {
                                    Log.d("GHL", "showAlertDialog  ringtone.stop");
                                    ringtone.stop();
                                }
                                catch (Exception e)
                                {
                                    Log.d("GHL", "ringtone == null");
                                }
                            }
                        }
                    });

                    // The confirm control is a TextView in the inflated layout that acts as the
                    // button.
                    TextView confirmButton = (TextView) alertLayout.findViewById(R.id.confirm);

                    confirmButton.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            // 设置弹框延迟一段时间才消失
                            try
                            {
                                Thread.sleep(300);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            // 关闭弹窗的同时要求停止播放铃声
                            cancelAlertDialog();
                        }
                    });

                    timerStart = new Timer();
                    // The ring starts 900 ms after the dialog appears, unless it is closed first.
                    timerStart.schedule(new RingTask(context), 900);
                }
                else if (Common.mHeadsetUnconnectedAlert != null && !Common.mHeadsetUnconnectedAlert.isShowing())
                {
                    Common.mHeadsetUnconnectedAlert.show();
                    // A new Timer is created because the dismiss listener has cancelled the
                    // previous one, and a cancelled Timer rejects new tasks.
                    timerStart = new Timer();
                    timerStart.schedule(new RingTask(context), 900);
                }
            
            wakeScreen(context);
        }
    }
    
    // Does nothing when no dialog was built or it is already hidden; otherwise the dismiss
    // listener runs and stops the ring.
    private void cancelAlertDialog()
    {
        Log.d("GHL", "cancelAlertDialog");
        if (Common.mHeadsetUnconnectedAlert != null && Common.mHeadsetUnconnectedAlert.isShowing())
        {
            Common.mHeadsetUnconnectedAlert.dismiss();
        }
    }

    // Runs on the Timer's own background thread, not the main thread, which is why playAlertRing
    // synchronizes on lock.
    private class RingTask extends TimerTask
    {
        private Context context;

        private RingTask(Context context)
        {
            this.context = context;
        }

        @Override
        public void run()
        {
            playAlertRing(context);
        }
    }

    /**
     * 播放了蓝牙耳机断开连接提醒的铃声
     */
    private void playAlertRing(Context context)
    {
        // Checked again when the ring is due, so turning the alarm or sound preference off during
        // the 900 ms delay keeps the ring from starting; both default to true.
        sharedPreferences = context.getSharedPreferences(Common.SHAREDPREFERENCES_KEY, Context.MODE_WORLD_READABLE);
        if (sharedPreferences.getBoolean(Common.ALARM_KEY, true) && sharedPreferences.getBoolean(Common.SOUND_KEY, true))
        {
            try
            {
                // Uses the user's current default notification sound; any exception while getting
                // or playing it is printed and no ring plays.
                Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION);//默认通知铃声
                synchronized (lock)
                {
                    // Each ring replaces ringtone, so the dismiss listener stops only the newest
                    // one.
                    ringtone = RingtoneManager.getRingtone(context, ringUri);
                	// 先调用 stop 再播放
                    ringtone.stop();
                    ringtone.play();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * 用 wakelock 点亮屏幕
	 */
	private void wakeScreen(Context context) {
		// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired; releasing it at once
		// lets the screen time out as usual instead of keeping it lit.
		int wakeLockFlags = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = powerManager.newWakeLock(wakeLockFlags, "bright"); // 获取唤醒锁
        wl.acquire(); // 点亮屏幕
        wl.release(); // 释放
    }
	
	/**
	 * 设置handler
	 * @param handler
	 */
	public static void setHandler(Handler handler){
		// Only one handler is kept; a later call replaces the earlier one.
		mRefreshUiHandler = handler;
	}
	
	// After this, refresh messages are dropped until setHandler is called again.
	public static void cancelHandler(){
		mRefreshUiHandler = null;
	}
	
	// The code arrives as the Message's what field on the handler's thread.
	private void sendRefreshUiMessage(int msg){
		if(mRefreshUiHandler != null){
			mRefreshUiHandler.sendEmptyMessage(msg);
		}
	}
}
