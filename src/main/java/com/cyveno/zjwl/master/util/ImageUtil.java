/*
 * Loads remote images into ImageViews through one xUtils BitmapUtils instance set up for RGB_565
 * bitmaps with disk caching, and can fade a bitmap in from a transparent start. Each display call
 * reapplies the current default image as both the loading and the failure placeholder, so a change
 * made through setDefaultLoadingImage takes effect on the next call. The callback variant routes
 * completion through CustomBitmapLoadCallBack into the same fade.
 */
package com.cyveno.zjwl.master.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.cyveno.zjwl.master.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageUtil {
	
	private Context mContext;
    private BitmapUtils bitmapUtils;
	
    //默认加载的图片
    private int defaultLoadingImage = R.drawable.che;

    public int getDefaultLoadingImage() {
        return defaultLoadingImage;
    }

    public void setDefaultLoadingImage(int defaultLoadingImage) {
        this.defaultLoadingImage = defaultLoadingImage;
    }
    
    public ImageUtil(Context mContext) {
    	this.mContext = mContext;
    	bitmapUtils = new BitmapUtils(mContext);
    	// RGB_565 stores two bytes per pixel and no alpha, which is half the memory of ARGB_8888.
    	bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    	bitmapUtils.configDiskCacheEnabled(true);
    }
    
	/**
	 * Inner rather than static so that it can call the enclosing instance's fadeInDisplay when a
	 * load completes.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        }
    }
	
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
    
    //渐变显示图像
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        // Layer 0 is a shared transparent drawable and layer 1 is the bitmap; startTransition(500)
        // fades from the first to the second over 500 ms.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)
                });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
    
    public void display(ImageView container,String uri){
    	bitmapUtils.configDefaultLoadingImage(defaultLoadingImage);
    	bitmapUtils.configDefaultLoadFailedImage(defaultLoadingImage);
    	// The uri is appended directly to a fixed file-pool base URL with no separator added, so
    	// callers pass a path that supplies its own leading separator.
    	bitmapUtils.display(container, "http://www.logistics.example/filepool" +uri);
    }
    
    public void display(ImageView container,String uri,DefaultBitmapLoadCallBack<ImageView> callBack){
    	bitmapUtils.configDefaultLoadingImage(defaultLoadingImage);
    	bitmapUtils.configDefaultLoadFailedImage(defaultLoadingImage);
    	// Unlike the two-argument form, this form uses the uri as given with no base prefix; a
    	// null callback is replaced so that the fade-in still applies.
    	if(callBack==null)callBack = new CustomBitmapLoadCallBack();
    	bitmapUtils.display(container,uri, callBack);
    }
    
    public void fadeInDisplay2(ImageView container,Bitmap bitmap){
    	fadeInDisplay(container,bitmap);
    }
    
    public void config(BitmapDisplayConfig displayConfig){
    	bitmapUtils.configDefaultDisplayConfig(displayConfig);
    }
    
    public void clearCache(){
    	bitmapUtils.clearDiskCache();
    }
}
