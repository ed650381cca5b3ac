/*
 * Configures the global Universal Image Loader singleton when the application process starts: a
 * memory cache, an unlimited disk cache in the app cache directory, a small download thread pool
 * and default display options. The static method takes any context, but the singleton is meant to
 * be configured once before images are loaded.
 */
package com.android.icredit.application;

import android.app.Application;
import android.content.Context;

import com.android.icredit.log.AppLogger;
import com.android.icredit.util.ImageOptions;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ICreditApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}
	
	public static void initImageLoader(Context context) {
		// The cache directory comes from StorageUtils and is logged so its location can be
		// checked.
		File cacheDir=StorageUtils.getCacheDirectory(context);
		AppLogger.log("cacheDir", cacheDir.getPath());
        // Decoded images are capped at 480x800 for memory, and only one size per image is kept in
        // memory. The memory cache limit is 2 * 1024 * 1024 = 2,097,152 bytes. Disk file names are
        // MD5 hashes of the image URI. LIFO means the most recently requested images load first.
        // Three threads download with a 5 * 1000 = 5,000 ms connect timeout and a 30,000 ms read
        // timeout.
        ImageLoaderConfiguration config=new ImageLoaderConfiguration
        			.Builder(context)
        			.memoryCacheExtraOptions(480, 800)
        			.diskCacheExtraOptions(480, 800, null)
        			.threadPoolSize(3)
        			.threadPriority(3)
        			.denyCacheImageMultipleSizesInMemory()
        			.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
        			.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
        			.memoryCacheSize(2 * 1024 * 1024)
        			.memoryCacheSizePercentage(13)
        			.diskCacheSize(50*1024 * 1024)
        			.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
        			.defaultDisplayImageOptions(ImageOptions.getDefaultOptions())//图片加载与显示的配置选项
        			.diskCache(new UnlimitedDiskCache(cacheDir))
        			.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))//接收网络连接上的图片
        			.build();
        //单例初始化配置
        ImageLoader.getInstance().init(config);
    }
	
}
