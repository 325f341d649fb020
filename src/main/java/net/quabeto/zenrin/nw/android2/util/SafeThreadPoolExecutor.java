/*
 * ThreadPoolExecutor whose execute swallows any exception, such as a rejection after shutdown or
 * when pool and queue are full, so that task is silently dropped.
 */
package net.quabeto.zenrin.nw.android2.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SafeThreadPoolExecutor extends ThreadPoolExecutor {

	public SafeThreadPoolExecutor(
			int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue,
			ThreadFactory threadFactory
			) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}
	
	@Override
	public void execute(Runnable command) {
		try {
			super.execute(command);
		} catch (Exception e) {
			// 投入できなかったタスクは無視する
		}
	}

}
