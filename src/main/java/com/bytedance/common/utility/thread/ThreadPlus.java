/*
 * Submits work to one of two static pools: a cached pool that grows as needed, or a fixed pool
 * capped at five threads. execute() picks the pool from the constructor flag. When debug logging
 * is on, it first wraps the instance in a DebugRunnable.
 */
package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs either its wrapped task or an overridden run() on one of two pools shared by all
 * instances.
 */
public class ThreadPlus implements Runnable {

	/**
	 * Stays null when built through the constructors that take no task; run() then does nothing
	 * unless a subclass overrides it.
	 */
	private Runnable task;
	private final boolean useFixedPool;

	/**
	 * Both factories make daemon threads, so queued or running work does not keep the JVM alive.
	 */
	private static final ExecutorService cachedPool = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadPlus-cached", true));
	private static final ExecutorService fixedPool = Executors.newFixedThreadPool(5,
			new NamedThreadFactory("ThreadPlus-fixed", true));

	protected static final AtomicInteger sequence = new AtomicInteger();

	public ThreadPlus() {
		this(false);
	}

	public ThreadPlus(boolean useFixedPool) {
		this.useFixedPool = useFixedPool;
	}

	public ThreadPlus(Runnable task, String name, boolean useFixedPool) {
		this.task = task;
		this.useFixedPool = useFixedPool;
	}

	public void execute() {

		Runnable submitTask;

		if (Logger.debug()) {
			submitTask = new DebugRunnable(this);
		} else {
			submitTask = this;
		}

		// With five tasks running, the fixed pool queues further ones. The cached pool instead
		// starts a new thread whenever none is idle.
		if (useFixedPool) {
			fixedPool.submit(submitTask);
		} else {
			cachedPool.submit(submitTask);
		}

	}

	@Override
	public void run() {
		if (task != null) {
			task.run();
		}
	}

}
