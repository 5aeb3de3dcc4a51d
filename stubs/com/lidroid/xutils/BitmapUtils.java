// Stand-in for xUtils 2, written for this project: loads images from URLs into ImageViews.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the bytes of a URL on a background thread, decodes them and hands the bitmap to the
 * callback on the main thread. Nothing is cached.
 */
public class BitmapUtils {

    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Last uri requested for each view, so a late answer for an older uri is dropped. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultDisplayConfig.setBitmapConfig(config);
        return this;
    }

    /**
     * The flag is ignored. xUtils keeps a disk cache that this setting switches, but this stub
     * caches nothing, so every display call downloads the uri again.
     */
    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig config) {
        if (config != null) {
            defaultDisplayConfig = config;
        }
        return this;
    }

    /** There is no cache; this does nothing. */
    public void clearDiskCache() {
    }

    public void display(ImageView container, String uri) {
        display(container, uri, null);
    }

    /** Must be called on the main thread. A null callBack shows the bitmap or the failed image. */
    public void display(final ImageView container, final String uri, DefaultBitmapLoadCallBack<ImageView> callBack) {
        final DefaultBitmapLoadCallBack<ImageView> cb =
                callBack != null ? callBack : new DefaultBitmapLoadCallBack<ImageView>();
        final BitmapDisplayConfig config = defaultDisplayConfig;
        final Drawable failedDrawable = loadFailedImage != 0 ? context.getDrawable(loadFailedImage) : null;
        pending.put(container, uri);
        if (loadingImage != 0) {
            container.setImageResource(loadingImage);
        }
        if (uri == null || uri.length() == 0) {
            cb.onLoadFailed(container, uri, failedDrawable);
            return;
        }
        final Bitmap.Config bitmapConfig = config.getBitmapConfig();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                long length = 0;
                try {
                    byte[] bytes = load(uri);
                    length = bytes.length;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = bitmapConfig;
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                } catch (IOException | RuntimeException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final long total = length;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(pending.get(container))) {
                            return;
                        }
                        pending.remove(container);
                        if (result == null) {
                            cb.onLoadFailed(container, uri, failedDrawable);
                            return;
                        }
                        // Progress is reported once, after the whole body has arrived, with loaded
                        // equal to total. The source is always URI, since no cache could have
                        // served it.
                        cb.onLoading(container, uri, config, total, total);
                        cb.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
                    }
                });
            }
        }, "BitmapUtils");
        thread.setDaemon(true);
        thread.start();
    }

    private static byte[] load(String uri) throws IOException {
        URLConnection conn = new URL(uri).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try (InputStream in = conn.getInputStream()) {
            return HttpUtils.readAll(in);
        }
    }
}
