package com.norriza.yiqimei.util;

import android.content.Context;

import com.framework.app.component.utils.DensityUtil;
import com.norriza.yiqimei.TApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * Universal-Image-Loader set-up and the display options the views use.
 */
public class ImageLoaderUtil {

    /**
     * Sets up the ImageLoader with a memory cache and a disk cache in the folder images of the
     * app's cache dir (the settings screen shows and clears that folder).
     */
    public static void initImageLoader(Context context) {
        File cacheDir = new File(context.getCacheDir(), "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        DisplayImageOptions defaultOptions = getDisplayNoneImageOptions();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Shows defaultRes while loading, for an empty URI and when loading fails.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * As getDisplayImageOptions(int), with corners rounded by radius dp.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultRes, int radius) {
        int px = DensityUtil.dip2px(TApplication.getInstance(), radius);
        return new DisplayImageOptions.Builder()
                .cloneFrom(getDisplayImageOptions(defaultRes))
                .displayer(new RoundedBitmapDisplayer(px))
                .build();
    }

    /**
     * No placeholder at all: the view keeps what it shows until the image arrives.
     */
    public static DisplayImageOptions getDisplayNoneImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * No placeholder and no image on failure; the caller's listener handles a failure.
     */
    public static DisplayImageOptions getNotShowDisplayImageOptions() {
        return getDisplayNoneImageOptions();
    }

    /**
     * The file:// URI the ImageLoader takes for a local file.
     */
    public static String getUriFromLocalFile(File file) {
        return ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
    }
}
