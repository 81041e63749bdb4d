/*
 * Lays out the whole alert in the constructor from the values IOSDialogBuilder gathered. It loads
 * the layout and clears the window background so only the layout's own card shows, then fills or
 * hides each view. A button is shown only when it has a listener, and the divider between the
 * buttons only when both are shown. A click hands this dialog to the listener and does not dismiss
 * it; closing is left to the listener.
 */
package com.garbedor.commondiseases.IosDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garbedor.commondiseases.R;

/**
 * An alert in the iOS style: a centred title and message on a white rounded card, with one or two
 * buttons side by side below. A button without a listener is left out. Made by IOSDialogBuilder.
 */
public class IOSDialog extends Dialog {

    IOSDialog(Context context, String title, String subtitle, boolean boldPositiveLabel,
              boolean cancelable, String positiveButtonColor, String negativeButtonColor,
              String positiveLabel, IOSDialogClickListener positiveListener,
              String negativeLabel, IOSDialogClickListener negativeListener) {
        super(context);
        // Has to come before setContentView. It drops the platform title bar, so the layout's
        // title is the only one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ios_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);

        TextView tvTitle = findViewById(R.id.iosDialogTitle);
        TextView tvSubtitle = findViewById(R.id.iosDialogSubtitle);
        TextView tvPositive = findViewById(R.id.iosDialogPositive);
        TextView tvNegative = findViewById(R.id.iosDialogNegative);
        View divider = findViewById(R.id.iosDialogButtonDivider);

        tvTitle.setText(title);
        // A null or empty title hides its view, so no blank line is left.
        tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        tvSubtitle.setText(subtitle);
        tvSubtitle.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);

        tvPositive.setText(positiveLabel);
        tvPositive.setTypeface(null, boldPositiveLabel ? Typeface.BOLD : Typeface.NORMAL);
        // Null keeps the layout's colour. A string Color.parseColor cannot read throws
        // IllegalArgumentException while the dialog is being built.
        if (positiveButtonColor != null) {
            tvPositive.setTextColor(Color.parseColor(positiveButtonColor));
        }
        tvNegative.setText(negativeLabel);
        if (negativeButtonColor != null) {
            tvNegative.setTextColor(Color.parseColor(negativeButtonColor));
        }

        if (positiveListener != null) {
            tvPositive.setOnClickListener(v -> positiveListener.onClick(this));
        } else {
            tvPositive.setVisibility(View.GONE);
        }
        if (negativeListener != null) {
            tvNegative.setOnClickListener(v -> negativeListener.onClick(this));
        } else {
            tvNegative.setVisibility(View.GONE);
        }
        // With a single visible button, the divider beside it is hidden too.
        if (positiveListener == null || negativeListener == null) {
            divider.setVisibility(View.GONE);
        }
    }
}
