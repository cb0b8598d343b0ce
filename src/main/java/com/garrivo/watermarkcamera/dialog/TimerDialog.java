/*
 * A countdown dialog that cannot be cancelled. It shows the starting number, fades it in and out,
 * lowers the number after each fade-out, and when the count reaches zero calls the listener's
 * finish method and dismisses itself. The two alpha animations drive each other through their end
 * callbacks, so the loop runs with no handler or timer.
 */
package com.garrivo.watermarkcamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.myinterface.TimerEndListener;

public class TimerDialog extends Dialog {
    /**
     * The remaining count, which only the fade-out callback decreases.
     */
    private int seconds;

    public TimerDialog(Context context, int seconds, TimerEndListener timerEndListener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_timer_layout);
        this.seconds = seconds;
        TextView tvTime = findViewById(R.id.tv_time);
        tvTime.setText(seconds + "");
        // A 500 ms fade-in plus a 500 ms fade-out gives about one second per number, e.g. seconds
        // 3 shows 3, 2, 1 and finishes after about three seconds.
        AlphaAnimation animationIn = new AlphaAnimation(0, 1);
        animationIn.setDuration(500);

        AlphaAnimation animationOut = new AlphaAnimation(1, 0);
        animationOut.setDuration(500);
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTime.startAnimation(animationOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count drops before the test, so a starting value of 1, 0 or less shows once
                // for one cycle and then ends.
                TimerDialog.this.seconds = TimerDialog.this.seconds - 1;
                if (TimerDialog.this.seconds > 0) {
                    tvTime.setText(TimerDialog.this.seconds + "");
                    tvTime.startAnimation(animationIn);
                } else {
                    timerEndListener.finsh();
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvTime.startAnimation(animationIn);
        // The back key and outside taps cannot close the dialog, so it stays open until the count
        // reaches zero.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
