/*
 * Inflates view_set_item into itself and keeps references to the title and the switch. Callers set
 * the title and call showSwitchButton to reveal the switch with a starting state and a listener.
 */
package com.renvodex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.renvodex.R;

/**
 * One row of a settings list: a title on the left and, when asked for, a switch on the right.
 */
public class SetItemLayout extends LinearLayout {

    private final TextView mTitleTv;
    private final Switch mSwitch;

    public SetItemLayout(Context context) {
        this(context, null);
    }

    public SetItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_set_item, this, true);
        mTitleTv = findViewById(R.id.set_item_title);
        mSwitch = findViewById(R.id.set_item_switch);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Shows the switch in the given state; the listener hears the user's changes.
     */
    public void showSwitchButton(Boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setVisibility(View.VISIBLE);
        // The old listener is detached first, so setting the starting state below does not report
        // it as a user change.
        mSwitch.setOnCheckedChangeListener(null);
        // A null state shows the switch as off.
        mSwitch.setChecked(checked != null && checked);
        mSwitch.setOnCheckedChangeListener(listener);
    }
}
