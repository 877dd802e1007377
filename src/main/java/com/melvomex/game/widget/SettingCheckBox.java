/*
 * Builds a horizontal row from an inflated layout holding a label and a checkbox, with its own
 * listener objects on each, built with this view. The label text can come from android:text in the
 * layout, and static accessors expose the stored listener and checkbox to code that holds the
 * view.
 */
package com.melvomex.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shop.TextClickListener;
import app.shop.CheckClickListener;

import com.itwonder.mota.vivo.R;

public class SettingCheckBox extends LinearLayout {

    private OnSettingCheckedListener listener;
    private CheckBox checkBox;

    public SettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(context, R.layout.view_setting_checkbox, this);

        TextView textView = findViewById(R.id.checkbox_text);
        // Each click listener receives this view, so it can reach the checkbox and the stored
        // listener through the static accessors below.
        textView.setOnClickListener(new TextClickListener(this));

        checkBox = findViewById(R.id.checkbox_icon);
        checkBox.setOnClickListener(new CheckClickListener(this));

        TypedArray ar = context.obtainStyledAttributes(attrs,
                R.styleable.SettingCheckBox);
        String text = ar.getString(R.styleable.SettingCheckBox_android_text);
        // An empty or missing attribute keeps the text the inflated layout already has.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        ar.recycle();
    }

    /**
     * Returns whatever setOnCheckedChangeListener stored, or null if it was never set.
     */
    public static OnSettingCheckedListener getListener(SettingCheckBox view) {
        return view.listener;
    }

    public static CheckBox getCheckBox(SettingCheckBox view) {
        return view.checkBox;
    }

    /**
     * Calls setChecked on the inner checkbox directly.
     */
    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setOnCheckedChangeListener(OnSettingCheckedListener listener) {
        this.listener = listener;
    }


    /**
     * Declares no methods, so the listener serves only as a stored object.
     */
    public interface OnSettingCheckedListener {
    }
}
