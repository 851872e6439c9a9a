/*
 * Counts down three seconds in one-second ticks, showing "Continue in N" on the activity's
 * continueButton, then enables it with the label "Continue". Both callbacks read
 * activity.continueButton again on each call and skip it when it is null, so a button cleared
 * during the countdown is left alone.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.garrelia.ballin.MainActivity;

public final class ContinueCountdownTimer extends CountDownTimer {

    public final MainActivity activity;

    public ContinueCountdownTimer(MainActivity activity) {
        super(3000L, 1000L);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        MainActivity activity = this.activity;
        View continueBtn = activity.continueButton;
        if (continueBtn != null) {
            continueBtn.setEnabled(true);
        }
        TextView continueText = activity.continueButton;
        if (continueText != null) {
            continueText.setText("Continue");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds the seconds up: 3000 ms and 2999 ms show 3, 1500 ms shows 2. onFinish then sets
        // the final "Continue" text.
        int sec = (int) ((millisUntilFinished + 999) / 1000);
        TextView btn = activity.continueButton;
        if (btn != null) {
            btn.setText("Continue in " + sec);
        }
    }
}
