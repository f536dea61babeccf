/*
 * Shows one alumnus's details using only the string extras of the intent that started it, with no
 * network call or storage. init first binds the views and sets up the back, add and message
 * buttons, then copies each extra into a field and its view. One image URL feeds both the wide
 * backdrop and the round avatar through Glide.
 */
package com.torbemex.alumni.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torbemex.alumni.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AlumniDetail extends Activity {

    TextView Name, Designation, Batch, Email, Phone, Address, Qualification;
    String id, name, phone, email, designation, address, batch, degree, image;
    CircleImageView profilepic;
    ImageView backPress, backImg, AlumniMessage, AlumniAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; once content is set,
        // requesting it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alumni_detail);
        init();
    }

    private void init() {
        backImg = findViewById(R.id.AlumnibackImg);
        backPress = findViewById(R.id.AlumnibackPress);
        profilepic = findViewById(R.id.Alumniprofile_image);
        Name = findViewById(R.id.AlumniName);
        Designation = findViewById(R.id.AlumniDesignation);
        AlumniAdd = findViewById(R.id.AlumniAdd);
        AlumniMessage = findViewById(R.id.AlumniMessage);
        Email = findViewById(R.id.AlumniEmail);
        Address = findViewById(R.id.AlumniAddress);
        Batch = findViewById(R.id.AlumniPassing);
        Qualification = findViewById(R.id.AlumniQualification);

        // Finishing returns to whichever screen launched this one.
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AlumniAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AlumniDetail.this, "Under Construction", Toast.LENGTH_SHORT).show();
            }
        });
        AlumniMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AlumniDetail.this, "Under Construction", Toast.LENGTH_SHORT).show();
            }
        });
        
        // getStringExtra returns null for any key the sender did not put. The keys lives_in,
        // passing_batch and last_degree are also the keys LoginActivity stores, so the sender has
        // to use these exact names.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
        designation = getIntent().getStringExtra("designation");
        address = getIntent().getStringExtra("lives_in");
        batch = getIntent().getStringExtra("passing_batch");
        degree = getIntent().getStringExtra("last_degree");
        image = getIntent().getStringExtra("image");

        Name.setText(name);
        Email.setText(email);
        Address.setText(address);
        Batch.setText(batch);
        Qualification.setText(degree);
        Designation.setText(designation);

        // The backdrop has no placeholder and stays blank until the load finishes, while the
        // avatar shows alumni_place until its image arrives.
        Glide.with(this).load(image).into(backImg);
        Glide.with(this).load(image).placeholder(R.drawable.alumni_place).into(profilepic);
    }
}
