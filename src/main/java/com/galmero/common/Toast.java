/*
 * Shows long or short toasts through one shared platform Toast. It is created on first use from
 * the application context, and after that it is reused by resetting its text and duration. Every
 * overload updates that same instance, so no second toast object is ever built.
 */
package com.galmero.common;

import android.content.Context;

public class Toast {


	public static void longToast(Context context, int message) {

		if (mToast == null) {
			mToast = android.widget.Toast.makeText(context.getApplicationContext(),
					message, android.widget.Toast.LENGTH_LONG);
		} else {
			mToast.setDuration(android.widget.Toast.LENGTH_LONG);
			mToast.setText(message);
		}
		mToast.show();
	}

	public static void longToast(Context context, String message) {
		if (mToast == null) {

			mToast = android.widget.Toast.makeText(context.getApplicationContext(),
					message, android.widget.Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
			mToast.setDuration(android.widget.Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	public static void shortToast(Context context, int message) {
		if (mToast == null) {
			mToast = android.widget.Toast.makeText(context.getApplicationContext(),
					message, android.widget.Toast.LENGTH_SHORT);
		} else {
			mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
			mToast.setText(message);
		}
		mToast.show();
	}

	public static void shortToast(Context context, String message) {
		if (mToast == null) {
			mToast = android.widget.Toast.makeText(context.getApplicationContext(),
					message, android.widget.Toast.LENGTH_SHORT);
		} else {
			mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
			mToast.setText(message);
		}
		mToast.show();
	}

	/**
	 * Set lazily by the first call of any overload and never cleared, so it lasts as long as the
	 * class is loaded.
	 */
	private static android.widget.Toast mToast;
}
