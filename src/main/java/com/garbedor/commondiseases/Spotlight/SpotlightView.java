/*
 * Draws a dimmed overlay with a circular hole over a target view; Builder.show() adds it to the
 * activity's decor view. The sequence runs once per view. onLayout measures the hole from the
 * target's window position and posts startIntro. The intro (a growing clip circle or a fade) ends
 * by starting the line animation, which draws the ring and connecting line, then fades the text in
 * and marks the tip shown. Touch and back press call dismiss(), which fades the view out and
 * removes it; canDismiss blocks repeats and, when asked, early dismissal.
 */
package com.garbedor.commondiseases.Spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-time tip over a screen: everything is dimmed except a round hole around the target view,
 * with a heading and a line of text joined to the hole by a line, and a ring around it. A tip
 * with a usage id is shown once per install. Made and shown by its Builder.
 */
public class SpotlightView extends FrameLayout {

    /**
     * Name of the preferences file that records which usage ids have already been shown.
     */
    private static final String PREFS_NAME = "SpotlightView";
    private static final long DISMISS_DURATION = 200;

    private long introAnimationDuration = 400;
    private boolean revealAnimationEnabled = true;
    /**
     * Read in onTouchEvent: when true, a dismissing tap inside the hole is passed on to the
     * target's click.
     */
    private boolean performClick = false;
    private long fadeinTextDuration = 400;
    private long lineAnimDuration = 300;
    private int maskColor = 0xB0000000;
    private int lineAndArcColor = Color.WHITE;
    private boolean dismissOnTouch = true;
    private boolean dismissOnBackPress = true;
    /**
     * When true, canDismiss refuses until isShown turns true at the end of the text fade.
     */
    private boolean enableDismissAfterShown = false;
    private String usageId;
    private View targetView;

    private final TextView headingTv;
    private final TextView subHeadingTv;
    private final LinearLayout textLayout;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final Path revealPath = new Path();
    private final RectF arcRect = new RectF();

    /**
     * Screen density, used to turn the dp sizes (margins, stroke, ring gap, line lengths) into
     * pixels.
     */
    private final float density;
    /**
     * The hole: centre and radius in this view's coordinates.
     */
    private float holeX, holeY, holeRadius;
    private boolean textBelow = true;

    /**
     * -1 while no reveal runs; else the radius of the part of the tip drawn so far.
     */
    private float revealRadius = -1;
    /**
     * Runs from 0 to 1 during the line animation and stays at 1 afterwards, so the ring and line
     * stay drawn.
     */
    private float lineProgress = 0;
    /**
     * Nothing is drawn until the intro starts.
     */
    private boolean introPending = true;
    /**
     * Makes sure the intro is posted once, although onLayout runs on every layout pass.
     */
    private boolean introStarted = false;
    private boolean isShown = false;
    /**
     * Set by the first dismiss, so later taps or back presses cannot start a second fade-out.
     */
    private boolean isDismissing = false;

    private SpotlightView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        // Being clickable and focusable in touch mode lets the overlay take every touch and
        // receive the back key while it is up.
        setClickable(true);
        setFocusableInTouchMode(true);

        headingTv = new TextView(context);
        subHeadingTv = new TextView(context);
        headingTv.setGravity(Gravity.CENTER);
        subHeadingTv.setGravity(Gravity.CENTER);
        textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        int margin = (int) (24 * density);
        textLayout.setPadding(margin, 0, margin, 0);
        textLayout.addView(headingTv);
        textLayout.addView(subHeadingTv);
        // The text starts invisible and fades in after the line animation ends.
        textLayout.setAlpha(0f);
        addView(textLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        // INVERSE_WINDING fills everything outside the path, so adding one circle paints the whole
        // view except the hole.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout, so the hole follows the target if it moves or the overlay
        // resizes.
        placeHole();
        // 48 dp matches the 4 dp ring gap plus the 44 dp line drawn in dispatchDraw (4 + 44 = 48),
        // so the text starts where the line ends.
        float lineLength = 48 * density;
        if (textBelow) {
            textLayout.setY(holeY + holeRadius + lineLength);
        } else {
            // Above the hole, the text's own height is subtracted so that its bottom edge meets
            // the line.
            textLayout.setY(holeY - holeRadius - lineLength - textLayout.getHeight());
        }
        if (!introStarted) {
            introStarted = true;
            // Posted so the intro starts after this layout pass, with the hole already placed.
            post(this::startIntro);
        }
    }

    /**
     * Puts the hole around the target as it is now on screen; the text goes on the side with more
     * room.
     */
    private void placeHole() {
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        // Converts the target's window position into this view's coordinates and takes the
        // target's centre.
        holeX = targetLocation[0] - ownLocation[0] + targetView.getWidth() / 2f;
        holeY = targetLocation[1] - ownLocation[1] + targetView.getHeight() / 2f;
        // Half of the target's larger side plus an 8 dp margin. For example, a 48x40 dp target
        // gives 24 + 8 = 32 dp.
        holeRadius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f + 8 * density;
        // The text goes below when the hole is in the top half, which leaves more room below it.
        textBelow = holeY < getHeight() / 2f;
    }

    private void startIntro() {
        introPending = false;
        ValueAnimator intro;
        if (revealAnimationEnabled) {
            // Distance from the hole to the farthest corner, so the growing circle ends up
            // covering the whole view. For example, a hole at (100, 300) in a 400x800 view gives
            // hypot(300, 500) ≈ 583.
            float fullRadius = (float) Math.hypot(Math.max(holeX, getWidth() - holeX), Math.max(holeY, getHeight() - holeY));
            revealRadius = 0;
            intro = ValueAnimator.ofFloat(0f, fullRadius);
            intro.addUpdateListener(animation -> {
                revealRadius = (float) animation.getAnimatedValue();
                invalidate();
            });
        } else {
            // On the fade path the whole view starts transparent and its alpha runs to 1.
            // revealRadius stays -1, so nothing is clipped.
            setAlpha(0f);
            intro = ValueAnimator.ofFloat(0f, 1f);
            intro.addUpdateListener(animation -> setAlpha((float) animation.getAnimatedValue()));
        }
        intro.setDuration(introAnimationDuration);
        intro.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set back to -1 so dispatchDraw stops clipping to the reveal circle.
                revealRadius = -1;
                invalidate();
                startLine();
            }
        });
        intro.start();
    }

    private void startLine() {
        ValueAnimator line = ValueAnimator.ofFloat(0f, 1f);
        line.setDuration(lineAnimDuration);
        line.addUpdateListener(animation -> {
            lineProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        line.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isShown turns true only after the text has fully faded in, which is the point
                // enableDismissAfterShown waits for.
                textLayout.animate().alpha(1f).setDuration(fadeinTextDuration)
                        .withEndAction(() -> isShown = true).start();
            }
        });
        line.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Nothing is drawn before the posted intro runs, so the tip does not flash at full size
        // before its animation.
        if (introPending) {
            return;
        }
        if (revealRadius >= 0) {
            // Clips to the reveal circle; the canvas is saved first so the restore at the end
            // removes the clip.
            canvas.save();
            revealPath.reset();
            revealPath.addCircle(holeX, holeY, revealRadius, Path.Direction.CW);
            canvas.clipPath(revealPath);
        }

        // the dimmed screen outside the hole
        maskPaint.setColor(maskColor);
        maskPath.reset();
        maskPath.addCircle(holeX, holeY, holeRadius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);

        // the ring around the hole and the line to the text, drawn as lineProgress grows
        if (lineProgress > 0) {
            linePaint.setColor(lineAndArcColor);
            float ringRadius = holeRadius + 4 * density;
            arcRect.set(holeX - ringRadius, holeY - ringRadius, holeX + ringRadius, holeY + ringRadius);
            // The arc starts at the ring's bottom (90°) or top (270°), where the line leaves it,
            // and sweeps 360° × progress.
            canvas.drawArc(arcRect, textBelow ? 90 : 270, 360 * lineProgress, false, linePaint);
            // The line grows to 44 dp; with the 4 dp ring gap, it ends 48 dp from the hole, where
            // onLayout placed the text.
            float lineLength = 44 * density * lineProgress;
            if (textBelow) {
                canvas.drawLine(holeX, holeY + ringRadius, holeX, holeY + ringRadius + lineLength, linePaint);
            } else {
                canvas.drawLine(holeX, holeY - ringRadius, holeX, holeY - ringRadius - lineLength, linePaint);
            }
        }

        // Children (the text) are drawn after the mask and the ring so they sit on top, inside the
        // same clip.
        super.dispatchDraw(canvas);
        if (revealRadius >= 0) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up can dismiss. Every event returns true, so nothing under the overlay
        // receives touches while it is up.
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouch && canDismiss()) {
            float dx = event.getX() - holeX;
            float dy = event.getY() - holeY;
            // The tap is inside the hole when its squared distance from the centre is within the
            // squared radius, which avoids a square root.
            boolean onTarget = dx * dx + dy * dy <= holeRadius * holeRadius;
            dismiss();
            // a tap in the hole also works as a tap on the target
            if (performClick && onTarget) {
                targetView.performClick();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of the back key are consumed, so the activity does not handle
        // back; only the up dismisses.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP && canDismiss()) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean canDismiss() {
        // False once dismissing; otherwise allowed when the tip is shown or when early dismissal
        // is not blocked.
        return !isDismissing && (isShown || !enableDismissAfterShown);
    }

    private void dismiss() {
        isDismissing = true;
        // Once faded out, the view removes itself from whatever parent it has.
        animate().alpha(0f).setDuration(DISMISS_DURATION).withEndAction(() -> {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }).start();
    }

    /**
     * Sets up a tip for a target view of an activity; show() puts it on screen.
     */
    public static class Builder {

        private final Activity activity;
        private final SpotlightView spotlightView;

        public Builder(Activity activity) {
            this.activity = activity;
            // The view is made here at once and each setter writes straight into it. target() must
            // be set before show(), because placeHole reads the target on the first layout.
            this.spotlightView = new SpotlightView(activity);
        }

        public Builder introAnimationDuration(long duration) {
            spotlightView.introAnimationDuration = duration;
            return this;
        }

        /**
         * True: the tip spreads out in a growing circle from the target. False: it fades in.
         */
        public Builder enableRevealAnimation(boolean enable) {
            spotlightView.revealAnimationEnabled = enable;
            return this;
        }

        /**
         * True: a tap in the hole that closes the tip also clicks the target.
         */
        public Builder performClick(boolean performClick) {
            spotlightView.performClick = performClick;
            return this;
        }

        public Builder fadeinTextDuration(long duration) {
            spotlightView.fadeinTextDuration = duration;
            return this;
        }

        public Builder headingTvColor(int color) {
            spotlightView.headingTv.setTextColor(color);
            return this;
        }

        /**
         * In sp.
         */
        public Builder headingTvSize(int size) {
            spotlightView.headingTv.setTextSize(size);
            return this;
        }

        public Builder headingTvText(String text) {
            spotlightView.headingTv.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            spotlightView.subHeadingTv.setTextColor(color);
            return this;
        }

        /**
         * In sp.
         */
        public Builder subHeadingTvSize(int size) {
            spotlightView.subHeadingTv.setTextSize(size);
            return this;
        }

        public Builder subHeadingTvText(String text) {
            spotlightView.subHeadingTv.setText(text);
            return this;
        }

        public Builder maskColor(int color) {
            spotlightView.maskColor = color;
            return this;
        }

        public Builder target(View target) {
            spotlightView.targetView = target;
            return this;
        }

        public Builder lineAnimDuration(long duration) {
            spotlightView.lineAnimDuration = duration;
            return this;
        }

        public Builder lineAndArcColor(int color) {
            spotlightView.lineAndArcColor = color;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            spotlightView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            spotlightView.dismissOnBackPress = dismissOnBackPress;
            return this;
        }

        /**
         * True: the tip can be closed only once all of it is on screen.
         */
        public Builder enableDismissAfterShown(boolean enable) {
            spotlightView.enableDismissAfterShown = enable;
            return this;
        }

        /**
         * The tip with this id is shown once; later show() calls for it show nothing.
         */
        public Builder usageId(String usageId) {
            spotlightView.usageId = usageId;
            return this;
        }

        /**
         * Puts the tip over the activity's window, unless its usage id has been shown before.
         */
        public SpotlightView show() {
            // Without a usage id, the tip is shown on every call.
            if (spotlightView.usageId != null) {
                SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // Returns the view without adding it to the window, so it never lays out or
                // animates.
                if (preferences.getBoolean(spotlightView.usageId, false)) {
                    return spotlightView;
                }
                // Marked as seen before it is displayed, so the tip counts as shown even if the
                // user leaves at once.
                preferences.edit().putBoolean(spotlightView.usageId, true).apply();
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(spotlightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Focus lets dispatchKeyEvent receive the back key.
            spotlightView.requestFocus();
            return spotlightView;
        }
    }
}
