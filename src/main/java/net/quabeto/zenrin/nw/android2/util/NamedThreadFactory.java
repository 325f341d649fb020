/*
 * Creates non-daemon threads named from a prefix plus a running number, each set to the priority
 * given at construction (normal by default).
 */
package net.quabeto.zenrin.nw.android2.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任意の名前prefixを持ち優先度可変なスレッドを生成するファクトリ。
 *
 */
public class NamedThreadFactory implements ThreadFactory {
	/**
	 * Atomic and shared by all calls, so concurrent threads get distinct numbers from 1, e.g.
	 * "tile" gives tile-thread-1, then tile-thread-2.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final ThreadGroup group;
	private final String namePrefix;
	private int priority;
	
	/**
	 * 優先度は {@link Thread#NORM_PRIORITY}。
	 * @param namePrefix 生成されるスレッド名につけるprefix文字列
	 */
	public NamedThreadFactory(String namePrefix) {
		this(namePrefix, Thread.NORM_PRIORITY);
	}
	
	public NamedThreadFactory(String namePrefix, int priority) {
		final SecurityManager s = System.getSecurityManager();
		this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
		this.namePrefix = namePrefix + "-thread-";
		this.priority = priority;
	}

	@Override
	public Thread newThread(Runnable newRunnable) {
		// Stack size 0 leaves it to the platform; daemon and priority, inherited from the creating
		// thread, are then forced.
		final Thread t = new Thread(this.group, newRunnable,
				this.namePrefix + this.threadNumber.getAndIncrement(), 0);
		if (t.isDaemon()) { t.setDaemon(false); }
		if (t.getPriority() != this.priority) { t.setPriority(this.priority); }
		return t;
	}

}
