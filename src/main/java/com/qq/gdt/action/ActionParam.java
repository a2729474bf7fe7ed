/*
 * String keys for action parameters are grouped in Key. The integer values the audience-type key
 * takes are grouped in Value.
 */
package com.qq.gdt.action;

public final class ActionParam {
	public static final  class Key {
		public static final String LENGTH_OF_STAY = "length_of_stay"; // 停留时长
		public static final String AUDIENCE_TYPE = "audience_type"; // 用户新老类型
		public static final String OUTER_ACTION_ID = "outer_action_id"; // 行为数据唯一标志
	}

	public static final class Value {
		public static final int AUDIENCE_TYPE_NEW = 0; // 新用户
		public static final int AUDIENCE_TYPE_USED = 1; // 老用户
	}
}
