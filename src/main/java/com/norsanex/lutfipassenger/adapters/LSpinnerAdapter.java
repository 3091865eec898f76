/*
 * Spinner adapter that shows each City by name in the item_spinner_small layout, both in the
 * closed spinner and in its dropdown; the dropdown rows also get a set text size and padding.
 */
package com.norsanex.lutfipassenger.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.City;

import java.util.List;

public class LSpinnerAdapter extends ArrayAdapter {
    private List<City> cities;
    private final LayoutInflater flater;
    private Context context;

    public LSpinnerAdapter(Activity context, int resourceId, int textviewId, List<City> list) {
        super(context, resourceId, textviewId, list);
        flater = context.getLayoutInflater();
        // getCount and getItem read this list, so the spinner follows its contents.
        this.cities = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return super.hashCode();
    }

    @Override
    public View getView(int pos, View rowview, ViewGroup parent) {
        if (rowview == null)
            rowview = flater.inflate(R.layout.item_spinner_small, parent, false);


        City city = (City) getItem(pos);
        // The inflated layout must hold a TextView with the platform id text1, which both views
        // fill with the city name.
        TextView textView = rowview.findViewById(android.R.id.text1);
        textView.setText(city.getName());

        return rowview;
    }

    @Override
    public View getDropDownView(int position, View rowview, ViewGroup parent) {
        if (rowview == null)
            rowview = flater.inflate(R.layout.item_spinner_small, parent, false);

        City city = (City) getItem(position);
        TextView tv = rowview.findViewById(android.R.id.text1);
        // Holds a text size in sp: the sp14 dimension in pixels divided by density, e.g. 28 px at
        // density 2 gives 14.
        int width = (int) (context.getResources().getDimension(R.dimen.sp14) / context.getResources().getDisplayMetrics().density);
        tv.setTextSize(width);
        int textPad = 18;
        int verPad = 10;
        // Start and bottom padding are 18 px and top and end are 10 px, all raw pixels rather than
        // dp.
        tv.setPaddingRelative(textPad, verPad, 10, textPad);
        tv.setText(city.getName());


        return rowview;
    }
}
