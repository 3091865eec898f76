/*
 * Shared base for the app's fragments: it gives a typed accessor to the hosting MainActivity, a
 * flow for attaching an image, and a back button in the options menu. attachImage asks
 * MainActivity for storage permissions and then offers a camera/gallery/cancel dialog. camImage
 * creates a temporary JPEG in the public Pictures folder, exposes it through a FileProvider URI
 * and launches a capture app that writes into it. galleryOpen launches a content picker instead.
 * Both launches go through the activity's startActivityForResult with CODE_CAM or CODE_GAL, so
 * results arrive at the activity; photoFile and mCurrentPhotoPath keep the capture target for
 * whatever handles that result.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.utils.PermissionListner;
import com.norsanex.lutfipassenger.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseFragment extends Fragment {
    protected BaseFragment fragment;
    public Intent getImgIntent, cropIntent;
    private Uri photoURI;
    public Bitmap imgBitmap;
    public String ticketID = "";
    public String mCurrentPhotoPath;
    /**
     * Request codes passed to startActivityForResult; a result handler compares the returned code
     * against these to tell camera, gallery and crop results apart.
     */
    public static final int CODE_CAM = 10;
    public static final int CODE_GAL = 20;
    public static final int CODE_CROP = 30;

    /**
     * Set by camImage just before the camera is launched, and it keeps the last created file until
     * the next capture replaces it.
     */
    public File photoFile;

    /**
     * Returns null while the fragment is detached, and the cast throws ClassCastException if the
     * fragment is hosted by any other activity type.
     */
    protected final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void attachImage() {
        // The permission request goes through the MainActivity singleton, and its listener decides
        // whether the picker dialog is shown or a denial toast appears.
        MainActivity.getInstance().requestPermissions(new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}
                , 181, new PermissionListner() {
                    @Override
                    public void onPermissionSucced(int crequest) {

                        String options = getActivity().getString(R.string.img_select);
                        String camera = getActivity().getString(R.string.img_cam);
                        String gallery = getActivity().getString(R.string.img_gal);
                        String cancel = getActivity().getString(R.string.img_cancel);
                        final CharSequence[] items = {
                                camera, gallery, cancel};

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(options);
                        // The tapped entry is matched by its label text, so if two of the string
                        // resources had the same text, the first matching branch would win.
                        builder.setItems(items, (dialog, item) -> {

                            if (items[item].equals(camera)) {
                                camImage();
                            } else if (items[item].equals(gallery)) {
                                galleryOpen();
                            } else if (items[item].equals(cancel)) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onPermissionDenied(int crequest) {
                        Toast.makeText(getActivity(), getString(R.string.if_u_need_to_take_this_action_accept_the_permission), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void camImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When resolveActivity returns null, no app can take the picture and the method returns
        // without doing anything.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                photoFile = createImageFile();
                // The authority is the package name plus ".utils.MyFileProvider" and must match a
                // provider declared in the manifest; only IOException is caught here, so any other
                // failure from getUriForFile propagates.
                photoURI = FileProvider.getUriForFile(getActivity(),
                        getActivity().getApplicationContext().getPackageName() + ".utils.MyFileProvider",
                        photoFile);
            } catch (IOException ex) {
                Log.i("ContentValues", "IOException");
                return;
            }

            // Read and write access to the URI is granted to every activity that can handle the
            // capture intent, because whichever one runs must write the photo into this file.
            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                // The intent is started from the activity, so the CODE_CAM result is delivered to
                // the activity's onActivityResult.
                getActivity().startActivityForResult(takePictureIntent, CODE_CAM);
            }
        }
    }

    public void galleryOpen() {
        getImgIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getImgIntent.setType("image/*");
        getActivity().startActivityForResult(getImgIntent, CODE_GAL);
    }

    private File createImageFile() throws IOException {
        // The prefix becomes "JPEG_" plus a second-resolution timestamp and "_"; createTempFile
        // appends a unique part, so two captures in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is stored with a "file:" scheme prefix, so a caller that needs a plain
        // filesystem path must strip those five characters.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onResume() {

        super.onResume();
        // The options menu is enabled only under MainActivity, because the back item relies on
        // getMainActivity.
        if (getActivity() instanceof MainActivity)
            setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
        menu.findItem(R.id.nav_back).setIcon((Utils.getLang().equalsIgnoreCase("ar") ? R.drawable.ic_nav_back : R.drawable.ic_nav_back_ar));
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void hideBack() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item hands off to the activity's back handling, and returning true marks the
        // event as consumed.
        if (item.getItemId() == R.id.nav_back) {
            getMainActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
