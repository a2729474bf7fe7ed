/*
 * Handler that passes each message on its looper to a listener held only weakly, so queued
 * messages do not keep the listener reachable. Once the listener is collected, or a message is
 * null, the message is dropped.
 */
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {

	WeakReference<MessageListener> listenerRef;
	
	public static interface MessageListener {
		public void onMessage(Message msg);
	}

	public WeakMessageHandler(Looper looper, WeakMessageHandler.MessageListener listener) {
		super(looper);
		listenerRef = new WeakReference<MessageListener>(listener);
	}
	
	@Override
	public void handleMessage(Message msg) {
		MessageListener listener = listenerRef.get();
		if (listener != null && msg != null) {
			listener.onMessage(msg);
		}
	}
}
