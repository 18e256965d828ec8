/*
 * Builds a toast whose view, inflated from a layout, shows one image and one line of text, and
 * places it vertically from a caller-supplied offset and height. The toast's offset also depends
 * on the height of a background bitmap that is loaded and then freed.
 */
package com.huawei.bluetoothheadset.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bluetoothheadset.huawei.alarm.R;

/**
 * custom toast,show image and text
 */
public class SaveModeToast extends Toast {
	
	public SaveModeToast(Context context) {
		super(context);
	}
	
	@SuppressLint("InflateParams")
	public static Toast makeText(Context context, int toastImageId, CharSequence toastText,
			int duration,int offset,int height) {
		// makeText returns a plain Toast rather than this subclass, so callers never get a
		// SaveModeToast from it.
		Toast result = new Toast(context);
		LayoutInflater inflate =
				(LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflate.inflate(R.layout.toastlayout, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.toastimage);
		TextView textView = (TextView) layout.findViewById(R.id.toasttext);
		imageView.setImageResource(toastImageId);
		textView.setText(toastText);
		result.setView(layout);
		Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.toastbackground);
		// The y offset is offset - height/2 + bitmapHeight/2, using integer division; for example
		// offset 400, height 1000 and bitmap height 80 give 400 - 500 + 40 = -60.
		result.setGravity(0, 0, offset-height/2+myBitmap.getHeight()/2);
		// The bitmap is decoded only to read its height, so it is recycled as soon as the offset
		// is computed.
		myBitmap.recycle();
		result.setDuration(duration);
		return result;
	}

}
