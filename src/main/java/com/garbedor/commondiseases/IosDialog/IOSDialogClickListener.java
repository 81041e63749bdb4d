package com.garbedor.commondiseases.IosDialog;

/**
 * Called when a button of an IOSDialog is pressed, with that dialog.
 */
public interface IOSDialogClickListener {
    void onClick(IOSDialog dialog);
}
