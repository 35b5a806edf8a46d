/*
 * A non-focusable field whose text is never typed in directly. initialize creates the native
 * keyboard session, applies its length and layout limits and subscribes to that session's
 * broadcasts. A tap passes the display settings to SAKbdActivity, and every broadcast redraws the
 * mask from the session's plain-text length. Taps do nothing until initialize has run, and the
 * receiver is released when the view leaves the window.
 */
package com.sa.isecurity.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;

/**
 * Secure input field: a tap opens SAKbdActivity on the session named by its SAEditTextAttrSet, and
 * the keyboard's update broadcasts make it show one mask character per entered character.
 */
public class SAEditText extends SAEditTextNoKBD {
	private SAEditTextAttrSet attrSet;
	private SAKbdJniLib sakbd;
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showMask();
		}
	};

	public SAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field takes no focus, so input comes only through SAKbdActivity.
		setFocusable(false);
		setOnClickListener(v -> openKeyboard());
	}

	public void initialize(SAEditTextAttrSet attrSet) {
		this.attrSet = attrSet;
		sakbd = new SAKbdJniLib(attrSet.name);
		sakbd.setMinLength(attrSet.minLength);
		sakbd.setMaxLength(attrSet.maxLength);
		sakbd.setKbdRandom(attrSet.kbdRandom);
		setTextColor(attrSet.textColor);
		// SAKbdActivity sends its updates to "SAET.ACTION_EDIT.HANDLE_" plus the session handle.
		IntentFilter filter = new IntentFilter("SAET.ACTION_EDIT.HANDLE_" + sakbd.kbd_handle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			getContext().registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			getContext().registerReceiver(updateReceiver, filter);
		// The mask is drawn once here, so a session that already holds text shows it right away.
		showMask();
	}

	private void openKeyboard() {
		if (sakbd == null) return;
		Intent intent = new Intent(getContext(), SAKbdActivity.class);
		intent.putExtra("maskStr", attrSet.maskStr);
		intent.putExtra("kbdVibrator", attrSet.kbdVibrator);
		intent.putExtra("softkbdView", attrSet.softkbdView);
		intent.putExtra("softkbdType", attrSet.softkbdType);
		intent.putExtra("textColor", attrSet.textColor);
		intent.putExtra("saEditTextName", attrSet.name);
		getContext().startActivity(intent);
	}

	private void showMask() {
		StringBuilder mask = new StringBuilder();
		// append(CharSequence, 0, 1) takes only the first character, so the mask "#*" shows "###"
		// for three entered characters.
		for (int i = 0; i < sakbd.getPlaitextLen(); i++)
			mask.append(attrSet.maskStr, 0, 1);
		setText(mask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only initialize registers the receiver, and it also sets sakbd, so the null check keeps
		// an unregistered receiver from being unregistered.
		if (sakbd != null) getContext().unregisterReceiver(updateReceiver);
	}
}
