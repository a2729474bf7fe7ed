/*
 * Orders phone entries by their number strings, with null entries sorted after non-null ones.
 */
package com.bytedance.common.utility.phone;

import java.util.Comparator;

final class EntryComparator implements Comparator<PhoneNumberHelper.PhoneEntry> {
	public int compareEntries(PhoneNumberHelper.PhoneEntry first, PhoneNumberHelper.PhoneEntry second) {
		// A null first entry compares as larger, so in ascending sorts nulls end up last.
		if (first == null) {
			return 1;
		} else if (second == null) {
			return -1;
		}
		return first.number.compareTo(second.number);
	}

	public int compare(PhoneNumberHelper.PhoneEntry first, PhoneNumberHelper.PhoneEntry second) {
		return compareEntries(first, second);
	}
}
