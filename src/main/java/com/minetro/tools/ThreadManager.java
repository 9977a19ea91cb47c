package com.minetro.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background pool. close() stops it; the next getThreadPool() makes a new one.
 */
public class ThreadManager {
	private static ThreadPool mThreadPool;

	public static synchronized ThreadPool getThreadPool() {
		if (mThreadPool == null) {
			mThreadPool = new ThreadPool();
		}
		return mThreadPool;
	}

	public static class ThreadPool {
		private final ExecutorService mExecutor = Executors.newCachedThreadPool();

		public void execute(Runnable r) {
			mExecutor.execute(r);
		}

		public void close() {
			synchronized (ThreadManager.class) {
				mExecutor.shutdownNow();
				mThreadPool = null;
			}
		}
	}
}
