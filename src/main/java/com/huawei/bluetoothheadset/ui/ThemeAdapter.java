/*
 * Adapter showing each ThemeModel as a row with an icon, a name and a use/used button, reusing row
 * views through a ListItemView holder stored as the view tag. Tapping a row's button marks that
 * theme as the only one in use in the shared list and saves its style id through Common. If the
 * saved id changed, the adapter refreshes the list and sends an empty message to the handler given
 * by its owner.
 */
package com.huawei.bluetoothheadset.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bluetoothheadset.huawei.alarm.R;

import com.huawei.bluetoothheadset.util.Common;

import java.util.ArrayList;

/**
 * define theme style adapter class
 */
public class ThemeAdapter extends BaseAdapter {
	private LayoutInflater inflater;//inflates the item layout
	private Context context;
	private Handler mHandler;
	private ArrayList<ThemeModel> listItems;
	public ThemeAdapter(Context context, ArrayList<ThemeModel> listItems,Handler handler) {
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.listItems=listItems;
		this.mHandler=handler;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are bound straight from listItems, so this null item and the zero id below are not
		// used by getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public final class ListItemView{
		public ImageView image;
		public TextView title;
		public TextView confirm;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView=null;
		// A new row is inflated only when no recycled view is offered; a recycled view already
		// carries its holder as its tag.
		if (convertView==null) {
			listItemView=new ListItemView();
			//get items container
			convertView=inflater.inflate(R.layout.themeitem, null);
			//get item layout
			listItemView.image=(ImageView)convertView.findViewById(R.id.ItemImage);
			listItemView.title=(TextView)convertView.findViewById(R.id.ItemTitle);
			listItemView.confirm=(TextView) convertView.findViewById(R.id.confirmButton);
			convertView.setTag(listItemView);
		}else{
			listItemView=(ListItemView) convertView.getTag();
		}
		listItemView.image.setBackgroundResource(listItems.get(position).getThemeIconId());
		listItemView.title.setText(listItems.get(position).getThemeName());
		// A state of 1 shows the highlighted used style; any other value shows the grey use style.
		if (listItems.get(position).getThemeState()==1) {
			listItemView.confirm.setBackgroundResource(R.drawable.kuang_blue);
			listItemView.confirm.setTextColor(0xff00b7ee);
			listItemView.confirm.setText(R.string.used);
		}else{
			listItemView.confirm.setBackgroundResource(R.drawable.kuang_huise);
			listItemView.confirm.setTextColor(0xffa2a2a2);
			listItemView.confirm.setText(R.string.use);
		}
		// The row position is kept on the button itself, because recycled views get a new listener
		// and tag on every bind.
		listItemView.confirm.setTag(position);
		listItemView.confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved theme is read before the loop so that a real change can be detected
				// afterwards.
				int current = Common.getThemePreferencesState(context);
				// The loop sets the tapped index to 1 and every other entry to 0, so exactly one
				// model is left in use.
				for (int i = 0; i < listItems.size(); i++) {
					if (((Integer)v.getTag())==i) {
						listItems.get(i).setThemeState(1);
						Common.setThemePreferencesState(context.getApplicationContext(), listItems.get(i).getThemeStyleId());
					}else{
						listItems.get(i).setThemeState(0);
					}
				}
				// Re-tapping the theme already in use saves the same id, so nothing is refreshed
				// and the activity is not closed.
				if (current!=Common.getThemePreferencesState(context)) {
					notifyDataSetChanged();
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		return convertView;
	}
}
