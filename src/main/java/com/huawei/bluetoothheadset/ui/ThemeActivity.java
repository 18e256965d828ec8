/*
 * Screen listing the themes from Common.themeList through ThemeAdapter. It closes when the back
 * button is tapped, or when the adapter posts to its handler after a different theme is saved.
 */
package com.huawei.bluetoothheadset.ui;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import bluetoothheadset.huawei.alarm.R;

import com.huawei.bluetoothheadset.util.Common;

/**
 * theme style activity
 */
public class ThemeActivity extends ListActivity {
	private Button mBack;//back button
	private ThemeAdapter mListItemAdapter;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		// Any message finishes the activity; its contents are ignored.
		public void handleMessage(Message msg) {
			finish();
		};
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.listactivity);
		initListView();
		mBack=(Button)findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
		
	private void initListView(){
		mListItemAdapter=new ThemeAdapter(this, Common.themeList,handler);
		setListAdapter(mListItemAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("GHL", "click position=="+position);
		Log.d("GHL", "v.getTag()=="+v.getTag());
	}
	    
}
