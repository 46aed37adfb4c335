/*
 * Runs a countdown and reports it as styled text. startCountdown creates and starts an Android
 * CountDownTimer. On each tick it splits the remaining milliseconds into two-digit days, hours,
 * minutes and seconds, and buildCountdownText turns them into a labelled string. That string goes
 * to the registered listener, which also hears onFinish. cancelCountdown stops the timer currently
 * held. The listener field is read on every tick, so it can be set before or after starting.
 */
package com.android.zalletix.util;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.android.zalletix.widget.RoundedTagSpan;

public class TimerUtil {
    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    CountdownListener countdownListener = null;
    /**
     * Holds the timer created by the latest startCountdown call; each call replaces this reference
     * with a new timer.
     */
    CountDownTimer countDownTimer = null;

    public interface CountdownListener {
        public void onTick(SpannableStringBuilder time);

        public void onFinish();
    }

    public void startCountdown(final long leftTime, final long countDownInterval) {
        countDownTimer = new CountDownTimer(leftTime, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

                String leftDays;
                String leftHours;
                String leftMinutes;
                String leftSeconds;

                // Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, since each unit
                // takes the remainder left by the larger one.
                long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hours = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (millisUntilFinished % (1000 * 60)) / 1000;

                // Values below 10 get a leading zero, so 1 becomes "01"; days of 100 or more show
                // three digits.
                if(days < 10)
                    leftDays = "0" + String.valueOf(days);
                else
                    leftDays = String.valueOf(days);

                if(hours < 10)
                    leftHours = "0" + String.valueOf(hours);
                else
                    leftHours = String.valueOf(hours);

                if(minutes < 10)
                    leftMinutes = "0" + String.valueOf(minutes);
                else
                    leftMinutes = String.valueOf(minutes);

                if(seconds < 10)
                    leftSeconds = "0" + String.valueOf(seconds);
                else
                    leftSeconds = String.valueOf(seconds);

                SpannableStringBuilder spannable = new SpannableStringBuilder();


                // The choice uses the starting leftTime, not the remaining time, and 86400000 ms
                // is one day. A countdown started above one day keeps its days field even after
                // less than a day remains. Starting at exactly one day leaves the days field out.
                if (leftTime > 86400000)
                    spannable = buildCountdownText(leftDays, leftHours, leftMinutes, leftSeconds, true);
                else
                    spannable = buildCountdownText(leftDays, leftHours, leftMinutes, leftSeconds, false);

                if (countdownListener != null) {
                    countdownListener.onTick(spannable);
                }
            }

            @Override
            public void onFinish() {
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Each unit is a number plus a Chinese unit label, and a RoundedTagSpan covers only the
     * number's characters. With aboveOneDay false, the days part is built but not appended.
     */
    public SpannableStringBuilder buildCountdownText(String leftDays, String leftHours, String leftMinutes, String leftSeconds, boolean aboveOneDay) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        SpannableString daysSpannachleString = new SpannableString(leftDays + " 天  ");
        SpannableString hoursSpannableString = new SpannableString(leftHours + " 时  ");
        SpannableString minutesSpannableString = new SpannableString(leftMinutes + " 分  ");
        SpannableString secondsSpannableString = new SpannableString(leftSeconds + " 秒");

        RoundedTagSpan daysTagSpan = new RoundedTagSpan(10, 3);
        RoundedTagSpan hoursTagSpan = new RoundedTagSpan(10, 3);
        RoundedTagSpan minutesTagSpan = new RoundedTagSpan(10, 3);
        RoundedTagSpan secondsTagSpan = new RoundedTagSpan(10, 3);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of the span join it; nothing is
        // inserted after these spans here.
        daysSpannachleString.setSpan(daysTagSpan, 0, leftDays.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        hoursSpannableString.setSpan(hoursTagSpan, 0, leftHours.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        minutesSpannableString.setSpan(minutesTagSpan, 0, leftMinutes.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        secondsSpannableString.setSpan(secondsTagSpan, 0, leftSeconds.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        if (aboveOneDay) {
            spannable.append("距结束  ").append(daysSpannachleString).append(hoursSpannableString).append(minutesSpannableString).append(secondsSpannableString);
        } else {
            spannable.append("距结束  ").append(hoursSpannableString).append(minutesSpannableString).append(secondsSpannableString);
        }
        return spannable;
    }

    public void cancelCountdown() {
        // Does nothing when startCountdown was never called. Only the most recently started timer
        // is cancelled.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
