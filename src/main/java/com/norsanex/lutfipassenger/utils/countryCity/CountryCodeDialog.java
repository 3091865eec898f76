/*
 * Builds and shows a country-list dialog configured entirely from a CountryPicker's settings:
 * title, search hint, no-result text, close icon and keyboard state. The list is driven by
 * CountryCodeAdapter, which receives the picker's countries together with the dialog and its
 * search, query and no-result views. An optional listener on the picker is notified of dismiss,
 * cancel and open.
 */
package com.norsanex.lutfipassenger.utils.countryCity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsanex.lutfipassenger.adapters.CountryCodeAdapter;
import com.norsanex.lutfipassenger.databinding.LayoutPickerDialogBinding;

/**
 * The searchable country list that opens from a CountryPicker. Picking a country hands it to the
 * picker and closes the dialog (CountryCodeAdapter does both).
 */
public class CountryCodeDialog {

    public static void openCountryCodeDialog(CountryPicker codePicker) {
        Context context = codePicker.getContext();
        Dialog dialog = new Dialog(context);
        LayoutPickerDialogBinding binding = LayoutPickerDialogBinding.inflate(dialog.getLayoutInflater());
        // Android requires window features to be requested before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // getWindow can be null, so the background and keyboard settings are skipped in that case.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (codePicker.isDialogKeyboardAutoPopup()) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }

        if (codePicker.getCcpDialogShowTitle()) {
            binding.textViewTitle.setText(codePicker.getDialogTitle());
        } else {
            binding.textViewTitle.setVisibility(View.GONE);
        }
        binding.editTextSearch.setHint(codePicker.getSearchHintText());
        binding.textViewNoresult.setText(codePicker.getNoResultFoundText());
        // The no-result message starts hidden; the adapter is given this view along with the
        // search field.
        binding.textViewNoresult.setVisibility(View.GONE);

        if (codePicker.isShowCloseIcon()) {
            binding.imgDismiss.setVisibility(View.VISIBLE);
            binding.imgDismiss.setOnClickListener(v -> dialog.dismiss());
        } else {
            binding.imgDismiss.setVisibility(View.GONE);
        }

        // The adapter also gets the dialog and the clear-query icon, so list clicks and query
        // clearing stay inside the adapter.
        CountryCodeAdapter adapter = new CountryCodeAdapter(context, codePicker.getAllCountries(), codePicker,
                binding.rlQueryHolder, binding.editTextSearch, binding.textViewNoresult, dialog, binding.imgClearQuery);
        binding.recyclerCountryDialog.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerCountryDialog.setAdapter(adapter);

        // Without a listener, no dismiss, cancel or open callbacks are registered; a cancel also
        // dismisses, so both callbacks fire.
        CountryPicker.DialogEventsListener listener = codePicker.getDialogEventsListener();
        if (listener != null) {
            dialog.setOnDismissListener(listener::onCcpDialogDismiss);
            dialog.setOnCancelListener(listener::onCcpDialogCancel);
        }
        dialog.show();
        // The open callback runs only after show(), so it always receives a dialog that is already
        // on screen.
        if (listener != null) {
            listener.onCcpDialogOpen(dialog);
        }
    }
}
