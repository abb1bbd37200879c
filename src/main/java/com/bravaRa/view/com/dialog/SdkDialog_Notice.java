/*
 * Shows a notice dialog with a title, a scrollable message and a close button, all looked up by
 * resource name at run time. Pressing close dismisses the dialog and then reports code 1 with an
 * empty Bundle to the listener.
 */
package com.bravaRa.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.bravaRa.view.com.Tg_com_dialog;

public class SdkDialog_Notice extends Tg_com_dialog {

    TgSdkResultListener listener;
    /**
     * Value of the Close argument that hides the close button; any other string leaves the button
     * shown.
     */
    private String closeType = "2";


    public SdkDialog_Notice(Context context,TgSdkResultListener listener,String text,String title,String posName,String Close) {
        super(context);
        this.listener = listener;
        // Each style, layout and view id is found by passing its resource name, type and the app's
        // package name to OutilTool.getIdByName, so these names must match resources packaged with
        // the app.
        this.getContext().setTheme(OutilTool.getIdByName("zs_style_dialog","style",context.getPackageName(),context));
        View v = View.inflate(context, OutilTool.getIdByName( "tg_hymayi_layout_dialog_notice_view","layout",context.getPackageName(),context), null);
        setContentView(v);
        Button close = findViewById(OutilTool.getIdByName("close","id",context.getPackageName(),context));

        TextView mTips = findViewById(OutilTool.getIdByName("hxmayi_id_dialog_message","id",context.getPackageName(),context));
        // The scrolling movement method lets a message longer than the view scroll inside it.
        mTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTips.setText(text);

        TextView mTitle = findViewById(OutilTool.getIdByName("hxmayi_id_dialog_title","id",context.getPackageName(),context));
        mTitle.setText(title);

        // Close must not be null, since equals is called on it.
        if(Close.equals(closeType)){
            close.setVisibility(View.GONE);
        }



        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener always sees it
                // closed.
                SdkDialog_Notice.this.dismiss();
                listener.onCallback(1,new Bundle());
            }
        });
    }
}
