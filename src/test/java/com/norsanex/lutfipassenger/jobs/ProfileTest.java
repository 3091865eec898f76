/*
 * Drives the passenger profile features of MainActivity under Robolectric: the sharing code,
 * profile editing and the call-on numbers dialog. Each test signs in a fresh user, sets up
 * MainActivity with location permissions granted, reaches a screen through the drawer and works
 * its views by id. Assertions then check what is on screen and, through serverUser, what the
 * backend really holds. openProfile, text and shows hold the steps the tests share. waitUntil is
 * used after each action whose effect arrives asynchronously.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.ChangeNumberActivity;
import com.norsanex.lutfipassenger.controller.activity.ForgetPassActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.model.CallOnNumber;
import com.norsanex.lutfipassenger.model.Passenger;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The sharing code, the profile and its call-on numbers. */
public class ProfileTest extends AppTest {

    /**
     * Grants both location permissions, sets up MainActivity and taps the profile image in the
     * drawer header. The profile screen counts as open once its save button exists, so callers can
     * use its views at once.
     */
    private static MainActivity openProfile() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.imgProfileNav).performClick();
        waitUntil(() -> main.findViewById(R.id.btnSave) != null);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text exactly.
     * A view that is neither a TextView nor a ViewGroup ends that branch with false. This finds a
     * message shown anywhere in the window without knowing its view id.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Fetches the signed-in user from the uncached service with the stored token and id, blocking
     * for the first response. The result shows what the server holds, not the copy the app has
     * saved.
     */
    private static Passenger serverUser() {
        return HttpRequestUtils.backendUncachedService.getUserByToken(app().getApiToken(), app().getUser_2().getId(), "en").blockingFirst().body().getData();
    }

    @Test
    public void sharingCodeShowsCopiesAndInvites() {
        long id = signInNewUser("Rami");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navSharingCode, 0);
        waitUntil(() -> main.findViewById(R.id.tvCode) != null);
        // The sharing code is the letter R followed by the new user's numeric id, so id 42 shows
        // as R42.
        assertEquals("R" + id, text(main, R.id.tvCode));

        main.findViewById(R.id.tvCode).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // endsWith rather than equals, so the copied clip may carry text before the code.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("R" + id));
        assertEquals(main.getString(R.string.referral_copied), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btnInvite).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The invite is a send intent whose text holds a referral link ending in the same code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://passenger.app.example/referral?code=R" + id));
    }

    @Test
    public void profileEditSavesAndDrawerFollowsAndChildScreensReportBack() throws Exception {
        signInNewUser("Karim");
        MainActivity main = openProfile();
        assertEquals("Karim", text(main, R.id.etFName));
        // The first tap on save turns the form to editing, and the button then reads done.
        main.findViewById(R.id.btnSave).performClick();
        assertEquals(main.getString(R.string.done), text(main, R.id.btnSave));

        // The password screen's result reaches the profile.
        main.findViewById(R.id.etPassword).performClick();
        // The intent that opened ForgetPassActivity for a result is fed back with RESULT_OK, so
        // the profile reacts as if that screen had finished successfully.
        Intent password = nextForResult(main, ForgetPassActivity.class);
        shadowOf(main).receiveResult(password, Activity.RESULT_OK, new Intent());
        // The success message has no known view id, so the whole decor view is searched.
        waitUntil(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.password_updated_successfully)));

        // The phone screen saves the new number; its result makes the profile show it.
        ((CountryPicker) main.findViewById(R.id.lay_phone)).etPhone.performClick();
        Intent phone = nextForResult(main, ChangeNumberActivity.class);
        // Builds a fresh number from 2010 and an eight-digit value between 10000000 and 99999999
        // taken from the clock. For example, a remainder of 1234567 gives 11234567 and so
        // 201011234567.
        String mobile = "2010" + (10000000 + System.nanoTime() / 1000 % 90000000);
        // The number change is made on the server and saved locally before the result arrives, so
        // the profile has the new number to show.
        app().saveUser(HttpRequestUtils.backendUncachedService.changeNumber(app().getApiToken(), mobile, CODE).blockingFirst().body().getData());
        shadowOf(main).receiveResult(phone, Activity.RESULT_OK, new Intent().putExtra("phone", mobile));
        // The picker shows the number without its first two digits, the country code 20, so
        // 201011234567 is expected as 1011234567.
        waitUntil(() -> mobile.substring(2).equals(((CountryPicker) main.findViewById(R.id.lay_phone)).etPhone.getText().toString()));

        main.findViewById(R.id.btnSave).performClick();
        ((EditText) main.findViewById(R.id.etFName)).setText("Kareem");
        ((EditText) main.findViewById(R.id.etLName)).setText("Nabil");
        ((EditText) main.findViewById(R.id.etMail)).setText("kareem@example.com");
        main.findViewById(R.id.etDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 2 is March and the field must read 1992-03-14.
        picker.updateDate(1992, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition holds at once; the call is made only so that the date set by the dialog
        // can reach the field before it is read.
        waitUntil(() -> true);
        assertEquals("1992-03-14", text(main, R.id.etDate));

        // Photo: gallery, Compressor, then the cropper; its result is sent with the save.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.btnAddImage).performClick();
        // Item 1 of the image-source dialog is the gallery choice, as the ACTION_GET_CONTENT check
        // below confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        pickAndCropPhoto(main, gallery.intent);

        main.findViewById(R.id.btnSave).performClick();
        // The button reads edit again once the save has finished.
        waitUntil(() -> main.getString(R.string.edit).equals(text(main, R.id.btnSave)));
        Passenger saved = serverUser();
        // Joining the four fields into one string reports every mismatch in a single failure
        // message.
        assertEquals("Kareem Nabil kareem@example.com 1992-03-14",
                saved.getName() + " " + saved.getLast_name() + " " + saved.getEmail() + " " + saved.getBirth_date());
        TextView drawerName = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tvNameNav);
        // The drawer header shows the saved first name without the activity being rebuilt.
        assertEquals("Kareem", drawerName.getText().toString());
        // The uploaded photo is stored at a path containing /files/.
        assertTrue(saved.getImage().contains("/files/"));

    }

    @Test
    public void callOnNumbersListsAddsMakesDefaultAndDeletesButSendsNoIncompleteNumber() {
        signInNewUser("Dina");
        // One call-on number is added on the server, and the refreshed user is saved locally
        // before the profile opens, so the list starts with it.
        HttpRequestUtils.backendUncachedService.addCallOnNumber(app().getApiToken(), "201005556667", "20").blockingFirst();
        app().saveUser(serverUser());
        MainActivity main = openProfile();
        main.findViewById(R.id.btnSave).performClick();
        main.findViewById(R.id.btnAddCallingNumber).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvPhone) != null);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvPhone);
        // Two rows are expected: the saved number and an empty row for a new one.
        waitUntil(() -> rows.getChildCount() == 2);
        CountryPicker saved = rows.getChildAt(0).findViewById(R.id.phoneView);
        // The row shows the number without its country code 20, so 201005556667 reads 1005556667.
        assertEquals("1005556667", saved.etPhone.getText().toString());

        CountryPicker added = rows.getChildAt(1).findViewById(R.id.phoneView);
        // Five digits make an incomplete number, so nothing must reach the server and the count
        // stays at one.
        added.etPhone.setText("10077");
        waitUntil(() -> true);
        assertEquals(1, serverUser().getNumbers().size());
        added.etPhone.setText("1007778889");
        // A full ten-digit number is sent as soon as it is typed, with no save step.
        waitUntil(() -> serverUser().getNumbers().size() == 2);
        assertEquals("1007778889", serverUser().getNumbers().get(1).getNumber());

        rows.getChildAt(0).findViewById(R.id.btnDefault).performClick();
        // Making the first row the default sets active to 1 on the first number on the server.
        waitUntil(() -> serverUser().getNumbers().get(0).getActive() == 1);
        rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // Deleting the first row leaves only the number typed into the dialog.
        waitUntil(() -> serverUser().getNumbers().size() == 1);
        List<CallOnNumber> left = serverUser().getNumbers();
        assertEquals("1007778889", left.get(0).getNumber());
        // The row that moved up is made the default without being bound again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the removal's animation ends
        assertEquals("1007778889", ((CountryPicker) rows.getChildAt(0).findViewById(R.id.phoneView)).etPhone.getText().toString());
        rows.getChildAt(0).findViewById(R.id.btnDefault).performClick();
        // The only number left on the server becomes the active one.
        waitUntil(() -> serverUser().getNumbers().get(0).getActive() == 1);

        // Opened again, the dialog lists the numbers as they now stand.
        Dialog first = ShadowDialog.getLatestDialog();
        // Closing and reopening the dialog builds a new one; waiting for a different dialog object
        // keeps the closed one from being read.
        first.findViewById(R.id.btnClose).performClick();
        main.findViewById(R.id.btnAddCallingNumber).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.rvPhone);
        // Again two rows: the one saved number and the empty row for a new one.
        waitUntil(() -> again.getChildCount() == 2);
        assertEquals("1007778889", ((CountryPicker) again.getChildAt(0).findViewById(R.id.phoneView)).etPhone.getText().toString());
    }
}
