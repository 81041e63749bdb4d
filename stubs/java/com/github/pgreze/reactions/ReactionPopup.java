/*
 * Stand-in for the reactions popup library's ReactionPopup (com.github.pgreze.reactions), which is
 * not served. Not the real library: a popup of the reaction images, opened by the first touch on
 * the view it listens to, whose tapped reaction's index goes to the listener.
 */
package com.github.pgreze.reactions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Set as a view's OnTouchListener: the first touch opens the popup above the view. A reaction is
 * chosen by tapping it, or by lifting the finger over it in the gesture that opened the popup.
 */
public class ReactionPopup extends PopupWindow implements View.OnTouchListener {

    private final LinearLayout row;
    private ReactionSelectedListener reactionSelectedListener;

    public ReactionPopup(Context context, ReactionsConfig config) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);

        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(config.popupColor);
        background.setCornerRadius(24 * density);
        row.setBackground(background);

        // Each reaction is a plain image in a plain row, with optional text below it, and nothing
        // grows or moves while the finger passes over it, unlike the library, which draws the
        // reactions in its own view and animates them.
        for (int i = 0; i < config.reactions.length; i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(padding / 2, 0, padding / 2, 0);

            ImageView image = new ImageView(context);
            image.setImageResource(config.reactions[i]);
            int size = Math.round(40 * density);
            item.addView(image, new LinearLayout.LayoutParams(size, size));

            if (config.reactionTextProvider != null) {
                CharSequence text = config.reactionTextProvider.getText(i);
                image.setContentDescription(text);
                TextView label = new TextView(context);
                label.setText(text);
                label.setTextSize(10);
                label.setTextColor(config.textColor);
                if (config.textBackground != null) {
                    label.setBackground(config.textBackground);
                }
                item.addView(label, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.setOnClickListener(v -> select(position));
            row.addView(item);
        }

        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setReactionSelectedListener(ReactionSelectedListener listener) {
        this.reactionSelectedListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isShowing()) {
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(view, 0, -(view.getHeight() + row.getMeasuredHeight()));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = reactionAt(event.getRawX(), event.getRawY());
            if (index >= 0) {
                select(index);
            }
        }
        return true;
    }

    private int reactionAt(float rawX, float rawY) {
        int[] location = new int[2];
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            item.getLocationOnScreen(location);
            if (rawX >= location[0] && rawX < location[0] + item.getWidth()
                    && rawY >= location[1] && rawY < location[1] + item.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    private void select(int position) {
        if (reactionSelectedListener == null || reactionSelectedListener.onReactionSelected(position)) {
            dismiss();
        }
    }
}
