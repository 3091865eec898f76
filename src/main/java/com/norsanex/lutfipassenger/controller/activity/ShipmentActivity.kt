/*
 * Collects a shipment form (an image, a name, a phone number, a note and a sender/receiver switch)
 * and returns it to the calling activity as a DeliveryDetails under the "data" extra. If the
 * starting intent already carries "data", the form is refilled from it once, after the phone view
 * reports its first country pick. The image comes from the camera (request 10) or a content picker
 * (request 20). It is compressed off the main thread, cropped, then uploaded, and the URL the
 * server returns becomes uplaodedImageUrl. The done button finishes only when an uploaded URL, a
 * name, a note and a valid phone are all present.
 */
package com.norsanex.lutfipassenger.controller.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.databinding.ActivityShipmentBinding
import com.norsanex.lutfipassenger.model.Country
import com.norsanex.lutfipassenger.model.DeliveryDetails
import com.norsanex.lutfipassenger.model.StringResponse
import com.norsanex.lutfipassenger.utils.FileUtils
import com.norsanex.lutfipassenger.utils.LocaleManager
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.PermissionListner
import com.norsanex.lutfipassenger.utils.Utils
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import timber.log.Timber

class ShipmentActivity : BaseActivity() {
    /**
     * Assigned in onCreate by setContentView; every other member reads it, so none of them may run
     * before that.
     */
    lateinit var binding: ActivityShipmentBinding

    /**
     * Holds the last camera file's absolute path with a "file:" prefix, as written by
     * createImageFile.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Target file of the camera capture; the request-10 branch of onActivityResult compresses it
     * only when it is non-null.
     */
    private var photoFile: File? = null
    private var photoURI: Uri? = null
    /**
     * Each uploadImage call replaces this with its subscription, and onDestroy disposes whatever
     * it holds.
     */
    private var uploadDisposable: Disposable? = null
    /**
     * Makes displayshipmentDetails run at most once, so later country picks by the user do not
     * overwrite edits.
     */
    private var detailsShown = false
    /**
     * Stays empty until an upload succeeds or the "data" extra supplies a URL; btnDone rejects a
     * blank value.
     */
    private var uplaodedImageUrl = ""
    /**
     * The "data" extra must hold a DeliveryDetails, because the cast fails on null or any other
     * type. Its image URL is treated as already uploaded, so done passes the image check without a
     * new upload.
     */
    private fun displayshipmentDetails() {
        if (intent.hasExtra("data")) {
            val details = intent.extras?.getSerializable("data") as DeliveryDetails
            uplaodedImageUrl = details.image
            Timber.tag("uplaodedImageUrl").d(uplaodedImageUrl)
            binding.uploading = true
            binding.etMessage.setText(details.note)
            binding.etName.setText(details.name)
            binding.phoneView.setphoneFromText(details.mobile)
            binding.swIsSender.isChecked = details.is_sender
            binding.shipmentImage =uplaodedImageUrl
            binding.uploading = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LocaleManager.setLocale(this)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shipment)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(R.string.shipment_details)
        // onCountryPick serves only as the signal that the phone view is ready. The first pick
        // triggers the refill and later picks are ignored.
        binding.phoneView.setCountryPickerListener(object : CountryPicker.CountryPickerListener {
            override fun onCountryPick(country: Country) {
                if (!detailsShown) {
                    detailsShown = true
                    displayshipmentDetails()
                }
            }

            override fun onListCountries(countries: List<Country>) {}
        })
        binding.shipmentImage = Uri.parse("android.resource://$packageName/" + R.drawable.shipment).toString()
        // Set after the listener and the placeholder, so its pick refills the form from "data".
        binding.phoneView.setDefaultCountry(LutfiApp.getApplication().getUser_2().country)
        // The button is disabled at once to block double taps, and each failed check re-enables it
        // before returning. The checks run in order (image, name, note, phone) and the first
        // failure stops the rest. On success it stays disabled while done finishes the activity.
        binding.btnDone.setOnClickListener {
            binding.btnDone.isEnabled = false
            if (uplaodedImageUrl.isNullOrBlank()) {
                Utils.displayError(getString(R.string.shipment_image_required), true)
                binding.btnDone.isEnabled = true
                return@setOnClickListener
            }
            if (binding.etName.text.isNullOrEmpty()) {
                binding.etName.error = getString(R.string.required_field)
                binding.btnDone.isEnabled = true
                return@setOnClickListener
            }
            if (binding.etMessage.text.isNullOrEmpty()) {
                binding.etMessage.error = getString(R.string.required_field)
                binding.btnDone.isEnabled = true
                return@setOnClickListener
            }
            if (!binding.phoneView.isValidPhone()) {
                binding.btnDone.isEnabled = true
                return@setOnClickListener
            }
            Utils.hideVirtualKeyBoard(this@ShipmentActivity)
            done()
        }
        binding.imgShipment.setOnClickListener { attachImage() }
        // rxbinding3's checkedChanges emits the current state on subscribe, so the labels are set
        // at startup as well as on each toggle. When checked, the user is the sender, so the
        // prompts ask for the receiver's phone and name.
        binding.swIsSender.checkedChanges()
                .subscribe { isSender: Boolean ->
                    binding.phoneView.etPhone.hint = getString(if (isSender) R.string.reciever_phone else R.string.sender_phone)
                    binding.nameHint = getString(if (isSender) R.string.reciever_name else R.string.sender_name)
                    binding.swIsSender.text = getString(if (isSender) R.string.is_sender else R.string.is_receiver)
                }
    }

    /**
     * Reuses the starting intent, so any other extras it carried go back to the caller, and "data"
     * is replaced. Constructor order is sender flag, image URL, name, phone, note.
     */
    fun done() {
        val intent = intent
        intent.putExtra("data", DeliveryDetails(binding.swIsSender.isChecked, uplaodedImageUrl, binding.etName.text.toString(), binding.phoneView.getPhone(), binding.etMessage.text.toString()))
        setResult(RESULT_OK, intent)
        finish()
    }

    fun uploadImage(image: File) {
        val reqFile = RequestBody.create(MediaType.parse("image/*"), image)
        val photofile = MultipartBody.Part.createFormData("image", image.name, reqFile)
        binding.uploading = true
        uploadDisposable = HttpRequestUtils.backendUncachedService.uploadImage(LutfiApp.getApplication().getApiToken(), photofile)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ response: Response<StringResponse> ->
                    if (response.isSuccessful && response.body() != null) {
                        binding.uploading = false
                        uplaodedImageUrl = response.body()?.data.toString()
                        runOnUiThread {
                            try {
                                // Any exception from the image binding is logged rather than
                                // allowed to crash the UI thread.
                                binding.shipmentImage = uplaodedImageUrl
                            } catch (e: Exception) {
                                Utils.logToMe(e)
                            }
                        }
                    } else {
                        runOnUiThread {
                            binding.uploading = false
                            Utils.displayError(response.message(), false)
                        }
                    }
                }) { throwable: Throwable ->
                    runOnUiThread {
                        binding.uploading = false
                        Utils.displayError(throwable.localizedMessage, false)
                    }
                }
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so a pending response no longer updates this activity's
        // views.
        uploadDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Asks for the storage permissions through MainActivity's instance with request id 181, and
     * the listener receives the outcome. The chosen item is matched by its label text, so if two
     * labels were equal the first matching branch would win. Cancel only dismisses.
     */
    fun attachImage() {
        MainActivity.getInstance().requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 181, object : PermissionListner {
            override fun onPermissionSucced(requestId: Int) {
                val imgSelect = getString(R.string.img_select)
                val imgCam = getString(R.string.img_cam)
                val imgGal = getString(R.string.img_gal)
                val btnCancel = getString(R.string.img_cancel)
                val items = arrayOf<CharSequence>(imgCam, imgGal, btnCancel)
                val builder = AlertDialog.Builder(this@ShipmentActivity)
                builder.setTitle(imgSelect)
                builder.setItems(items) { dialog: DialogInterface, item: Int ->
                    if (items[item] == imgCam) {
                        camImage()
                    } else if (items[item] == imgGal) {
                        galleryOpen()
                    } else if (items[item] == btnCancel) {
                        dialog.dismiss()
                    }
                }
                builder.show()
            }

            override fun onPermissionDenied(requestCode: Int) {
                Toast.makeText(this@ShipmentActivity, getString(R.string.if_u_need_to_take_this_action_accept_the_permission), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Runs only when some app can handle the capture intent, and otherwise does nothing. The photo
     * file is wrapped in a FileProvider URI with authority "<package>.utils.MyFileProvider" and
     * passed as EXTRA_OUTPUT, so the camera writes straight into photoFile. An IOException from
     * createImageFile is logged and no capture starts.
     */
    fun camImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go

            try {
                photoFile = createImageFile()

                photoURI = FileProvider.getUriForFile(this, "${applicationContext.packageName}.utils.MyFileProvider", photoFile!!)
                val resInfoList = packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                // Every app that can resolve the intent is granted read and write access, because
                // whichever one runs must write into this URI.
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, 10)
                }
            } catch (ex: IOException) {
                Utils.logToMe(ex)
                // Error occurred while creating the File
            }
        }
    }

    /**
     * The picked content URI comes back to onActivityResult under request 20.
     */
    fun galleryOpen() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, 20)
    }

    /**
     * Produces a name such as "JPEG_<yyyyMMdd>_<HHmmss>_" in the public Pictures directory.
     * createTempFile adds a unique part and ".jpg", so two captures in the same second still get
     * distinct files. Locale.US keeps the digits ASCII whatever the app locale is.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        )

        mCurrentPhotoPath = "file:" + image.absolutePath
        return image
    }

    /**
     * The camera and picker branches both compress on io and then launch the cropper on the main
     * thread; the cropper's result returns here under CROP_IMAGE_ACTIVITY_REQUEST_CODE. A camera
     * or picker result that is not RESULT_OK matches no branch and does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (photoFile != null) {
                val compressor = Compressor(this)
                compressor
                        .compressToFileAsFlowable(FileUtils.getFile(this, Uri.fromFile(photoFile)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ newFile: File? ->
                            CropImage.activity(Uri.fromFile(newFile))
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(this)
                        }
                        ) { throwable: Throwable ->
                            throwable.printStackTrace()
                            Utils.displayError(throwable.localizedMessage, false)
                        }
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // The picker's URI is turned into a File by FileUtils; a null file means it cannot be
            // read, so an error is shown.
            val uri = data?.data
            val file = FileUtils.getFile(this, uri)
            if (file == null) {
                Utils.displayError(getString(R.string.this_file_not_supported), false)
                return
            }
            Compressor(this)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ newFile: File? ->
                        CropImage.activity(Uri.fromFile(newFile))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this)
                    }
                    ) { throwable: Throwable ->
                        throwable.printStackTrace()
                        Utils.displayError(throwable.localizedMessage, false)
                    }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked, and a cancelled crop uploads
            // nothing.
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                val resultUri = result.uri
                try {
                    // An IOException while resolving or uploading the cropped file is logged and
                    // the form keeps its previous image.
                    val file: File = FileUtils.getFile(this, resultUri)
                    uploadImage(file)
                } catch (e: IOException) {
                    Utils.logToMe(e)
                }
            }
        }
    }

}
