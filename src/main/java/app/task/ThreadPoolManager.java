/*
 * Owns three executors (a single-thread one, a cached one and a fixed one of two threads) behind a
 * lazily created singleton. Tasks reach a pool through submitToPool by numeric id. execute and
 * executeDelayed wrap a plain Runnable in a TaskRunnable that sleeps, logs and runs it, and send
 * it to the cached pool through executeTask.
 */
package app.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.Logger;

/**
 * 线程池管理
 */
public class ThreadPoolManager {

    public ExecutorService fixedPool = null; // 定长线程池
    public ExecutorService cachedPool = null; // 可缓存线程池
    public ExecutorService singlePool = null; // 单个线程池

    /**
     * All three pools are created together when the singleton is first built and are not shut down
     * in the code shown.
     */
    public ThreadPoolManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManager.SingletonHolder.getInstance();
    }

    /**
     * The holder class is first initialised when getInstance runs, which creates INSTANCE lazily
     * and once, as the JVM's class-initialisation rules ensure.
     */
    public static final class SingletonHolder {

        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * 推送任务到线程池
     * @param task 任务
     * @param poolId 线程池id 1：单个 2：缓存 3：定长
     */
    public void submitToPool(TaskRunnable task, int poolId) {
        ExecutorService pool = null;
        // Ids 1, 2 and 3 pick the single, cached and fixed pools; any other id makes the call
        // return without running the task and without reporting an error.
        switch(poolId) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            default:
                return;
        }
        pool.execute(task);
    }

    /**
     * 执行线程
     */
    public void execute(final Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    /**
     * 执行线程
     * @param runnable
     * @param delay 延迟启动[毫秒]
     */
    public void executeDelayed(final Runnable runnable, final long delay) {
        // A null runnable is ignored.
        if (runnable != null) {
            TaskRunnable task = new TaskRunnable() {
                @Override
                public void doWork() {
                    try {
                        // The delay is spent sleeping on a pool thread, so it holds that thread.
                        // If the sleep is interrupted, the trace is printed and the runnable runs
                        // right away.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String p = Base64DecryptUtils.decrypt(new byte[]{}, 160) + this.getPriority();
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 42), p);
                    runnable.run();
                }
            };
            // 以提交时间（秒）作为优先级
            int p = new Long(System.currentTimeMillis() / 1000).intValue();
            task.setPriority(p);
            executeTask(task);
        }
    }

    /**
     * 推送任务到可缓存线程池
     * @param task 任务
     */
    public void executeTask(TaskRunnable task) {
        // Always uses id 2, the cached pool, which creates new threads as needed, so delayed tasks
        // don't block one another.
        submitToPool(task, 2);
    }

}
