/*
 * Wraps the Universal Image Loader singleton in one lazily created helper. The helper configures
 * the library once, using the application context from BaseApplication, before any image is
 * requested. Callers get the helper through getInstance and call displayImage. One overload uses
 * default options with stub, empty-URI and error placeholders plus memory and disk caching. The
 * other passes the caller's own options straight through.
 */
package com.mitara.app.struck2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseApplication;

import java.io.File;

public class ImageLoadreHelper {
	private static ImageLoadreHelper mLoader = null;
	private Context mContext = BaseApplication.context();
	/**
	 * Static and set in the constructor, so every call goes through the same configured library
	 * instance.
	 */
	private static ImageLoader mImageLoader = null;

	private ImageLoadreHelper() {
		mImageLoader = ImageLoader.getInstance();
		initImageLoader();
	}

	/**
	 * The constructor runs initImageLoader, so the library is configured when getInstance first
	 * returns and before the first displayImage.
	 */
	public static ImageLoadreHelper getInstance() {
		if (mLoader == null) {
			synchronized (ImageLoadreHelper.class) {
				mLoader = new ImageLoadreHelper();
			}
		}
		return mLoader;
	}

	public void displayImage(String uri, ImageView view) {
		// A new options object is built on each call. RGB_565 stores 2 bytes per pixel instead of
		// the 4 used by ARGB_8888, which halves the memory of each decoded bitmap.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_stub).// 默认图片
				showImageForEmptyUri(R.drawable.icon_empty)// url 为空时的图片
				.showImageOnFail(R.drawable.icon_error)// 显示图片加载失败时的图片
				.cacheInMemory(true)// 是否缓存
				.cacheOnDisk(true)// 是否缓存
				.bitmapConfig(Bitmap.Config.RGB_565)// 加载的图片模式
				.displayer(new SimpleBitmapDisplayer())
				.build();
		// The loader works asynchronously: the stub drawable shows at once, and the real bitmap or
		// the error drawable replaces it once the load ends.
		mImageLoader.displayImage(uri, view, options);
	}

	public void displayImage(String uri, ImageView view,
			DisplayImageOptions options) {
		mImageLoader.displayImage(uri, view, options);
	}

	private void initImageLoader() {
		// StorageUtils gives a "truck/images" folder for disk-cached files, on external storage
		// when it can use it and otherwise under the app's own cache directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, "truck/images");// 缓存路径
		// Images kept in memory are limited to 480x800. Up to 5 load threads run below normal
		// priority and take queued tasks first-in first-out. denyCacheImageMultipleSizesInMemory
		// keeps one cached size per URI, and the LRU memory cache holds 2 * 1024 * 1024 =
		// 2,097,152 bytes. Disk files are named by the hash code of their URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.memoryCacheExtraOptions(480, 800) // max width, max height
				.diskCacheExtraOptions(480, 800, null)// max width, max height
				.threadPoolSize(5)// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13) // default

				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024) // 缓存文件大小
				.diskCacheFileCount(100) // 硬盘可以保存的文件总数
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mContext))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// The library has to be initialised before any of its displayImage calls.
		mImageLoader.init(config);
	}

}
