// Stand-in for a view from another codebase, which no registry serves. A small working
// replacement: a Toolbar that shows its title in a centred TextView.
package com.kiteagency.dawarcitizen.Ui.Custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

public class CenteredToolbar extends Toolbar {

    // Not initialised here: Toolbar's constructor may already set a title through setTitle.
    private TextView titleView;

    public CenteredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return titleView == null ? null : titleView.getText();
    }

    private TextView titleView() {
        if (titleView == null) {
            titleView = new TextView(getContext());
            TextViewCompat.setTextAppearance(titleView, android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return titleView;
    }
}
