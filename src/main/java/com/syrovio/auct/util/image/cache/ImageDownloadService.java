/*
 * A fixed pool of six worker threads draws ImageCacheEntity tasks from a deque bounded at 400. The
 * first call to put or getService creates the singleton and starts the workers. Each worker then
 * loops on take, which restarts any dead or interrupted worker, blocks for the next task, and runs
 * that task on the calling worker's own thread.
 */
package com.syrovio.auct.util.image.cache;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 从网络加载图片的线程池
 * 
 */
@SuppressLint("NewApi")
public class ImageDownloadService {

	private final static int QUEUE_COUNT = 400;
	private final static int THREAD_COUNT = 6;

	/**
	 * When 400 tasks are pending, put blocks the caller until a worker takes one.
	 */
	private static final BlockingDeque<ImageCacheEntity> downloadDeque = new LinkedBlockingDeque<ImageCacheEntity>(QUEUE_COUNT);
	private static final ImageDownloadThread[] downloadThreads = new ImageDownloadThread[THREAD_COUNT];
	private static ImageDownloadService service;

	public static final ImageCache.ImageCacheHandler cacheHandler = new ImageCache.ImageCacheHandler();

	private ImageDownloadService() {

	}

	public static ImageDownloadService getService() {
		if (service == null) {
			service = new ImageDownloadService();
			// The threads are started only after service is assigned, so each worker receives a
			// non-null service.
			checkThreads();
		}
		return service;
	}

	public void putTask(ImageCacheEntity imageCacheEntity) {
		try {
			downloadDeque.put(imageCacheEntity);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void put(ImageCacheEntity imageCacheEntity) {
		getService().putTask(imageCacheEntity);
	}

	public void take(ImageDownloadThread thread) {
		try {
			// Each take call first replaces dead workers, which keeps the pool at six threads.
			checkThreads();
			ImageCacheEntity imageCacheEntity = downloadDeque.take();
			thread.execute(imageCacheEntity);
		} catch (InterruptedException e) {
		}
	}
	

	private static void checkThreads() {
		for (int i = 0; i < downloadThreads.length; i++) {
			if (downloadThreads[i] == null || downloadThreads[i].isInterrupted() || !downloadThreads[i].isAlive()) {
				downloadThreads[i] = new ImageDownloadThread(service);
				downloadThreads[i].start();
			}
		}
	}

}
