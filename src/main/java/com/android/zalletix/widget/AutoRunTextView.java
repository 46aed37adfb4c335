/*
 * Shows a list of strings one at a time in a TextSwitcher, rolling to the next string every three
 * seconds with a 3D flip. setListText stores the list, shows its first entry and, for two or more
 * entries, starts a Timer. The Timer's task picks the next entry on the timer thread and passes it
 * to a Handler, which changes the text on the thread that created the view. Attaching to a window
 * restarts the timer if none is running and detaching cancels it, so cancelTask must clear the
 * timer field for a later attach to start a new one.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.zalletix.a15585.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoRunTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private List<String> list = new ArrayList<String>();
    private Context mContext;
    /**
     * Ticks since the current timer task was created; the entry shown is count modulo the list
     * size.
     */
    private int count = 0;
    private float mHeight = 15;
    /**
     * The Up pair is installed by next() and the Down pair by previous(); in each pair, one
     * animation brings in the incoming child and the other takes out the outgoing one.
     */
    private FlipAnimation mInUp, mOutUp, mInDown, mOutDown;
    private TimerTask timerTask;
    private Timer timer;

    public AutoRunTextView(Context context) {
        this(context, null);
    }

    public AutoRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setFactory(this);

        // Incoming views turn from -90 or 90 degrees to flat and outgoing views turn from flat to
        // the opposite angle, so the two halves join into one roll; turnUp sets the sign of the
        // vertical slide.
        mInUp = createAnim(-90, 0, true, true);
        mOutUp = createAnim(0, 90, false, true);
        mInDown = createAnim(90, 0, true, false);
        mOutDown = createAnim(0, -90, false, false);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);
    }

    private FlipAnimation createAnim(float start, float end, boolean turnIn, boolean turnUp) {
        FlipAnimation flip = new FlipAnimation(start, end, turnIn, turnUp);
        // 800 ms is shorter than the 3000 ms tick, so one flip ends before the next one starts.
        flip.setDuration(800);
        flip.setFillAfter(false);
        flip.setInterpolator(new AccelerateInterpolator());
        return flip;
    }

    /**
     * Called by the switcher to build each of its children: single-line text of size 15 that ends
     * in an ellipsis when it is too long.
     */
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.LEFT);
        t.setSingleLine(true);
        t.setTextSize(15);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextColor(getResources().getColor(R.color.normal_text_color));
        return t;
    }

    /**
     * Only swaps in the Down animations and leaves the text unchanged; the next timer tick puts
     * the Up pair back through next().
     */
    public void previous() {
        if (getInAnimation() != mInDown) {
            setInAnimation(mInDown);
        }
        if (getOutAnimation() != mOutDown) {
            setOutAnimation(mOutDown);
        }
    }

    public void next() {
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }

    public void setListText(List<String> list) {

        // Any running timer is stopped before the list is replaced, because the old task reads the
        // list field on every tick.
        cancelTask();
        this.list = list;
        // A null or empty list shows one placeholder entry; when an empty list is passed, the
        // placeholder is inserted into that same list object.
        if (list == null || list.size() == 0) {
            if (this.list == null) {
                this.list = new ArrayList<String>();
            }
            this.list.add(0, "暂无热讯");
            setText(this.list.get(0));
        } else if (list.size() > 1) {
            setText(list.get(0));
            timer = new Timer();
            initTimerTask();
            // The first switch comes after 3000 ms and then one every 3000 ms; with a single entry
            // no timer runs, since there is nothing to switch to.
            timer.schedule(timerTask, 3000, 3000);
        } else {
            setText(list.get(0));
        }
    }

    private void initTimerTask() {
        // The task increments count before it reads the list, so with three entries the ticks show
        // 1, 2, 0, 1 and so on.
        count = 0;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                int position = count % list.size();
                Message msg = new Message();
                msg.obj = list.get(position);
                // Timer runs on its own thread, so the entry goes through the handler instead of
                // being set here.
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * A cancelled Timer cannot be scheduled again, so timer is set to null and a new one is
     * created the next time.
     */
    public void cancelTask() {
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rotation after a detach left timer null; a timer still running from setListText
        // is kept. A restart also resets count to 0.
        if (timer == null && list != null && list.size() > 1) {
            timer = new Timer();
            initTimerTask();
            timer.schedule(timerTask, 3000, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTask();
        super.onDetachedFromWindow();
    }


    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick puts the Up animations back before switching, which undoes any call to
            // previous().
            next();
            setText((CharSequence) msg.obj);
        }
    };

    //翻转动画
    class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean isIn;
        private final boolean isUp;
        private Camera camera;
        private float pivotX;
        private float pivotY;

        /**
         * The degrees are a rotation about the X axis; isIn decides whether the slide ends or
         * starts at rest, and isUp gives its sign.
         */
        public FlipAnimation(float fromDegrees, float toDegrees, boolean isIn, boolean isUp) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.isIn = isIn;
            this.isUp = isUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // getWidth and getHeight resolve to the enclosing switcher's size, not to the
            // initialize arguments; the pivot is its centre, rounded down to whole pixels.
            pivotY = getHeight() / 2;
            pivotX = getWidth() / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            // The angle is linear in interpolatedTime: mInUp at time 0.5 gives -90 + 90 * 0.5 =
            // -45 degrees.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

            final float pivotX = this.pivotX;
            final float pivotY = this.pivotY;
            final Camera camera = this.camera;
            final int direction = isUp ? 1 : -1;

            final Matrix matrix = t.getMatrix();

            // save and restore leave the shared Camera unchanged between frames.
            camera.save();
            // Incoming views slide from half the height away to 0, and outgoing views slide from 0
            // to half the height. For example, with a height of 40 at time 0.5, the incoming view
            // sits at -10 * direction and the outgoing view at +10 * direction.
            if (isIn) {
                camera.translate(0, direction * pivotY * (interpolatedTime - 1), 0);
            } else {
                camera.translate(0, direction * pivotY * interpolatedTime, 0);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moves the rotation centre to the view centre by shifting to the origin before the
            // camera transform and back after it.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
    }
}
