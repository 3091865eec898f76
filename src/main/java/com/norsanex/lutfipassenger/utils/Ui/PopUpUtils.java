/*
 * Static helpers that show the passenger's trip dialogs: a full-height cancellation bottom sheet
 * with a reason list, a share-trip dialog, and a rating bottom sheet wrapped in an Observable. The
 * cancel sheet keeps the chosen reason in the static reasonId and Constants.CURRENT_SELECTED, and
 * its cancel button hands off to sendCancelRequest, which checks the input and reports through
 * BottomSheetClicks. The rating flow emits true when the trip is rated or has no driver, and false
 * when its sheet is dismissed. Each dialog is held in a static field that the next call replaces.
 */
package com.norsanex.lutfipassenger.utils.Ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.ReasonsAdapter;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.model.RateResponse;
import com.norsanex.lutfipassenger.model.ReasonModel;
import com.norsanex.lutfipassenger.model.trip.Trip;
import com.norsanex.lutfipassenger.utils.Constants;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxRatingBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class PopUpUtils {
    /**
     * Kept so shareTripDialog can skip building a new dialog while this one is still on screen.
     */
    public static AlertDialog shareDialog;
    public static BottomSheetDialog cancelDialog;
    private static BottomSheetDialog rateDialog;
    /**
     * Id of the reason picked in the list; 0 means none is picked, and CancelSheet resets it to 0.
     */
    private static int reasonId;
    @SuppressLint("StaticFieldLeak")
    private static ReasonsAdapter reasonsAdapter;
    @SuppressLint("StaticFieldLeak")
    private static RecyclerView rv;

    /**
     * context must be an Activity, since it is cast to one to read the window metrics. Resetting
     * CURRENT_SELECTED and reasonId first clears any selection left from an earlier sheet.
     */
    public static void CancelSheet(Context context, ReasonModel reasonModels, Trip trip, BottomSheetClicks clickListener) {
        Constants.CURRENT_SELECTED = -1;
        reasonId = 0;
        cancelDialog = null;

        {
            cancelDialog = new BottomSheetDialog(context, R.style.SheetDialog);
            View view = View.inflate(context, R.layout.cancelation_bottom_sheet, null);
            cancelDialog.setContentView(view);
            cancelDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // The bottom sheet behaviour sits on the parent container that BottomSheetDialog
            // places the content in, so that parent is the one sized and expanded.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
            params.getBehavior();
            View contentView = (View) view.getParent();
            contentView.setFitsSystemWindows(true);
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(contentView);
            // Show the bottom sheet with full height
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Expand the bottom sheet by setting it to full height
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (((Activity) context)).getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Example: a 2340 px display with an 80 px status bar gives 2260 px for both the peek
            // height and the container height, so the sheet opens at the full usable height.
            int screenHeight = displayMetrics.heightPixels - Utils.getStatusBarHeight((Activity) context);
            bottomSheetBehavior.setPeekHeight(screenHeight);

            params.height = screenHeight;
            contentView.setLayoutParams(params);

            cancelDialog.show();

            TextView tvPricCanceledWhenAccepted = cancelDialog.findViewById(R.id.tvCancelationFees);
            ScrollView scrollView = cancelDialog.findViewById(R.id.scroll_view);
            // Starts the form scrolled to the top.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            rv = cancelDialog.findViewById(R.id.rv_resons);
            // The callback stores the tapped reason's id and position, then redraws every row so
            // the highlight moves to the new choice.
            reasonsAdapter = new ReasonsAdapter(context, reasonModels.getData(), (id, current_ps) -> {
                Log.e("current id ", String.valueOf(id));
                reasonId = id;
                Constants.CURRENT_SELECTED = current_ps;

                reasonsAdapter.notifyDataSetChanged();
                rv.invalidate();
            });
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(reasonsAdapter);

            ImageView imgClose = cancelDialog.findViewById(R.id.img_close);
            // Closing dismisses the sheet and notifies the listener without sending a
            // cancellation.
            imgClose.setOnClickListener(v -> {
                cancelDialog.dismiss();
                clickListener.onCloseClicked();
            });

            // getAccept_time is in seconds. Within the grace period the cancellation-fee notice is
            // hidden. Example: a 3-minute grace period is 180 s, so a trip accepted 200 s ago
            // shows the notice and one accepted 60 s ago hides it.
            Date acceptDate = new Date(trip.getAccept_time() * 1000L);
            Date toDate = new Date(System.currentTimeMillis());
            long diff = toDate.getTime() - acceptDate.getTime();
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            long gracePeriodInMin = Long.parseLong(String.valueOf(LutfiApp.getApplication().getCountryAndCity().getCountry().getGrace_period()));
            long gracePeriodInMils = TimeUnit.MINUTES.toMillis(gracePeriodInMin);
            long grace = TimeUnit.MINUTES.toSeconds(gracePeriodInMin);

            if (diffSeconds < grace) {
                tvPricCanceledWhenAccepted.setVisibility(View.GONE);
            } else {
                tvPricCanceledWhenAccepted.setVisibility(View.VISIBLE);
            }

            EditText etOher = cancelDialog.findViewById(R.id.et_other);
            Button btn_cancel = cancelDialog.findViewById(R.id.btn_cancel);
            // The free text is read only when the button is tapped, so it may be empty if a reason
            // was picked in the list.
            btn_cancel.setOnClickListener(v -> {

                String cancelReason = etOher.getText().toString();

                sendCancelRequest(cancelReason, context, clickListener);

            });
        }
    }

    /**
     * Needs a picked reason or non-blank text; with neither, a toast asks for a choice and the
     * sheet stays open. A picked reason is sent along with the text, while text alone goes with a
     * null id, e.g. reasonId 0 and text "late" gives onCancelCalled(null, "late"). The text is
     * passed untrimmed.
     */
    private static void sendCancelRequest(String reason, Context context, BottomSheetClicks bottomSheetClicks) {
        if (reason.trim().isEmpty() && reasonId == 0) {
            Toast.makeText(context, context.getString(R.string.youShouldChoose), Toast.LENGTH_LONG).show();
            return;
        }
        cancelDialog.dismiss();
        if (reasonId != 0) {
            bottomSheetClicks.onCancelCalled(reasonId, reason);
        } else {
            bottomSheetClicks.onCancelCalled(null, reason);
        }

    }

    /**
     * Does nothing when no activity is on top. Builds on that activity's UI thread, and only when
     * no share dialog exists or the last one is no longer showing, so repeated calls do not stack
     * dialogs.
     */
    public static void shareTripDialog(Trip trip) {
        Activity topActivity = Utils.getTopActivity();
        if (topActivity != null) {
            topActivity.runOnUiThread(() -> {
                if (shareDialog == null || !shareDialog.isShowing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(topActivity);
                    View customView = LayoutInflater.from(topActivity).inflate(R.layout.dialog_share_trip, null);
                    ImageButton btnShare = customView.findViewById(R.id.btnShare);
                    btnShare.setOnClickListener(view -> {
                        shareDialog.dismiss();
                    });
                    alertDialogBuilder.setView(customView);

                    shareDialog = alertDialogBuilder.create();
                    shareDialog.setCancelable(true);
                    // Tapping share builds the trace link from the backend base with its api/v1/
                    // path removed, followed by the language, "trace", the trip channel and
                    // creation date, e.g. base + "en/trace/abc/123", then opens the system
                    // chooser.
                    btnShare.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String link = "https://backend.example/api/v1/";
                        link = link.replace("api/v1/", "");
                        String shareText = link + Utils.getLang() + "/trace/" + trip.getChannel() + "/" + trip.getCreate_date();
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        topActivity.startActivity(Intent.createChooser(intent, topActivity.getString(R.string.share_via)));

                    });

                    // Set a transparent background for the dialog
                    Objects.requireNonNull(shareDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    topActivity.runOnUiThread(() -> {
                        // Show the dialog
                        shareDialog.show();
                    });
                }
            });
        }
    }

    /**
     * Observable.create runs the body on each subscription, so every subscriber builds and shows
     * its own sheet and must subscribe on the main thread. Emits true and completes after a
     * successful rating or at once when the trip has no driver; each dismissal emits false without
     * completing; disposing the subscription dismisses the sheet.
     */
    public static Observable<Boolean> rate(Activity activity, Trip trip, View progressBar) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            Utils.hideVirtualKeyBoard(activity);
            // With no driver there is no one to rate, so the flow ends immediately with true and
            // no sheet is shown.
            if (trip.getDriver() == null) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            rateDialog = new BottomSheetDialog(activity);
            @SuppressLint("InflateParams") View view = View.inflate(activity, R.layout.view_rate, null);
            rateDialog.setContentView(view);
            ConstraintLayout layTrip = view.findViewById(R.id.lay_trip_rate);

            ImageView imgDriverRate = view.findViewById(R.id.imgDriverRate);
            TextView addAComment = view.findViewById(R.id.add_a_comment);
            EditText etComment = view.findViewById(R.id.etCommment);
            Button btnRate = view.findViewById(R.id.btnRate);
            TextView tvName = view.findViewById(R.id.tvDriverRate);
            RatingBar ratingBar = view.findViewById(R.id.ratingBar);
            TextView tvTripPrice = view.findViewById(R.id.tvTripPrice);
            TextView tvTripPaymentMethod = view.findViewById(R.id.tvTripPaymentMethod);
            // The "$" in trip_paid_with is replaced by the payment method name; the price line
            // appends the user's country currency.
            tvTripPaymentMethod.setText(activity.getString(R.string.trip_paid_with).replace("$", trip.getPayment().getName()));

            tvTripPrice.setText(activity.getString(R.string.trip_price) + " : " + trip.getPrice() + " " + LutfiApp.getApplication().getUser_2().getCountry().getCurrency());
            tvName.setText(trip.getDriver().getName());
            rateDialog.setOnDismissListener(dialog -> {
                emitter.onNext(false);
            });
            Glide.with(activity).load(trip.getDriver() != null && trip.getDriver().getImage() != null ? trip.getDriver().getImage() : "").placeholder(R.drawable.placeholder).into(imgDriverRate);
            // Tapping the add-a-comment label swaps it for the comment field, animating the change
            // in the sheet layout.
            RxView.clicks(addAComment).subscribe((f) -> {
                TransitionManager.beginDelayedTransition(layTrip);

                addAComment.setVisibility(View.GONE);
                etComment.setVisibility(View.VISIBLE);
            });
            // Keeps the rating at least one star: any change below 1 is set back to 1.
            RxRatingBar.ratingChanges(ratingBar).subscribe(aFloat -> {
                if (aFloat < 1)
                    ratingBar.setRating(1);
            });
            btnRate.setOnClickListener((v) -> {
                Utils.hideVirtualKeyBoard(activity);
                HomeFragment.foucesedOnMyLocation = true;
                // The button stays disabled while the request runs. onNext and onError both
                // re-enable it and hide the progress bar.
                btnRate.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // Sends the driver id, trip id, star rating, comment and language; the call runs
                // on the io scheduler and results arrive on the main thread.
                HttpRequestUtils.backendUncachedService.rateTrip(LutfiApp.getApplication().getApiToken(), trip.getDriver().getId(), trip.getId(), ratingBar.getRating(), etComment.getText().toString(), Utils.getLang()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Response<RateResponse>>() {
                    @Override
                    public void onNext(@NonNull Response<RateResponse> rateResponse) {
                        // The form is reset on every response, successful or not. Only an HTTP
                        // success whose body has status true clears the saved "trip" preference,
                        // closes the sheet and completes the stream with true; a null body throws
                        // inside the try and is only logged.
                        try {
                            ratingBar.setRating(5);
                            btnRate.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            etComment.setText("");
                            etComment.setVisibility(View.GONE);
                            addAComment.setVisibility(View.VISIBLE);
                            if (rateResponse.isSuccessful() && Objects.requireNonNull(rateResponse.body()).isStatus()) {
                                SharedData.getPrefsHelper().delete("trip");
                                rateDialog.dismiss();


                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            Utils.log("#HomeFragment RaTrip: passenger/rate" + e.getMessage());
                        }
                        // Disposing after the first response ends this request's observer.
                        dispose();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            Utils.log("#HomeFragment RaTrip: passenger/rate" + e.getMessage());
                            btnRate.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            });
            // Back press can close the sheet, but taps outside it cannot.
            rateDialog.setCanceledOnTouchOutside(false);
            rateDialog.setCancelable(true);
            rateDialog.show();
            // Disposing the subscription dismisses the sheet, which also fires the dismiss
            // listener set above.
            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    rateDialog.dismiss();
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });

    }

    /**
     * Callbacks from the cancel sheet: onCancelCalled gets the picked reason id, or null when only
     * free text was given, plus the typed text; onCloseClicked follows the close icon.
     */
    public interface BottomSheetClicks {
        void onCancelCalled(Integer cancelID, String reason);

        void onCloseClicked();
    }
}
