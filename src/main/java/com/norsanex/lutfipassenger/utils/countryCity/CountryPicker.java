/*
 * A phone-number field with a country picker: the view inflates a country code label, a flag image
 * and a phone EditText, and loads a country list shared by all instances from the backend with
 * retries. Choosing a country shows its code and flag, limits the input length, and installs a
 * TextWatcher that tracks the length, shows a check icon and strips non-digits. A first country is
 * selected once the list arrives. In profile mode the signed-in user's country and number are
 * filled in. getPhone, isValidPhone and checkRequired read the field together with the selected
 * country, so a country must be selected before they are called.
 */
package com.norsanex.lutfipassenger.utils.countryCity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.CallOnNumber;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryPicker extends ConstraintLayout {


    /**
     * Controls whether tapping the code holder opens the selection dialog; init sets it from
     * styled attribute index 0.
     */
    private boolean isCcpClickable = true;

    public EditText etPhone;
    /**
     * When true and the app has a current user, intCountryPhone replaces the first-country default
     * with the user's own country and mobile number.
     */
    private boolean isFromProfile = false;

    public boolean isFromProfile() {
        return isFromProfile;
    }

    public void setFromProfile(boolean fromProfile) {
        isFromProfile = fromProfile;
    }

    private TextView tvCode;
    private ImageView imgCountryFlag;
    private CountryPicker codePicker;
    /**
     * The selected country, null until setDefaultCountry or onUserTappedCountry runs; several
     * public methods dereference it without a null check.
     */
    private Country countryCodeSenarion;
    private DialogEventsListener dialogEventsListener;
    private CountryPickerListener countryPickerListener;
    public View itemCountryCode;
    private TextWatcher phoneWatcher;
    /**
     * The click goes through isCcpClickable, so changing that flag later takes effect without
     * re-registering the listener.
     */
    OnClickListener countryCodeHolderClickListener = view -> {
        if (isCcpClickable()) {
            launchCountrySelectionDialog();
        }
    };
    private View holderView;
    private final Context context;

    private boolean isRtLSupport = false;
    public static final String OTP_REGEX = "[0-9]{1,6}";
    /**
     * Static, so every picker shares one list: the first successful fetch fills it and later
     * instances reuse it without a network call.
     */
    public static List<Country> countryList = new ArrayList<>();


    public CountryPicker(Context context)

    {
        super(context);
        this.context = context;
        init(null);
    }


    public CountryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CountryPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Method to initialize layout.
     *
     * @param attrs attribute set for layout
     */
    private void init(AttributeSet attrs) {
        // attachToRoot is true, so the inflated children become children of this layout; the
        // findViewById calls below depend on that.
        View view = LayoutInflater.from(context).inflate(R.layout.item_full_country_code, this, true);

        tvCode = view.findViewById(R.id.tvCountryCode);
        imgCountryFlag = view.findViewById(R.id.imgFlag);
        etPhone = view.findViewById(R.id.etPhone);
        itemCountryCode = view.findViewById(R.id.country_code);
        // Kept so the selection dialog receives this picker and can report the chosen country back
        // through onUserTappedCountry.
        codePicker = this;

        if (attrs != null) {
            // Attributes are read by position: 0 clickable, 1 from-profile, 2 RTL, 3 hint text.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountryPicker);
            // Read before fechCountries runs below, so intCountryPhone already sees profile mode
            // if the list is cached.
            setFromProfile(typedArray.getBoolean(1, false));

            setCcpClicable(typedArray.getBoolean(0, true));
            setRtLSupport(typedArray.getBoolean(2, false));
            if (typedArray.getString(3) != null)
                etPhone.setHint(typedArray.getString(3));

        }

        itemCountryCode.setOnClickListener(countryCodeHolderClickListener);

        // Reads the clickable flag of the root view; when it is off, both the country tap and
        // phone entry are disabled.
        if (!isPhoneViewClickable()) {
            itemCountryCode.setClickable(false);
            etPhone.setEnabled(false);
        }
        // Applied again so the single-argument constructor, which skips the attribute block, still
        // gets the LTR default.
        setRtLSupport(isRtLSupport);
        if (!isInEditMode())  // no loading in the layout editor preview
            fechCountries();
        // On losing focus a leading zero is dropped, e.g. "0512" becomes "512"; a lone "0" is kept
        // because of the length check.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if ((!hasFocus) && etPhone.getText().toString().startsWith("0") &&
                    etPhone.getText().toString().length() > 1) {
                etPhone.setText(etPhone.getText().toString().replaceFirst("0", ""));
            }
        });

    }

    /**
     * The pending country request; onAttachedToWindow checks it so that a second request does not
     * start while one is in flight.
     */
    private Disposable getCountryDisposable;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refetches on reattach only when the shared list is still empty and no request is active,
        // e.g. after a detach cancelled the first one.
        if (!isInEditMode() && countryList.isEmpty() && (getCountryDisposable == null || getCountryDisposable.isDisposed()))
            fechCountries();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing here stops pending retries and keeps callbacks from touching this view after
        // it leaves the window.
        Utils.disposeObserver(getCountryDisposable);
        super.onDetachedFromWindow();
    }


    /**
     * With a cached list it only applies the default selection; otherwise it requests the first
     * page of 100 countries in the app language. Each error is paired with the next number from 1
     * to 30 and resubscribes after 3 seconds. Once the 30 numbers are used up the stream ends
     * through onComplete instead of onError.
     */
    private void fechCountries() {
        if (countryList.isEmpty()) {
            Utils.disposeObserver(getCountryDisposable);
            getCountryDisposable = HttpRequestUtils.backendCachedService.getCountries(100, 0, Utils.getLang()).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).flatMap(Observable::just).
                    retryWhen(f -> f.zipWith(Observable.range(1, 30), (n, i) -> i).doOnNext(integer -> System.out.println("No. of errors route: " + integer)).flatMapSingle(integer -> Single.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()))).
                    subscribe(
                            categoryResponse -> {
                                try {

                                    // The shared list is replaced only by a successful response
                                    // with data; clearing first keeps a repeated fetch from
                                    // duplicating entries.
                                    if (categoryResponse.isSuccessful() && categoryResponse.body() != null && categoryResponse.body().getData() != null) {

                                        countryList.clear();
                                        countryList.addAll(categoryResponse.body().getData());
                                        if (countryPickerListener != null)
                                            countryPickerListener.onListCountries(countryList);
                                        // A default is applied only if nothing is selected yet, so
                                        // a country the user already picked survives a late
                                        // response.
                                        if (getSelectedCountry() == null)
                                            intCountryPhone();
                                    }
                                } catch (Exception e) {
                                    Utils.logToMe("getAgencies", e);
                                }

                                // The request is disposed after its first response, whether or not
                                // it succeeded.
                                Utils.disposeObserver(getCountryDisposable);
                            },
                            Throwable::printStackTrace, () -> System.out.println("onComplete"));

        } else {
            intCountryPhone();

        }
    }

    /**
     * Selects the first country, then, in profile mode with a current user, switches to the user's
     * country and fills in the number. An empty list leaves the selection untouched.
     */
    private void intCountryPhone() {
        if (!countryList.isEmpty()) {
            setDefaultCountry(countryList.get(0));
            if (LutfiApp.getApplication().getUser_2() != null && isFromProfile()) {
                setphone(LutfiApp.getApplication().getUser_2().getCountry(), LutfiApp.getApplication().getUser_2());
            }


        }
    }


    @Override
    public void clearFocus() {
        etPhone.clearFocus();
    }

    /**
     * The digit count is looked up as text inside the country's mobile_length string, e.g. "9,10"
     * contains "9" for a nine-digit entry. Throws if no country is selected.
     */
    public boolean checkRequired() {
        return etPhone != null & getSelectedCountry().getMobile_length().contains(String.valueOf(etPhone.getText().toString().length()));
    }

    /**
     * A null argument falls back to the first cached country; with a null argument and an empty
     * list nothing changes.
     */
    public void setDefaultCountry(Country country) {
        if (country != null) {
            countryCodeSenarion = country;
            onUserTappedCountry(country);
        } else if (!countryList.isEmpty()) {
            countryCodeSenarion = countryList.get(0);
            onUserTappedCountry(countryCodeSenarion);
        }
    }

    /**
     * The code label and the number, spaces removed, are joined, and every run of up to six digits
     * is appended in order, so all digits survive: "+966" and "5 12 345678" give "966512345678".
     */
    public String getPhone() {
        String stringNoSpaces = etPhone.getText().toString().replace(" ", "");
        String code = tvCode.getText().toString();
        String phoneNum = (code + stringNoSpaces);
        Matcher m = Pattern.compile(OTP_REGEX).matcher(phoneNum);
        StringBuilder builder = new StringBuilder();
        while (m.find()) {
            builder.append(m.group());
        }
        return builder.toString();
    }


    private boolean isCcpClickable() {
        return isCcpClickable;
    }

    public void setCcpClicable(boolean ccpClicable) {
        isCcpClickable = ccpClicable;
    }

    /**
     * Only the root view's clickable flag is consulted, not this view's own flag.
     */
    private boolean isPhoneViewClickable() {
        return getRootView().isClickable();
    }

    private void launchCountrySelectionDialog() {
        CountryCodeDialog.openCountryCodeDialog(codePicker);
    }

    /**
     * Runs even for a null country: the selection becomes null but the old watcher is still
     * replaced, so only one watcher is ever attached. The listener is notified last.
     */
    public void onUserTappedCountry(Country country) {
        countryCodeSenarion = country;
        if (country != null) {
            tvCode.setText(country.getPhone_code());
            try {
                Glide.with(context)
                        .load(country.getFlag())
                        .placeholder(R.drawable.placeholder)
                        .into(imgCountryFlag);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The initial cap is the country's maximum length; the watcher below recomputes it on
            // every change.
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    country.getMaxLenth())});
        }
        if (phoneWatcher != null)
            etPhone.removeTextChangedListener(phoneWatcher);
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One extra character is allowed while the text starts with 0, e.g. a maximum of 9
                // permits "0512345678" with 10 characters.
                int max = getSelectedCountry().getMaxLenth();
                if (etPhone.getText().toString().startsWith("0")) {
                    max = max + 1;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            max)});
                } else {
                    max = getSelectedCountry().getMaxLenth();
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            max)});

                }


                // The check icon appears only when the field is enabled and the length equals the
                // cap just computed; otherwise any icon is removed.
                if (etPhone.isEnabled())
                    if (etPhone.getText().toString().length() == max) {
                        etPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_checked_small), null);
                    } else {
                        etPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);///remove images

                    }
                else
                    etPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);///remove images

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus are sanitized; text set while it is
                // unfocused is left as it is.
                if (etPhone.isFocused()) {
                    clearPhone();

                }
            }
        };
        etPhone.addTextChangedListener(phoneWatcher);
        if (getCountryPickerListener() != null)
            getCountryPickerListener().onCountryPick(country);

    }

    /**
     * Keeps only the digits. The setText call fires the watcher again, but the text then equals
     * the digits, so that second pass makes no change and stops. The cursor is moved to the end.
     */
    private void clearPhone() {

        try {
            if (!etPhone.getText().toString().isEmpty()) {
                Matcher m = Pattern.compile(OTP_REGEX).matcher(etPhone.getText().toString());
                StringBuilder builder = new StringBuilder();
                while (m.find()) {
                    builder.append(m.group());
                }


                if (!etPhone.getText().toString().equalsIgnoreCase(builder.toString())) {
                    etPhone.setText(builder.toString());
                    etPhone.setSelection(etPhone.getText().length());

                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * An empty field gets the "enter mobile" error; otherwise its length is checked against
     * mobile_length as in checkRequired. Each failure sets the error on the field and returns
     * false.
     */
    public boolean isValidPhone() {
        if (etPhone != null && etPhone.getText().toString().length() == 0) {
            etPhone.setError(context.getString(R.string.pls_enter_mob));
            return false;

        } else if (etPhone != null && !getSelectedCountry().getMobile_length().contains(String.valueOf(etPhone.getText().toString().length()))) {
            etPhone.setError(context.getString(R.string.phone_num_error));
            return false;
        }
        return true;
    }


    public Country getSelectedCountry() {

        return countryCodeSenarion;

    }


    /**
     * Returns the shared static list itself, so changes made by a caller affect every picker.
     */
    public List<Country> getAllCountries() {

        return countryList;

    }

    /**
     * These settings are fixed values or resources and are not driven by XML attributes.
     */
    public String getDialogTitle() {
        return context.getString(R.string.selectcountry);
    }

    public boolean getCcpDialogShowTitle() {
        return true;
    }

    public String getSearchHintText() {
        return context.getString(R.string.search_hnt);
    }

    public String getNoResultFoundText() {
        return context.getString(R.string.no_item);
    }

    public boolean getCcpDialogShowFlag() {
        return true;
    }

    public boolean getCcpDialogShowNameCode() {
        return true;
    }

    public boolean isCcpDialogShowPhoneCode() {
        return true;
    }

    public int getFastScrollerBubbleColor() {
        return ContextCompat.getColor(context, R.color.blue);
    }

    public int getFastScrollerHandleColor() {
        return ContextCompat.getColor(context, R.color.blue_dark);
    }

    public int getFastScrollerBubbleTextAppearance() {
        return 0;
    }

    public boolean isShowFastScroller() {
        return true;
    }

    public boolean isDialogKeyboardAutoPopup() {
        return false;
    }

    public void setDialogEventsListener(DialogEventsListener listener) {
        dialogEventsListener = listener;
    }

    protected DialogEventsListener getDialogEventsListener() {
        return dialogEventsListener;
    }

    public boolean isSearchAllowed() {
        return true;
    }


    public boolean isShowCloseIcon() {
        return true;
    }


    public CountryPickerListener getCountryPickerListener() {
        return countryPickerListener;
    }

    /**
     * Set click listener to get picked country
     *
     * @param countryPickerListener listener to get picked country.
     */
    public void setCountryPickerListener(CountryPickerListener countryPickerListener) {
        // With an empty list a fetch starts and the listener hears about the list later from the
        // response; with a cached list it gets the list immediately, after a first country is
        // selected if none was.
        this.countryPickerListener = countryPickerListener;
        if (countryList == null || countryList.size() == 0)
            fechCountries();
        else {
            if (getSelectedCountry() == null)
                setDefaultCountry(countryList.get(0));
            countryPickerListener.onListCountries(countryList);
        }
    }

    /**
     * Get Selected country code
     *
     * @return selected country code
     */
    public String getSelectedCountryCode() {
        // Requires a selected country; throws otherwise.
        return getSelectedCountry().getPhone_code();
    }

    /**
     * App Lunguage check rtl support
     *
     * @return boolean
     */
    public boolean isRtLSupport() {
        return isRtLSupport;
    }

    /**
     * When false, left-to-right layout and text are forced; when true, both follow the locale.
     */
    public void setRtLSupport(boolean rtLSupport) {
        isRtLSupport = rtLSupport;
        if (!rtLSupport) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
            etPhone.setTextDirection(TEXT_DIRECTION_LTR);
        } else {
            setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
            etPhone.setTextDirection(TEXT_DIRECTION_LOCALE);
        }


    }

    /**
     * Removes the first occurrence of the passenger's own country mobile code, not the selected
     * country's code, e.g. "966512345678" with "966" gives "512345678".
     */
    public void setphone(Country code, Passenger passenger) {
        setDefaultCountry(code);
        if (getSelectedCountry() != null) {
            String phone = passenger.getMobile().replaceFirst(Pattern.quote(passenger.getCountry_mobile_code()), "");
            etPhone.setText(phone);
        }
    }

    /**
     * Scans the whole cached list and selects the country whose id matches, then sets the number;
     * if the list is empty or no id matches, nothing changes.
     */
    public void setPhoneAndCountryById(CallOnNumber number) {
        countryList.forEach(country -> {
            if (country.getId() == number.getCountry_id()) {
                setDefaultCountry(country);
                if (getSelectedCountry() != null) {
                    etPhone.setText(number.getNumber());
                }
            }

        });

    }

    public void setphoneFromText(String mobile) {
        // Requires a selected country; the first occurrence of its phone code is removed from the
        // given number.
        String phone = mobile.replaceFirst(Pattern.quote(getSelectedCountry().getPhone_code()), "");
        etPhone.setText(phone);
    }


    /**
     * onCountryPick fires on every selection, including defaults; onListCountries fires when the
     * list is loaded or already cached at registration.
     */
    public interface CountryPickerListener {
        void onCountryPick(Country country);

        void onListCountries(List<Country> countries);
    }

    /**
     * Stored through setDialogEventsListener and exposed only through the protected getter.
     */
    public interface DialogEventsListener {
        void onCcpDialogOpen(Dialog dialog);

        void onCcpDialogDismiss(DialogInterface dialog);

        void onCcpDialogCancel(DialogInterface dialog);
    }
}
