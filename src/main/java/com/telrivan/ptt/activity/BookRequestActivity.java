/*
 * Collects a book purchase request and hands it to an e-mail app. onCreate fills the requester
 * line from the profile in MyApplication.prefs and the ISBN field from the launching intent.
 * Tapping the image or the photo button checks the camera permission and, once it is granted,
 * takePhoto starts the camera on a new file whose path it keeps in mCurrentPhotoPath for
 * onActivityResult. A successful capture sets photoUri and the preview. The send button is refused
 * until photoUri is set; sending builds the e-mail and closes the screen.
 */
package com.telrivan.ptt.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;

import java.io.File;

/**
 * Asks the library to buy a book it lacks: the form starts with the scanned ISBN (extra "ISBN"),
 * the user takes a photo of the book, and the request goes by e-mail to the library's address
 * (prefs "email") with the user's name and section, the ISBN and the photo.
 */
public class BookRequestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult and requestPermissions; they only need to differ
     * from each other, and they are matched again in onActivityResult and
     * onRequestPermissionsResult.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_CAMERA = 2;

    EditText edtIsbn;
    ImageView imgBook;
    /**
     * Set by takePhoto before the camera starts, and read back in onActivityResult to find the
     * file the camera wrote.
     */
    String mCurrentPhotoPath;
    /**
     * Stays null until a capture returns RESULT_OK, so a cancelled capture leaves the request
     * unsendable.
     */
    Uri photoUri;
    String first_name, last_name, department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_request);

        // Profile values saved at login; a missing key gives an empty string, which leaves a blank
        // in the requester line and in the e-mail text.
        first_name = MyApplication.prefs(this).getString("first_name", "");
        last_name = MyApplication.prefs(this).getString("last_name", "");
        department = MyApplication.prefs(this).getString("department_name", "");

        edtIsbn = findViewById(R.id.edtIsbn);
        Bundle extras = getIntent().getExtras();
        // Without extras, the ISBN field starts empty for the user to type.
        if (extras != null) {
            edtIsbn.setText(extras.getString("ISBN"));
        }
        ((TextView) findViewById(R.id.txtRequester)).setText(first_name + " " + last_name + "\n" + department);
        imgBook = findViewById(R.id.imgBook);
        imgBook.setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_send_request).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send_request:
                if (photoUri == null) {
                    showDialog(getString(R.string.request_photo_first), getString(R.string.app_ok));
                } else {
                    shareEmail("plain/text");
                }
                break;
            // Both the book image and the take-photo button land here, because each other
            // registered view has its own case.
            default:
                // The camera needs the permission granted at run time, as the manifest asks for it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera was requested, so the first result decides. A denial, or an empty result
        // from an interrupted request, does nothing, and the user can tap again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * The camera writes the photo into the app's pictures folder, through the FileProvider.
     */
    void takePhoto() {
        // The millisecond timestamp gives each capture its own file, such as request_<millis>.jpg,
        // so an earlier photo stays on disk and is not overwritten.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "request_" + System.currentTimeMillis() + ".jpg");
        mCurrentPhotoPath = file.getAbsolutePath();
        // The authority is the package name plus ".provider" and must match the registered
        // FileProvider; onActivityResult builds the URI again with the same authority.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // The URI is rebuilt from the kept path, and only a successful capture sets it.
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(mCurrentPhotoPath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, which is 1/16 of the pixels: a
            // 4000x3000 photo becomes 1000x750 for the preview. The full-size file is what gets
            // attached.
            options.inSampleSize = 4;
            imgBook.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath, options));
        }
    }

    /**
     * The request e-mail, as SearchListQRcodeActivity.shareEmail writes it, with the photo attached.
     */
    public void shareEmail(String txtType) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Request this book to our library");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Dear Librarian " + "\n I am " + first_name +
                        " " + last_name + " section  "
                        + department + "\n I want to request the book ISBN No. " + edtIsbn.getText().toString());
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        // The recipient is the library address stored under "email" in MyApplication.prefs; when
        // it is missing, the recipient is an empty string.
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MyApplication.prefs(this).getString("email", "")});
        // Lets the chosen mail app read the attached photo URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(txtType);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.request_send)));
        // The screen closes as soon as the chooser opens, so the form is not kept whatever the
        // user picks there.
        finish();
    }
}
