package com.bravaRa.view.com;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the SDK's dialogs: a window without a title bar.
 */
public class Tg_com_dialog extends Dialog {

    public Tg_com_dialog(Context context) {
        super(context);
        // This runs before any subclass calls setContentView, which Android requires of window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
