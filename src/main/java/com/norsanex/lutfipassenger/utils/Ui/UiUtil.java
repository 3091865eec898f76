package com.norsanex.lutfipassenger.utils.Ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.norsanex.lutfipassenger.R;

public class UiUtil {

    /**
     * Marks every empty (or blank) EditText among views with the required-field error and returns
     * false if there was one. Views of other types are not checked.
     */
    public static boolean Validate(Context context, View[] views) {
        boolean valid = true;
        for (View view : views) {
            if (view instanceof EditText && ((EditText) view).getText().toString().trim().isEmpty()) {
                ((EditText) view).setError(context.getString(R.string.required_field));
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Clears the error of every EditText among views, and their text too when clearText is true.
     */
    public static void removeError(View[] views, boolean clearText) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view instanceof EditText) {
                ((EditText) view).setError(null);
                if (clearText) {
                    ((EditText) view).setText("");
                }
            }
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Tints the drawable in place, e.g. a car icon in the car's colour. Drawables loaded from the
     * same resource share their state, so call mutate() first to tint only one.
     */
    public static void setColorFilter(Drawable drawable, int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }
}
