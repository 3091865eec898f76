/*
 * Gives every screen that extends it the same device and update checks, and routes
 * runtime-permission answers to one callback. On create and resume it asks Google Play services to
 * make itself available, and on resume it closes the app on a rooted device. checkForUpdate
 * creates the AppUpdateManager that onResume and onDestroy rely on, so update work is skipped
 * until it has been called. Results of the immediate update flow come back through
 * onActivityResult, which either restarts MainActivity in a new task or checks for the update
 * again.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norsanex.lutfipassenger.utils.DeviceUtilsKt;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.PermissionListner;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.Constants;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import io.reactivex.ObservableEmitter;

/**
 * Shared base for activities. It routes runtime-permission results to a single listener and drives
 * the Play in-app update flow under request code REQUEST_APP_UPDATE.
 */
public class BaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
  private ObservableEmitter<Boolean> permissionResponse;
  /**
   * Holds the callback from the latest three-argument requestPermissions call and is replaced on
   * every call, so only the most recent caller hears results, including results for
   * reqNotification's request code 878.
   */
  private PermissionListner permissionListner;
  private AppUpdateManager appUpdateManager;
  InstallStateUpdatedListener updatelistener = state -> {


  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance() ;
      googleApiAvailability.makeGooglePlayServicesAvailable(this);
    }catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * A null or empty array counts as granted; otherwise it returns false at the first permission
   * that is not granted.
   */
  private boolean isPermissionsGranted(String[] permissions) {
    if (permissions != null) {
      for (String permission: permissions){
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
          return false;
      }
    }

    return true;
  }


  /**
   * Uses the platform two-argument request, so the answer still arrives in
   * onRequestPermissionsResult and goes to whatever listener was stored last, or nowhere if none.
   */
  void reqNotification() {
      requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 878);
  }



  /**
   * When every permission is already held, the callback fires at once with no system dialog, so
   * callback is dereferenced and must be non-null; otherwise the answer comes later through
   * onRequestPermissionsResult.
   */
  public void requestPermissions(String[] permissions, int requestCode, PermissionListner callback) {

      permissionListner = callback ;
    if (isPermissionsGranted(permissions))
    {
      callback.onPermissionSucced(requestCode);
    }else
      ActivityCompat.requestPermissions(this, permissions, requestCode);

  }



  public void requestPermission() {

  }



  @Override
  protected void onDestroy() {

    Utils.hideCurrentNetworkError(this);
    // Unregisters before super so the update manager drops its reference to this activity's
    // listener.
    if (appUpdateManager != null)
      appUpdateManager.unregisterListener(updatelistener);
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only the first result is checked: with several permissions, success is reported when the
    // first is granted, and an empty array counts as denied.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

      if (permissionListner != null)
        permissionListner.onPermissionSucced(requestCode);

    }
    else{

      if (permissionListner != null)
        permissionListner.onPermissionDenied(requestCode);
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // REQUEST_APP_UPDATE is the request code passed to both update flows in this class.
      case Constants.REQUEST_APP_UPDATE:
        // A successful update restarts MainActivity with the old task cleared; a cancel runs
        // checkForUpdate again so the immediate prompt returns, and any other result code does
        // nothing.
        if (resultCode == RESULT_OK) {

          Intent intent = new Intent(this, MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);

          finish();

        } else if (resultCode == RESULT_CANCELED) {
          checkForUpdate();
        }

    }
  }


  @Override
  protected void onResume() {
    super.onResume();
      // On a rooted device the saved user is removed, all activities in the task are closed and
      // the process exits, so nothing below runs.
      if (DeviceUtilsKt.isDeviceRooted()){
          LutfiApp.getApplication().removeUser();
          finishAffinity();
          System.exit(0);

      }
    try {
      if (appUpdateManager != null) {
        // Only runs after checkForUpdate has set the manager, and reuses REQUEST_APP_UPDATE so the
        // resumed flow reports to onActivityResult as well.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        (appUpdateInfo) -> {
                          if (appUpdateInfo.updateAvailability()
                                  == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            // If an in-app update is already running, resume the update.
                            try {
                              appUpdateManager.startUpdateFlowForResult(
                                      appUpdateInfo,
                                      AppUpdateType.IMMEDIATE,
                                      this,
                                      Constants.REQUEST_APP_UPDATE);
                            } catch (IntentSender.SendIntentException e) {
                              e.printStackTrace();
                            }
                          }
                        });
      }
      GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance() ;
      googleApiAvailability.makeGooglePlayServicesAvailable(this);
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unregisters from any previous manager before replacing it, so repeated calls such as after a
   * cancel do not leave the listener on an old instance.
   */
  public void checkForUpdate() {
    if (appUpdateManager != null)
      appUpdateManager.unregisterListener(updatelistener);
    appUpdateManager = AppUpdateManagerFactory.create(BaseActivity.this);
    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
      // Nothing happens unless an update is available and the immediate type is allowed; a failure
      // to start the flow is shown through Utils.displayError.
      if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
        Utils.logToMe("update", "App is Updating");
        appUpdateManager.registerListener(updatelistener);
        try {
          appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, BaseActivity.this, Constants.REQUEST_APP_UPDATE);
        } catch (Exception e) {

          Utils.displayError(e.getMessage(), true);
          e.printStackTrace();
        }
      }

    });
  }
}
