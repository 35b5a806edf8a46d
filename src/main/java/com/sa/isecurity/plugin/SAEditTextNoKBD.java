package com.sa.isecurity.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field that never brings up the system keyboard; it only shows masks of a secure input.
 */
public class SAEditTextNoKBD extends EditText {
	public SAEditTextNoKBD(Context context) {
		this(context, null);
	}

	public SAEditTextNoKBD(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowSoftInputOnFocus(false);
		setCursorVisible(false);
	}
}
