package com.nj.wellsign.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait before another SMS code may be asked for: the button shows the seconds left and stays
 * disabled until they run out, then shows its own text again.
 */
public class CountdownTimer extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;
    /** Whether the wait is still running. */
    public boolean running;

    public CountdownTimer(int seconds, TextView button) {
        super(seconds * 1000L, 1000L);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        running = true;
        button.setEnabled(false);
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        running = false;
        button.setText(text);
        button.setEnabled(true);
    }
}
