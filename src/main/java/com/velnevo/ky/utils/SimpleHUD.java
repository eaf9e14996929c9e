package com.velnevo.ky.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One small message box at a time over the current screen: a loading message that stays until
 * dismiss(), or an error, info or success message that closes itself after a second. A context
 * that is not a live Activity cannot hold a dialog, so the message is shown as a Toast there.
 */
public class SimpleHUD {
	private static final int DISMISS_DELAY = 1000;
	private static Dialog dialog;

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, 0, cancelable, false);
	}

	public static void showErrorMessage(Context context, String msg) {
		show(context, msg, android.R.drawable.ic_dialog_alert, true, true);
	}

	public static void showInfoMessage(Context context, String msg) {
		show(context, msg, android.R.drawable.ic_dialog_info, true, true);
	}

	public static void showSuccessMessage(Context context, String msg) {
		show(context, msg, android.R.drawable.checkbox_on_background, true, true);
	}

	/**
	 * icon 0 means the loading spinner.
	 */
	private static void show(Context context, String msg, int icon, boolean cancelable, boolean autoDismiss) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		dismiss();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = DensityUtils.dip2px(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth(DensityUtils.dip2px(context, 120));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.argb(204, 0, 0, 0));
		background.setCornerRadius(DensityUtils.dip2px(context, 8));
		layout.setBackgroundDrawable(background);
		if (icon == 0) {
			layout.addView(new ProgressBar(context));
		} else {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(icon);
			layout.addView(imageView);
		}
		TextView textView = new TextView(context);
		textView.setText(msg);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, DensityUtils.dip2px(context, 8), 0, 0);
		layout.addView(textView);

		final Dialog current = new Dialog(context);
		current.requestWindowFeature(Window.FEATURE_NO_TITLE);
		current.setContentView(layout);
		current.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		current.setCancelable(cancelable);
		current.setCanceledOnTouchOutside(false);
		dialog = current;
		current.show();
		if (autoDismiss) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// Closes only this message, not one shown after it.
					if (dialog == current) {
						dismiss();
					}
				}
			}, DISMISS_DELAY);
		}
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// The window went away with its activity.
					e.printStackTrace();
				}
			}
			dialog = null;
		}
	}
}
