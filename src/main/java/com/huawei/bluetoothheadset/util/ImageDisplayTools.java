/*
 * Sizes ImageViews from a drawable's pixel dimensions, either to the screen width or to a parent
 * height. The two width-fitting methods decode the drawable only to measure it, pin the view's
 * minimum and maximum to one computed size, show the resource as background and recycle the
 * decoded copy. The scale overload instead builds a narrower bitmap by joining the image's two
 * outer parts and shows that bitmap as the image.
 */
package com.huawei.bluetoothheadset.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ImageDisplayTools {
    
    

    /**
     * Returns the height that keeps the drawable's aspect ratio at full screen width: a 540x300
     * image on a screen 1080 pixels wide gives scalew 2.0 and a height of 600.
     */
    public static int setImageViewMathParent(Activity activity,ImageView imageView,int resId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  

        int screenWidth = dm.widthPixels;
        float scalew = (float) dm.widthPixels / bitmap.getWidth();
        int screenHeight = (int) (bitmap.getHeight() * scalew);
        // Setting minimum and maximum to the same values fixes the view at that size.
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(screenHeight);
        imageView.setMinimumWidth(screenWidth);
        imageView.setMinimumHeight(screenHeight);
        // The view loads the background from resId itself, so recycling the measuring bitmap
        // afterwards does not affect what is shown.
        imageView.setBackgroundResource(resId);
        if (null != bitmap && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        return screenHeight;        
    }
    public static void setImageViewMathParent(Activity activity,ImageView imageView,int resId,float scale,int parentHeight)
    {
        // Caps scale at 0.9 and lifts positive values below 0.1 to 0.1; zero and negative values
        // pass through unchanged.
        if(scale < 0.1f && scale > 0.0f)
        {
            scale = 0.1f;
        }
        else
            if(scale > 0.9f)
            {
                scale = 0.9f;
            }
        // keep the two outer parts of the image and join them, dropping the middle part of width scale
        Bitmap battery = BitmapFactory.decodeResource(activity.getResources(), resId);
        int width_battery = battery.getWidth();  
        int height_battery = battery.getHeight();                      
        // Example with width 200 and scale 0.5: each outer part is 50 pixels wide, the start part
        // covers x 0-50 and the end part starts at x 150; the new bitmap is 100 wide, with the end
        // part drawn at x 50.
        Bitmap batteryImageStart = Bitmap.createBitmap(battery, 0, 0, (int)((1 - scale) / 2 * width_battery), height_battery);
        Bitmap batteryImageEnd = Bitmap.createBitmap(battery, (int)((1 - (1 - scale) / 2) * width_battery), 0, (int)((1 - scale) / 2 * width_battery), height_battery);
        // The source is recycled only after both parts have been cut from it.
        if (null != battery && !battery.isRecycled())
        {
            battery.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap((int)((1 - scale) * width_battery), height_battery, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(batteryImageStart, 0, 0, null);
        canvas.drawBitmap(batteryImageEnd, (int)((1 - scale) / 2 * width_battery), 0, null);
        // The parts are recycled only after being drawn onto the canvas, which copies their pixels
        // into bitmap.
        if (null != batteryImageStart && !batteryImageStart.isRecycled())
        {
            batteryImageStart.recycle();
        }
        if (null != batteryImageEnd && !batteryImageEnd.isRecycled())
        {
            batteryImageEnd.recycle();
        }
        // Width keeps the joined bitmap's aspect ratio at parentHeight, e.g. a 100x100 result
        // shown at height 60 gives 60.
        int finalWidth = (int) ((1 - scale) * width_battery / height_battery * parentHeight);
        int finalHeight = parentHeight;
        imageView.setMaxWidth(finalWidth);
        imageView.setMaxHeight(finalHeight);
        imageView.setMinimumWidth(finalWidth);
        imageView.setMinimumHeight(finalHeight);
        imageView.setImageBitmap(bitmap); 
    }
    public static int setRotateButtonImageViewMathParent(Activity activity,ImageView imageView,int resId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels;
        float scalew = (float) dm.widthPixels / bitmap.getWidth();
        int screenHeight = (int) (bitmap.getHeight() * scalew);
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(screenHeight);
        imageView.setMinimumWidth(screenWidth);
        imageView.setMinimumHeight(screenHeight);
        imageView.setBackgroundResource(resId);
        // Places the view at x 0 and y minus half its height, so its upper half lies above the
        // parent's top edge; integer division rounds an odd height toward zero.
        imageView.setX(0);
        imageView.setY(-screenHeight/2);
        if (null != bitmap && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        return screenHeight;        
    }
}
