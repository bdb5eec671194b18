package org.pelvotro.ee.app;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * A countdown on a button (e.g. before an SMS code may be sent again): from start() on, the button
 * is disabled and shows the running text with the seconds left and the running background; when
 * the time is up it is enabled again with the finished text and background.
 */
public class TimeCountButton extends CountDownTimer {

	private final Button button;
	private String runningText = "", finishedText = "";
	private Drawable runningDrawable, finishedDrawable;

	public TimeCountButton(Button button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	public void setText(String running, String finished) {
		runningText = running;
		finishedText = finished;
	}

	public void setDrawable(Drawable running, Drawable finished) {
		runningDrawable = running;
		finishedDrawable = finished;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setText(runningText + "(" + (millisUntilFinished + 999) / 1000 + ")");
		if (runningDrawable != null) {
			button.setBackgroundDrawable(runningDrawable);
		}
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(finishedText);
		if (finishedDrawable != null) {
			button.setBackgroundDrawable(finishedDrawable);
		}
	}
}
