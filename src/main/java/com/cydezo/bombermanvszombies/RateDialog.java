/*
 * Shows a cancelable three-button prompt asking the player to rate the game. It reports the choice
 * through IRateCallback as three flags: rate, skip and never show again. The class is both the
 * click listener and the cancel listener of its own dialog, so each button and cancellation ends
 * in one callback followed by a dismissal.
 */
package com.cydezo.bombermanvszombies;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class RateDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	public interface IRateCallback {
		public void onRateCallback(final boolean pRate, final boolean pSkip, final boolean pNeverShow);
	}

	private Activity mContext;
	private IRateCallback mCallback;

	public RateDialog(Activity pContext, IRateCallback pCallback) {
		mContext = pContext;
		mCallback = pCallback;
	}

	public void show() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		
		alertDialogBuilder
			.setTitle("Rate our game!")
			.setMessage("If you liked the game, please rate it. It helps us to make our applications much better.")
			.setCancelable(true)
			.setOnCancelListener(this)
			.setPositiveButton("Rate it", this)
			.setNegativeButton("Never show again", this)
			.setNeutralButton("Skip", this);
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		 
		alertDialog.show();
	}

	@Override
	public void onClick(final DialogInterface pDialogInterface, final int pWhich) {
		// Positive maps to rate, negative to never show and neutral to skip. Any other value calls
		// nothing but still dismisses the dialog.
		if(pWhich == DialogInterface.BUTTON_POSITIVE) {
			mCallback.onRateCallback(true, false, false);
		} else if(pWhich == DialogInterface.BUTTON_NEGATIVE) {
			mCallback.onRateCallback(false, false, true);
		} else if(pWhich == DialogInterface.BUTTON_NEUTRAL) {
			mCallback.onRateCallback(false, true, false);
		}
		pDialogInterface.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog is reported as a skip, with the same flags the neutral button
		// sends.
		mCallback.onRateCallback(false, true, false);
		dialog.dismiss();
	}

}
