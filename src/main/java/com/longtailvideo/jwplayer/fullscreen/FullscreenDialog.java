/*
 * A non-cancelable, untitled full-screen dialog that hands every key event it receives to the
 * activity given at construction.
 */
package com.longtailvideo.jwplayer.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class FullscreenDialog extends Dialog implements DialogInterface.OnKeyListener {
	private Activity activity;

	public FullscreenDialog(Activity activity, Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.activity = activity;
		// Not cancelable, so Back does not dismiss it; key events reach the activity through this
		// listener instead.
		this.setCancelable(false);
		this.setOnKeyListener(this);
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The activity's result is returned, so the key counts as consumed only when the activity
		// handled it.
		return activity.dispatchKeyEvent(event);
	}
}
