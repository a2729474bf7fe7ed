/*
 * Map with a size cap: after each insert it evicts the least recently accessed entry, because
 * ordering is access-based. Reads therefore count as use.
 */
package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 3805937866184666407L;
	final int mMaxSize;

	public MaxSizeLinkedHashMap(int maxSize, int initialCapacity) {
		this(maxSize, initialCapacity, false);
	}

	public MaxSizeLinkedHashMap(int maxSize, int initialCapacity, boolean isLRU) {
		super(initialCapacity, 0.75f, true);// always access-ordered; isLRU is not used
		mMaxSize = maxSize;
		// Zero or negative limits are rejected, so at least one entry can always stay.
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// LinkedHashMap calls this after each insertion. With mMaxSize 2, a third put gives size 3
		// > 2, so the eldest entry is evicted.
		return this.size() > mMaxSize;
	}
}
