/*
 * Shows a modal message dialog with an optional coloured title, a confirm button and an optional
 * cancel button, and reports which button was pressed. The constructors only store the texts and
 * an optional handler. onCreateView inflates dialog_info and copies those values into its views.
 * onClick dismisses the dialog and then calls handleInfoResponse with true for the confirm button
 * or false for cancel. show adds the fragment with a commit that tolerates state loss.
 */
package com.garbedor.commondiseases.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garbedor.commondiseases.R

class CommonDialog : DialogFragment, View.OnClickListener {
    interface CommonInfoHandler {
        fun handleInfoResponse(response:Boolean)
    }

    /**
     * Every constructor sets infoMessage and buttonText. The title, cancel text, theme colour and
     * handler may stay null, and a dialog with no handler closes without reporting anything.
     */
    var infoMessage: String
    var buttonText: String
    var responseHandler:CommonInfoHandler?= null
    var infoTitle: String? = null
    var cancelBtnTxt: String? = null
    var themeColor: String? = null

    constructor(
        infoTitle: String,
        message: String,
        buttonText: String,
        cancelBtnTxt: String?,
        themeColor: String?,
        responseHandler: CommonInfoHandler
    ) : super() {
        this.infoTitle = infoTitle
        this.infoMessage = message
        this.buttonText = buttonText
        this.cancelBtnTxt = cancelBtnTxt
        this.themeColor = themeColor
        this.responseHandler = responseHandler
    }

    constructor(
        infoTitle: String,
        message: String,
        buttonText: String,
        cancelBtnTxt: String?
    ) : super() {
        this.infoTitle = infoTitle
        this.infoMessage = message
        this.buttonText = buttonText
        this.cancelBtnTxt = cancelBtnTxt
    }

    constructor(message: String, buttonText: String) : super() {
        this.infoMessage = message
        this.buttonText = buttonText
    }

    constructor(message: String, buttonText: String, responseHandler: CommonInfoHandler) : super() {
        this.infoMessage = message
        this.buttonText = buttonText
        this.responseHandler = responseHandler
    }

    /**
     * Used by the fragment manager alone, when it recreates a shown dialog (rotation, process
     * restore). The texts and the handler are not kept, so onCreate dismisses that copy; the host
     * shows a new dialog when it asks again.
     */
    constructor() : this("", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_info, container, false)

        // transparent window background with a dimmed backdrop
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog!!.window!!.setDimAmount(0.5f)

        val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = rootView.findViewById<TextView>(R.id.tvMessage)
        val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
        val tvInfo = rootView.findViewById<TextView>(R.id.tvInfo)


        // The title text and theme colour are applied only for a non-empty title. Color.parseColor
        // throws IllegalArgumentException on a malformed value such as "#GG0000", so themeColor
        // must be a valid colour like "#1E88E5".
        if(this.infoTitle != null && this.infoTitle!!.isNotEmpty()) {
            tvTitle.text = this.infoTitle
            themeColor?.let {
                if (it.isNotEmpty()) {
                    tvTitle.setBackgroundColor(Color.parseColor(it))
                }
            }
        }
        tvMessage.text = infoMessage
        tvInfo.text = buttonText
        tvCancel.text = cancelBtnTxt
        tvInfo.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        // A null or empty cancel text removes the cancel view from the layout, which leaves a
        // single-button dialog.
        if (cancelBtnTxt != null && cancelBtnTxt!!.isNotEmpty()) {
            tvCancel.visibility = View.VISIBLE
        } else {
            tvCancel.visibility = View.GONE
        }
        return rootView
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state without
     * throwing, but such a dialog is not restored later. Any IllegalStateException that still
     * occurs is only logged, so the caller is never told the dialog did not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentTransaction: FragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: java.lang.IllegalStateException) {
            Log.d("IllegalStateException","IllegalStateException "+e.message)
        }
    }

    /**
     * The dialog is dismissed before the handler is notified, so it is already closing when the
     * handler runs. Clicks on any other view are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvCancel -> {
                dismiss()
                responseHandler?.handleInfoResponse(false)
            }
            R.id.tvInfo -> {
                dismiss()
                responseHandler?.handleInfoResponse(true)
            }
        }
    }

}
