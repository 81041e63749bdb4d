/*
 * Each setter stores one option and returns the builder, so calls chain in any order and a later
 * call overrides an earlier one. build() hands every field to the package-private IOSDialog
 * constructor. Options never set stay null or false, so the dialog hides the matching title,
 * message or button and keeps the layout's colours. cancelable is the one option that starts true.
 */
package com.garbedor.commondiseases.IosDialog;

import android.content.Context;

/**
 * Collects the texts, colours and buttons of an IOSDialog; build() makes the dialog.
 */
public class IOSDialogBuilder {

    private final Context context;
    private String title;
    private String subtitle;
    private boolean boldPositiveLabel;
    /**
     * Starts true, so a back press cancels the dialog unless this is turned off.
     */
    private boolean cancelable = true;
    private String positiveButtonColor;
    private String negativeButtonColor;
    private String positiveLabel;
    private String negativeLabel;
    private IOSDialogClickListener positiveListener;
    private IOSDialogClickListener negativeListener;

    public IOSDialogBuilder(Context context) {
        this.context = context;
    }

    public IOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public IOSDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public IOSDialogBuilder setBoldPositiveLabel(boolean boldPositiveLabel) {
        this.boldPositiveLabel = boldPositiveLabel;
        return this;
    }

    public IOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * A colour string as Color.parseColor takes it, e.g. "#05284D".
     */
    public IOSDialogBuilder setPositiveButtonColor(String positiveButtonColor) {
        this.positiveButtonColor = positiveButtonColor;
        return this;
    }

    /**
     * A colour string as Color.parseColor takes it, e.g. "#05284D".
     */
    public IOSDialogBuilder setNegativeButtonColor(String negativeButtonColor) {
        this.negativeButtonColor = negativeButtonColor;
        return this;
    }

    /**
     * The label and the listener are set together. A null listener hides this button even when a
     * label is given.
     */
    public IOSDialogBuilder setPositiveListener(String label, IOSDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public IOSDialogBuilder setNegativeListener(String label, IOSDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call makes a new dialog from the current fields, so one builder can make several
     * dialogs.
     */
    public IOSDialog build() {
        return new IOSDialog(context, title, subtitle, boldPositiveLabel, cancelable,
                positiveButtonColor, negativeButtonColor,
                positiveLabel, positiveListener, negativeLabel, negativeListener);
    }
}
