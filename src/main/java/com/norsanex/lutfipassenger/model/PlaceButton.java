package com.norsanex.lutfipassenger.model;

import android.graphics.drawable.Drawable;

/**
 * A button row in the place list, such as "load more". Rows built with the same arguments are
 * still different buttons; callers tell them apart by reference.
 */
public class PlaceButton {

    private final int id;
    private final String title;
    private final Drawable icon;

    public PlaceButton(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
