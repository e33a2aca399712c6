/*
 * Subclass of AlertDialog that adds no behavior: its three protected constructors pass the
 * context, theme or cancel settings straight to the matching AlertDialog constructors.
 */
package com.jaldevex.shoearttown.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NewDialog extends AlertDialog {

	protected NewDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected NewDialog(Context context) {
		super(context);
	}

	protected NewDialog(Context context, int theme) {
		super(context, theme);
	}

}
