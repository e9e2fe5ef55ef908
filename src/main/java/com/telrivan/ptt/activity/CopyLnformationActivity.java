package com.telrivan.ptt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telrivan.ptt.R;

/**
 * One copy's information: "TitleCopy" (item title and copy), "Location" (shelf), "Queue" (the
 * user's place in its queue, 0 when none) and "TextQueue" (the server's text on it).
 */
public class CopyLnformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_information);

        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.txtTitleCopy)).setText(extras.getString("TitleCopy"));
        ((TextView) findViewById(R.id.txtLocation)).setText(extras.getString("Location"));
        ((TextView) findViewById(R.id.txtQueue)).setText(String.valueOf(extras.getInt("Queue")));
        ((TextView) findViewById(R.id.txtTextQueue)).setText(extras.getString("TextQueue"));
    }
}
