/*
 * Gives static shortcuts to five process-wide execution contexts: a fixed two-thread pool, a fixed
 * four-thread pool, an unbounded cached pool, a Handler on the main looper and a Handler on a
 * background HandlerThread. Each context lives in its own nested holder class, so it is built on
 * first access to that holder. Callers choose the context by method: run or post to main, move off
 * main onto the four-thread pool, queue work on a pool, submit a Callable for a Future, or
 * schedule delayed work.
 */
package com.vivo.mobilead.util.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {
	/**
	 * Tasks go to the two-thread pool, so up to two of them can run at once; they leave the queue
	 * in the order they were added.
	 */
	public static void executeSerially(Runnable runnable) {
		SingleExecutorHolder.getExecutor().execute(runnable);
	}

	public static void executeOnPool(Runnable runnable) {
		PoolExecutorHolder.getExecutor().execute(runnable);
	}

	public static <T> Future<T> submit2(Callable<T> callable) {
		return CachedExecutorHolder.getExecutor().submit(callable);
	}

	public static void runOnMainThread(Runnable r) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			r.run();
		} else {
			MainHandlerHolder.getHandler().post(r);
		}
	}

	/**
	 * From the main looper the runnable goes to the four-thread pool; on any other thread,
	 * including other Looper threads, it runs synchronously right away.
	 */
	public static void runOffMainThread(Runnable r) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			PoolExecutorHolder.getExecutor().execute(r);
		} else {
			r.run();
		}
	}

	/**
	 * Removing first makes a re-post of the same Runnable instance restart its delay rather than
	 * queue a second copy; for example, calls at 0 ms and 300 ms with a 1000 ms delay run it once,
	 * near 1300 ms.
	 */
	public static void executeDelayedOnWorker(Runnable runnable, long delayMillis) {
		WorkerHandlerHolder.getHandler().removeCallbacks(runnable);
		WorkerHandlerHolder.getHandler().postDelayed(runnable, delayMillis);
	}

	public static void postDelayedOnMain(Runnable runnable, long delayMillis) {
		MainHandlerHolder.getHandler().postDelayed(runnable, delayMillis);
	}

	public static void cancelMainRunnable(Runnable runnable) {
		MainHandlerHolder.getHandler().removeCallbacks(runnable);
	}

	public static void removeMainCallbacks(Runnable runnable) {
		MainHandlerHolder.getHandler().removeCallbacks(runnable);
	}

	public static class SingleExecutorHolder {
		/**
		 * Core and maximum size are equal and the deque is unbounded, so the pool stays at two
		 * threads and queues any excess work instead of rejecting it.
		 */
		private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
				2,
				2,
				15L,
				TimeUnit.SECONDS,
				new LinkedBlockingDeque(),
				new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{ }, 98)));

		public static ThreadPoolExecutor getExecutor() {
			return executor;
		}
	}

	public static class PoolExecutorHolder {
		private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
				4,
				4,
				15L,
				TimeUnit.SECONDS,
				new LinkedBlockingDeque(),
				new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{ }, 158)));

		public static ThreadPoolExecutor getExecutor() {
			return executor;
		}
	}

	public static class CachedExecutorHolder {
		private static ExecutorService executor;

		static {
			// Creates threads on demand with no upper bound and reuses idle ones, so submit2 work
			// does not wait behind other tasks.
			executor = Executors.newCachedThreadPool(
					new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{ }, 134)));
		}

		public static ExecutorService getExecutor() {
			return executor;
		}
	}

	public static class MainHandlerHolder {
		private static final Handler handler = new Handler(Looper.getMainLooper());

		public static Handler getHandler() {
			return handler;
		}
	}

	public static class WorkerHandlerHolder {
		private static final HandlerThread handlerThread = new HandlerThread(
				HexDecryptUtils.decrypt(new byte[]{ }, 70));
		private static Handler handler;

		static {
			// The thread must be started first; getLooper waits until the thread's looper exists,
			// so the handler is bound to the running worker.
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
		}

		public static Handler getHandler() {
			return handler;
		}
	}
}
