/*
 * Thread factory that names threads prefix-1, prefix-2 and so on from a shared counter. It forces
 * each thread's daemon flag to the configured value.
 */
package com.bytedance.common.utility.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

	private String namePrefix;
	private boolean daemon;
	private AtomicInteger counter = new AtomicInteger();

	public NamedThreadFactory(String namePrefix, boolean daemon) {
		this.namePrefix = namePrefix;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(Runnable r) {
		// incrementAndGet keeps numbers unique across concurrent callers; the first thread gets 1.
		int n = counter.incrementAndGet();
		String threadName = namePrefix + "-" + n;
		Thread thread = new Thread(r, threadName);

		if (!daemon) {
			if (thread.isDaemon()) {
				thread.setDaemon(false);
			}

			// Only non-daemon threads are reset to normal priority. Daemon threads keep the
			// priority inherited from the creating thread.
			if (thread.getPriority() != Thread.NORM_PRIORITY) {
				thread.setPriority(Thread.NORM_PRIORITY);
			}
		} else if (!thread.isDaemon()) {
			thread.setDaemon(true);
		}

		return thread;
	}
}
