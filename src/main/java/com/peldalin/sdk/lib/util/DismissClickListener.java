/*
 * Dialog click listener that closes the dialog on any click, whatever item index is passed;
 * onClick does nothing else.
 */
package com.peldalin.sdk.lib.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

		final String[] items;
		final String[] labels;
		final DeviceUtil.ChoiceListener callback;

		DismissClickListener(String[] items, String[] labels, DeviceUtil.ChoiceListener callback) {
			this.items = items;
			this.labels = labels;
			this.callback = callback;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
