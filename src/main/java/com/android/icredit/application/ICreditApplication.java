package com.android.icredit.application;

import android.app.Application;
import android.content.Context;

import com.android.icredit.log.AppLogger;
import com.android.icredit.util.ImageOptions;
import com.nostra13.universalimageloader.a.a.a.c;
import com.nostra13.universalimageloader.b.g;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ICreditApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity starts, so ImageLoader is configured before its first use.
		initImageLoader(getApplicationContext());
	}
	
	/**
	 * ImageLoader is a process-wide singleton, so this configuration applies to every later image
	 * load.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir=g.a(context);
		AppLogger.log("cacheDir", cacheDir.getPath());
        // 2 * 1024 * 1024 is 2,097,152 bytes and 50 * 1024 * 1024 is 52,428,800 bytes; the
        // downloader timeouts are milliseconds, 5 seconds to connect and 30 to read.
        ImageLoaderConfiguration config=new ImageLoaderConfiguration
        			.Builder(context)
        			.a(480, 800)
        			.b(480, 800, null)
        			.a(3)
        			.b(3)
        			.a()
        			.b(new com.nostra13.universalimageloader.a.a.b.c())
        			.a(new com.nostra13.universalimageloader.a.b.a.g(2 * 1024 * 1024))
        			.c(2 * 1024 * 1024)
        			.d(13)
        			.f(50*1024 * 1024)
        			.a(com.nostra13.universalimageloader.core.a.g.LIFO)
        			.a(ImageOptions.getDefaultOptions())//图片加载与显示的配置选项
        			.b(new c(cacheDir))
        			.a(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))//接收网络连接上的图片
        			.c();
        //单例初始化配置
        ImageLoader.getInstance().init(config);
    }
	
}
