/*
 * Custom view that draws a themed on/off switch from three bitmaps and lets the user drag its
 * knob. initBitmap must run before the view is measured or drawn, because both use the sizes and
 * bitmaps it loads. Touches act only while the view is focusable. Down and move events record the
 * finger's x, which onDraw uses to place the knob while sliding. On release, the new state comes
 * from which half of the background the finger is over, and the listener is called only if that
 * state differs. setToggleState and changeToggleState change the state without calling the
 * listener or redrawing.
 */
package com.huawei.bluetoothheadset.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.bluetoothheadset.util.Common;

/**
 * custom switch button
 */
public class SwitchButton extends View {
	private Bitmap backgroundBitMap;
	private Bitmap knobOnBitMap;//knob in the on state
	private Bitmap knobOffBitMap;//knob in the off state
	private boolean currentState;//switch state
	private boolean isSliding = false;//isSliding
	private OnToggleStateChangedListener mChangedListener;//state change listener
	/**
	 * Last finger x in view coordinates, updated on down and move events and read by onDraw and on
	 * release.
	 */
	private int currentX;
	private int knobWidth;//width of knobOnBitMap
	private int backgroundWidth;//background image Width
	private int backgroundHeight;//background image Height
	/**
	 * Stored and returned for callers; nothing in this class reads it.
	 */
	private int buttonType;
	public SwitchButton(Context context) {
		this(context,null);
	}
	//set switch type
	public void setSwitchButtonType(int type){
		buttonType=type;
	}
	//get switch type
	public int getSwitchButtonType(){
		return buttonType;
	}
	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
		
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	//init bitmap
	public void initBitmap(int themeId){
		// themeId must match an entry's style id, or the bitmaps stay unset and the size reads
		// below fail; if several entries match, the last one wins.
		for (ThemeModel themeModel : Common.themeList) {
			if (themeModel.getThemeStyleId()==themeId) {
				backgroundBitMap = BitmapFactory.decodeResource(this.getResources(), themeModel.getSwitchButtonId());
				knobOnBitMap =BitmapFactory.decodeResource(this.getResources(), themeModel.getSwitchBackOnId());
				knobOffBitMap =BitmapFactory.decodeResource(this.getResources(), themeModel.getSwitchBackOffId());
			}
		}
		knobWidth=knobOnBitMap.getWidth();
		backgroundWidth=backgroundBitMap.getWidth();
		backgroundHeight=backgroundBitMap.getHeight();
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The specs are ignored: the view is always exactly the background image's size, which is
		// 0 x 0 until initBitmap has run.
		setMeasuredDimension(backgroundWidth, backgroundHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (isSliding) {
			canvas.drawBitmap(backgroundBitMap, 0, 0, null);
			// The knob is centred on the finger and clamped to 0..backgroundWidth-knobWidth; with
			// a background of 120 and a knob of 50, a finger at 100 gives 75, which is clamped to
			// 70.
			int dis=currentX - knobWidth/2;
			if (dis<0) {
				dis=0;
			}else if(dis > (backgroundWidth-knobWidth)){//out range
				dis=(backgroundWidth-knobWidth);
			}
			Log.d("GHL", "dis=="+dis);
			// The knob image switches at half of the knob's travel; in the example above that is
			// 35, so 70 draws the on knob.
			if(dis < (backgroundWidth-knobWidth)/2){//off state
				Log.d("GHL", "dis < backgroundWidth / 2");
				canvas.drawBitmap(knobOffBitMap, dis, 0, null);
			}else{//on state
				Log.d("GHL", "dis > backgroundWidth / 2");
				canvas.drawBitmap(knobOnBitMap, dis, 0, null);
			}
		}else{
			if(currentState){//on state
				canvas.drawBitmap(backgroundBitMap, 0, 0, null);
				canvas.drawBitmap(knobOnBitMap, backgroundWidth-knobWidth, 0, null);
			}else{
				canvas.drawBitmap(backgroundBitMap, 0, 0, null);
				canvas.drawBitmap(knobOffBitMap, 0, 0, null);
			}
		}
		super.onDraw(canvas);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean booleanState=false;
		if (this.isFocusable()) {//can slide
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isSliding=true;
				currentX= (int) event.getX();//get current position
				break;
			case MotionEvent.ACTION_MOVE:
				currentX= (int) event.getX();
				Log.i("currentX", currentX+"");
				break;
			case MotionEvent.ACTION_UP:
				isSliding=false;
				int bgCenterPostion=backgroundWidth / 2;//center position
				// Release compares the finger with the background centre, not the knob threshold
				// used in onDraw; with widths 120 and 50, a finger at 60 draws the on knob (dis
				// 35) but settles off, because 60 is not greater than 60.
				if(currentX> bgCenterPostion){
					booleanState=true;
				}else{
					booleanState=false;
				}
				//is or not state change
				if (booleanState !=currentState && mChangedListener !=null) {
					//state change,then call Listener
					mChangedListener.onToggleStateChanged(booleanState,this);
				}
				// This is stored after the listener runs, so a listener calling isToggleState()
				// still sees the old state.
				currentState=booleanState;
				break;
			case MotionEvent.ACTION_CANCEL://a parent took the gesture: keep the stored state
				isSliding=false;
				break;
			default:
				break;
			}
			invalidate();//refresh view
		}
		
		// The event is consumed even when the view is not focusable, so touches never pass to
		// views behind it.
		return true;//intercept event
	}
	//get Listener
	public OnToggleStateChangedListener getmChangedListener() {
		return mChangedListener;
	}
	//set Listener
	public void setmChangedListener(OnToggleStateChangedListener mChangedListener) {
		this.mChangedListener = mChangedListener;
	}
	public boolean isToggleState(){
		return currentState;
	}
	/**
	 * This does not redraw; the caller must invalidate for the new state to show.
	 */
	public void setToggleState(boolean state){
		currentState = state;
	}
	public void changeToggleState(){
		currentState = !currentState;
	}
}
