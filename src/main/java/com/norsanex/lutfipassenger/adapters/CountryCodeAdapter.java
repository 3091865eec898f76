/*
 * Backs a country picker dialog: it keeps the full country list and a filtered copy for display,
 * and wires the dialog's search box, clear button and no-result label to that filter. Each change
 * to the search text runs applyQuery, which rebuilds the filtered list through
 * Country.isEligibleForQuery and redraws the list. Whether the phone code, name code and flag are
 * shown is read from the CountryPicker on each bind. Tapping a country reports it to the
 * CountryPicker, hides the keyboard and dismisses the dialog.
 */
package com.norsanex.lutfipassenger.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {

    Context context;
    /**
     * Full source list, which filtering never changes; positions and the item count refer to
     * filteredCountries instead.
     */
    List<Country> masterCountries = null;
    List<Country> filteredCountries = null;
    LayoutInflater inflater;
    EditText editText_search;
    RelativeLayout rlQueryHolder;
    ImageView imgClearQuery;
    CountryPicker codePicker;
    Dialog dialog;
    TextView textView_noResult;

    public CountryCodeAdapter(Context context
            , List<Country> masterCountries
            , CountryPicker codePicker
            , RelativeLayout rlQueryHolder
            , EditText editText_search
            , TextView textView_noResult
            , Dialog dialog
            , ImageView imgClearQuery) {

        this.context = context;
        this.masterCountries = masterCountries;
        this.codePicker = codePicker;
        this.dialog = dialog;
        this.textView_noResult = textView_noResult;
        this.editText_search = editText_search;
        this.rlQueryHolder = rlQueryHolder;
        this.imgClearQuery = imgClearQuery;
        inflater = LayoutInflater.from(context);
        // The first filtered list is built before the search bar is wired, so getItemCount works
        // before any text is typed.
        filteredCountries = getFilteredCountries("");
        setSearchBar();

    }

    private void setSearchBar() {

        // When search is off, the query area is hidden and no watcher is attached, so the list
        // stays as built in the constructor.
        if (codePicker.isSearchAllowed()) {

            // The clear icon starts hidden; the text watcher shows it once the query has non-blank
            // text.
            imgClearQuery.setVisibility(View.GONE);
            setTextWatcher();
            setQueryClearListener();

        } else {
            rlQueryHolder.setVisibility(View.GONE);
        }
    }

    private void setQueryClearListener() {

        imgClearQuery.setOnClickListener(view -> {
            // Setting the text runs the watcher, which filters again and hides the clear icon.
            editText_search.setText("");
        });
    }

    private void setTextWatcher() {

        if (editText_search != null) {
            editText_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Filtering runs on every change, while the clear icon follows the trimmed
                    // text, so a query of only spaces keeps it hidden.
                    applyQuery(charSequence.toString());

                    if (charSequence.toString().trim().equals("")) {

                        imgClearQuery.setVisibility(View.GONE);

                    } else {

                        imgClearQuery.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // The search key hides the soft keyboard and consumes the action; other actions return
            // false so default handling goes on.
            editText_search.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText_search.getWindowToken(), 0);

                    handled = true;
                }

                return handled;
            });
        }
    }

    private void applyQuery(String text) {

        // The no-result label is hidden before each filter and shown again only when nothing
        // matches.
        textView_noResult.setVisibility(View.GONE);
        String query = text.toLowerCase();

        // Only a leading plus is removed, so a typed phone code such as +44 is searched as 44 and
        // a plus further in stays.
        if (query.length() > 0 && query.charAt(0) == '+') {
            //Do not include + sign in search. If included, remove
            query = query.substring(1);
        }

        filteredCountries = getFilteredCountries(query);

        if (filteredCountries.size() == 0) {

            textView_noResult.setVisibility(View.VISIBLE);
        }

        // The whole list is redrawn because the filtered list is replaced rather than edited in
        // place.
        notifyDataSetChanged();
    }

    private List<Country> getFilteredCountries(String query) {

        List<Country> filteredCountries = new ArrayList<>();

        for (Country country : masterCountries) {

            if (country.isEligibleForQuery(query)) {

                filteredCountries.add(country);
            }
        }

        return filteredCountries;
    }

    @NonNull
    @Override
    public CountryCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_recycler_country_tile, parent, false);
        return new CountryCodeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull CountryCodeViewHolder holder, int position) {

        holder.setCountry(filteredCountries.get(position));

        // A null entry is drawn as a divider by setCountry and gets no click listener.
        if (filteredCountries.size() <= position || filteredCountries.get(position) == null) {

            holder.getMainView().setOnClickListener(null);

        } else {

            holder.getMainView().setOnClickListener(view -> {
                // The list is read at tap time, so after filtering again the tap uses whatever
                // country now sits at this position, and it is skipped if the list got shorter.
                if (null != filteredCountries && filteredCountries.size() > position) {

                    codePicker.onUserTappedCountry(filteredCountries.get(position));
                }

                // Hiding the keyboard and closing the picker dialog happen only for a non-null
                // country at this position.
                if (view != null && filteredCountries != null && filteredCountries.size() > position && filteredCountries.get(position) != null) {

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    dialog.dismiss();
                }

            });
        }
    }

    @Override
    public int getItemCount() {

        return filteredCountries.size();
    }

    class CountryCodeViewHolder extends RecyclerView.ViewHolder {

        TextView textView_name, textView_code;
        ImageView imageViewFlag;
        View divider;
        LinearLayout linearFlagHolder;

        RelativeLayout relativeLayout_main;

        public CountryCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout_main = (RelativeLayout) itemView;
            textView_name = relativeLayout_main.findViewById(R.id.textView_countryName);
            textView_code = relativeLayout_main.findViewById(R.id.textView_code);
            imageViewFlag = relativeLayout_main.findViewById(R.id.image_flag);
            linearFlagHolder = relativeLayout_main.findViewById(R.id.linear_flag_holder);
            divider = relativeLayout_main.findViewById(R.id.preferenceDivider);
        }

        public void setCountry(Country country) {

            if (country != null) {

                divider.setVisibility(View.GONE);
                textView_name.setVisibility(View.VISIBLE);
                textView_code.setVisibility(View.VISIBLE);

                // Visibility was set just above, but this picker option decides the final state of
                // the phone code.
                if (codePicker.isCcpDialogShowPhoneCode()) {
                    textView_code.setVisibility(View.VISIBLE);
                } else {
                    textView_code.setVisibility(View.GONE);
                }

                if (codePicker.getCcpDialogShowNameCode()) {
                    // With the name-code option on, a country named France with code fr shows as
                    // France (FR).
                    textView_name.setText(country.getName() + " (" + country.getCode().toUpperCase() + ")");
                } else {
                    textView_name.setText(country.getName());
                }

                // Always shown with a plus, e.g. phone code 33 becomes +33.
                textView_code.setText("+" + country.getPhone_code());

                if (codePicker.getCcpDialogShowFlag() == false) {
                    linearFlagHolder.setVisibility(View.GONE);

                } else {

                    linearFlagHolder.setVisibility(View.VISIBLE);
                    Glide.with(context).load(country.getFlag()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.placeholder).into(imageViewFlag);
                }

            } else {

                // A null entry shows only the divider, with name, code and flag hidden.
                divider.setVisibility(View.VISIBLE);
                textView_name.setVisibility(View.GONE);
                textView_code.setVisibility(View.GONE);
                linearFlagHolder.setVisibility(View.GONE);
            }
        }

        public RelativeLayout getMainView() {
            return relativeLayout_main;
        }
    }
}
