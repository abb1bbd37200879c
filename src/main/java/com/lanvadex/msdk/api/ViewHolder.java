/*
 * Gives each list row one ViewHolder: a new row view is inflated and tagged with its holder, and a
 * recycled row gives back the holder from its tag. setText finds a child view by id, sets its text
 * and returns the holder so that calls can be chained.
 */
package com.lanvadex.msdk.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row of a CommonAdapter, kept in the row view's tag so a recycled row is reused.
 */
public class ViewHolder {

    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row; the list adds it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Holds only for views made by this class, because only those carry a ViewHolder tag.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) mConvertView.findViewById(viewId)).setText(text);
        return this;
    }
}
