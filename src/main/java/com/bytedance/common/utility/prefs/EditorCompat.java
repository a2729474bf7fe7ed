/*
 * Persists SharedPreferences edits through a strategy chosen once when the class loads. On
 * Gingerbread and later it uses apply(), which writes to disk asynchronously; on older releases it
 * uses commit(), which writes synchronously.
 */
package com.bytedance.common.utility.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences.Editor;
import android.os.Build;

public class EditorCompat {

	static EditorPersister impl;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			impl = new ApplyEditor();
		} else {
			impl = new CommitEditor();
		}
	}

	interface EditorPersister {
		public void persist(Editor editor);
	}

	static class CommitEditor implements EditorPersister {
		public void persist(Editor editor) {
			editor.commit();
		}
	}

	static class ApplyEditor implements EditorPersister {

		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void persist(Editor editor) {
			editor.apply();
		}
	}

	public static void commitEditor(Editor editor) {
		// A null editor is ignored rather than passed on.
		if (editor != null) {
			impl.persist(editor);
		}
	}

}
