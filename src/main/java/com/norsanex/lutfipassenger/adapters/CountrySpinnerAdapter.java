/*
 * Spinner adapter that shows each Country as a flag image and its mobile code, both in the closed
 * spinner and in its dropdown. Both views read the list given to the constructor, and the dropdown
 * rows also get a set text size and padding.
 */
package com.norsanex.lutfipassenger.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.Country;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CountrySpinnerAdapter extends ArrayAdapter {
    private List<Country> countries;
    private final LayoutInflater flater;
    private Context context;

    public CountrySpinnerAdapter(Activity context, int resourceId, int textviewId, List<Country> list) {
        super(context, resourceId, textviewId, list);
        flater = context.getLayoutInflater();
        // getCount and getItem read this same list object, so the spinner shows whatever the list
        // holds.
        this.countries = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return super.hashCode();
    }

    @Override
    public View getView(int pos, View rowview, ViewGroup parent) {
        // A recycled row is reused as is; only the flag and code are bound again.
        if (rowview == null)
            rowview = flater.inflate(R.layout.item_country_code, parent, false);

        Country currentItem = (Country) getItem(pos);
        TextView tvCode = rowview.findViewById(R.id.tvCountryCode);
        ImageView imgFlag = rowview.findViewById(R.id.imgFlag);
        // Glide loads the flag from the Country's flag value, shows the placeholder drawable
        // meanwhile and may cache it on disk.
        Glide.with(context).load(currentItem.getFlag()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.placeholder).into(imgFlag);
        tvCode.setText(currentItem.getMobile_code());

        return rowview;
    }

    @Override
    public View getDropDownView(int position, View row, ViewGroup parent) {
        if (row == null)
            row = flater.inflate(R.layout.item_country_code, parent, false);

        Country currentItem = (Country) getItem(position);
        TextView tvCode = row.findViewById(R.id.tvCountryCode);
        ImageView imgFlag = row.findViewById(R.id.imgFlag);
        Glide.with(context).load(currentItem.getFlag()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.placeholder).into(imgFlag);
        tvCode.setText(currentItem.getMobile_code());
        // The sp14 dimension comes back in pixels and is divided by density for setTextSize, which
        // takes sp. At the default font scale and density 2, 28 px gives 14.
        tvCode.setTextSize((int) (context.getResources().getDimension(R.dimen.sp14) / context.getResources().getDisplayMetrics().density));
        // Padding is in raw pixels, so its visible size changes with screen density.
        tvCode.setPaddingRelative(18, 10, 10, 18);

        return row;
    }


}
