/*
 * Builds an AlertDialog whose title, divider, message and extra content live in an inflated
 * qustom_dialog layout set as the dialog's view. The constructor looks these views up once. Each
 * setter then writes to them and returns this so calls can chain.
 */
package com.mimevia.hasibati.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevia.hasibati.R;

public class QustomDialogBuilder extends AlertDialog.Builder {
    private TextView mTitle;
    private View mDivider;
    private TextView mMessage;
    private FrameLayout mCustomPanel;

    public QustomDialogBuilder(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.qustom_dialog, null);
        setView(view);
        mTitle = view.findViewById(R.id.alertTitle);
        mDivider = view.findViewById(R.id.titleDivider);
        mMessage = view.findViewById(R.id.message);
        mCustomPanel = view.findViewById(R.id.customPanel);
    }

    /**
     * Writes only to the inflated title view; the platform title is never set, so no second title
     * bar appears.
     */
    @Override
    public QustomDialogBuilder setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    @Override
    public QustomDialogBuilder setMessage(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * Accepts what Color.parseColor does, e.g. "#RRGGBB" or a name such as "red"; anything else
     * throws IllegalArgumentException.
     */
    public QustomDialogBuilder setTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public QustomDialogBuilder setDividerColor(String colorString) {
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * Each call adds another child to the panel, so two calls show both views. A view that already
     * has a parent throws IllegalStateException.
     */
    public QustomDialogBuilder setCustomView(View view, Context context) {
        mCustomPanel.addView(view);
        return this;
    }
}
