/*
 * start cancels any running CountDownTimer before making a new one, so only one countdown per
 * instance drives the listener. Each tick formats the remaining milliseconds with formatTime in
 * the chosen style. getIntervalMillis supplies the starting amount from two server time strings.
 * The listener field is read at every tick, so it can be set or replaced while a countdown runs.
 */
package com.android.zalletix.util;

import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Counts down a remaining time and hands the formatted text to a listener on every tick.
 * Formats: 1 promotion ("1天02:03:04", or "02:03:04" under a day), 2 payment deadline
 * ("1小时05分09秒", or "05分09秒" under an hour), 3 group deadline ("26:03:04", hours not split
 * into days).
 */
public class CountDownUtil {

    public interface CountdownListener {
        void onTick(CharSequence time);

        void onFinish();
    }

    private CountdownListener countdownListener;

    private CountDownTimer timer;

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    /**
     * millis and interval are in milliseconds; format is 1, 2 or 3 as in the class comment.
     */
    public void start(long millis, long interval, final int format) {
        // Without this, a second start would leave the first timer ticking into the same listener.
        cancel();
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownListener != null) {
                    countdownListener.onTick(formatTime(millisUntilFinished, format));
                }
            }

            @Override
            public void onFinish() {
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
            }
        }.start();
    }

    /**
     * Stops the running countdown, if any, so no further ticks reach the listener.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * endTime minus serverTime in milliseconds, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not
     * parse. Measuring against the server's time keeps a wrong phone clock out of it.
     */
    public long getIntervalMillis(String serverTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // A negative result means the end time has already passed.
            return format.parse(endTime).getTime() - format.parse(serverTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String formatTime(long millis, int format) {
        // Partial seconds are dropped. Example: 93784000 ms is 93784 s, so seconds 4, minutes 3
        // and totalHours 26. Format 1 gives "1天02:03:04", format 2 gives "26小时03分04秒" and format 3
        // gives "26:03:04".
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long totalHours = totalSeconds / 3600;
        switch (format) {
            case 1:
                long days = totalHours / 24;
                String time = String.format(Locale.CHINA, "%02d:%02d:%02d", totalHours % 24, minutes, seconds);
                return days > 0 ? days + "天" + time : time;
            case 2:
                String rest = String.format(Locale.CHINA, "%02d分%02d秒", minutes, seconds);
                return totalHours > 0 ? totalHours + "小时" + rest : rest;
            // Format 3 and any unknown format share this branch.
            default:
                return String.format(Locale.CHINA, "%02d:%02d:%02d", totalHours, minutes, seconds);
        }
    }
}
