/*
 * Counts down with a 10 ms tick, tracking the remaining time in elapsed. It reports that time to
 * the listener and shows its rounded seconds digit on an optional morph view. mod picks the
 * listener calls: mode 1 reports each running tick plus time up, and mode 2 reports only the end.
 * Ticks are ignored while running is false.
 */
package app.game.timer;

import android.os.CountDownTimer;

import com.dratafen.android.leagueofquiz.old.custom.view.NumberMorphView;

import countdown.CountdownListener;

public final class MorphCountdownTimer extends CountDownTimer {
    public final long                duration;
    public final long                interval;
    public final CountdownListener   counter;
    public final   int mod;
    public       long                elapsed;
    public final NumberMorphView     morphView;
    public boolean running = false;

    public MorphCountdownTimer (int timerMode,
            CountdownListener listener,
            long durationMilli,
            NumberMorphView mv) {
        super(durationMilli, 10);
        mod = timerMode;
        duration = durationMilli;
        interval = 10;
        counter = listener;
        morphView = mv;
    }

    @Override
    public final void onFinish() {
        running = false;
        elapsed = 0;
        // Any other mode value notifies nothing on finish.
        switch (mod) {
            case 1:
                counter.onTimeChanged(0);
                counter.onTimeUp();
                break;
            case 2:
                counter.onCountdownEnd();
                break;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // elapsed drops by the interval when the remaining time sits less than one interval below
        // it; otherwise it jumps to the remaining time. E.g. elapsed 5000 with 4995 left gives
        // 4990, and with 4990 left it also gives 4990.
        elapsed = elapsed - millisUntilFinished < interval ? elapsed - interval : millisUntilFinished;
        if (!running) {
            return;
        }
        if (mod == 1) {
            counter.onTimeChanged(elapsed);
        }
        if (morphView != null) {
            // Rounds elapsed to whole seconds and keeps the last digit; e.g. 12600 ms gives 13.1,
            // so 13, and the digit shown is 3.
            morphView.setNextNumber((int) (elapsed /1000f +0.5f)%10);
        }


        if(elapsed<0){
            // Cancelled first, so the timer's own finish does not notify the listener a second
            // time. onFinish clears running and elapsed before notifying the listener for the mode.
            cancel();
            onFinish();
        }
    }
}
