/*
 * Shows one job posting from intent extras (logo, company name, title, type, description, contact
 * email). The Apply button opens a mail app addressed to that email, and a short message is shown
 * if no app can handle it.
 */
package com.torbemex.alumni.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torbemex.alumni.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class JobDetail extends AppCompatActivity {

    String TITLE, TYPE, DESCRIPTION, NAME, IMG, EMAIL;
    TextView Title, Type, Description, Name;
    CircleImageView logo;
    Button Apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        getSupportActionBar().setTitle("Job Detail");
        init();
    }

    private void init() {

        // All values come from extras; any missing key leaves its field null.
        IMG = getIntent().getStringExtra("logo");
        NAME = getIntent().getStringExtra("name");
        TITLE = getIntent().getStringExtra("title");
        TYPE = getIntent().getStringExtra("type");
        DESCRIPTION = getIntent().getStringExtra("description");
        EMAIL = getIntent().getStringExtra("email");

        logo = findViewById(R.id.DCompanyImg);
        // Glide shows job_place in the round logo view while the image loads.
        Glide.with(this).load(IMG).placeholder(R.drawable.job_place).into(logo);
        Name = findViewById(R.id.DCompanyName);
        Name.setText(NAME);
        Title = findViewById(R.id.DTitle);
        Title.setText(TITLE);
        Type = findViewById(R.id.DType);
        Type.setText(TYPE);
        Description = findViewById(R.id.DDescription);
        Description.setText(DESCRIPTION);
        Apply = findViewById(R.id.DApply);

        Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The address is joined directly to the mailto: scheme, so a missing email
                    // extra produces the text mailto:null. The subject and body are set empty so
                    // the user writes them.
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+EMAIL));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(emailIntent);
                } catch(ActivityNotFoundException e) {
                    // no app can handle the mailto intent
                    Toast.makeText(JobDetail.this, "No mail app found", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
