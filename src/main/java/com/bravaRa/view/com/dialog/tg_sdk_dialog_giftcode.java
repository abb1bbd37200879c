/*
 * Holds a gift-claim answer that callers set through the setters, then builds the dialog from it
 * in onCreate, which Dialog runs when the dialog is first shown. The title, message and button
 * label are read only once, in onCreate. The copy button's tap reads isCopy and message again each
 * time, so it passes their latest values. The layout and its four views are looked up by name in
 * the app's package. The close button hands control to the close listener, and the copy button
 * hands the flag and the message to the copy/confirm listener, which decides what the tap does.
 */
package com.bravaRa.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravaRa.view.com.Tg_com_dialog;
import com.lanvadex.means.OutilTool;

/**
 * The answer of a gift code claim: a title, a message, a close button and a copy/confirm button.
 * What is set before show() is shown.
 */
public class tg_sdk_dialog_giftcode extends Tg_com_dialog {

    private String title;
    private String message;
    /**
     * Passed unchanged to the copy/confirm listener; this class never branches on it.
     */
    private boolean isCopy;
    /**
     * Label for the copy/confirm button; null leaves the label from the layout.
     */
    private String copyWithConfirmStr;
    private onCloseOnclickListener closeOnclickListener;
    private onCopyWithConfirmOnclickListener copyWithConfirmOnclickListener;

    public interface onCloseOnclickListener {
        void onCloseClick();
    }

    public interface onCopyWithConfirmOnclickListener {
        void onCopyWithConfirmClick(boolean isCopy, String giftStr);
    }

    public tg_sdk_dialog_giftcode(Context context) {
        super(context);
    }

    /**
     * An overload, not an override of Dialog's setTitle: a String argument lands here and only
     * fills the layout's title view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    public void setCloseOnclickListener(String str, onCloseOnclickListener listener) {
        this.closeOnclickListener = listener;
    }

    public void setCopyWithConfirmOnclickListener(String str, onCopyWithConfirmOnclickListener listener) {
        this.copyWithConfirmStr = str;
        this.copyWithConfirmOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // getIdByName gives 0 for a name that isn't found, so every resource named in this method
        // must exist in the app's package.
        setContentView(OutilTool.getIdByName("tg_sdk_dialog_giftcode", "layout", context.getPackageName(), context));
        ((TextView) findViewById(OutilTool.getIdByName("tg_giftcode_title", "id", context.getPackageName(), context))).setText(title);
        ((TextView) findViewById(OutilTool.getIdByName("tg_giftcode_message", "id", context.getPackageName(), context))).setText(message);
        findViewById(OutilTool.getIdByName("tg_giftcode_close", "id", context.getPackageName(), context))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeOnclickListener.onCloseClick();
                    }
                });
        Button copy = findViewById(OutilTool.getIdByName("tg_giftcode_copy", "id", context.getPackageName(), context));
        if (copyWithConfirmStr != null) {
            copy.setText(copyWithConfirmStr);
        }
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads isCopy and message at tap time, so a setMessage call after show changes
                // what is passed here but not the text on screen.
                copyWithConfirmOnclickListener.onCopyWithConfirmClick(isCopy, message);
            }
        });
    }
}
