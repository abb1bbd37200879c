package com.bravaRa.view.com;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A small popup with one line of text, such as a network error or a copy done.
 */
public class TgFloatShowActionDialog extends Tg_com_dialog {

    private TextView actionText;

    public TgFloatShowActionDialog(Context context) {
        super(context);
        actionText = new TextView(context);
        actionText.setPadding(48, 32, 48, 32);
        actionText.setTextColor(Color.WHITE);
        // The background is black at alpha 0xCC, about 80% opaque, so the game stays faintly
        // visible behind the text.
        actionText.setBackgroundColor(0xCC000000);
        setContentView(actionText);
        // A tap anywhere outside the text closes the popup.
        setCanceledOnTouchOutside(true);
    }

    public void setActionText(String text) {
        actionText.setText(text);
    }
}
