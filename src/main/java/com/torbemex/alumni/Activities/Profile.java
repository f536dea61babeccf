/*
 * Shows the signed-in user's own profile, read entirely from the TinyDB values LoginActivity saved
 * after a successful login, with no network call. init creates the store, binds the views and
 * wires the back button. It then copies each stored value into a field and its view, and loads the
 * saved image URL into both the backdrop and the round avatar.
 */
package com.torbemex.alumni.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbemex.alumni.Helping.TinyDB;
import com.torbemex.alumni.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Profile extends Activity {

    TextView Name, Designation, Messages, Email, Status, Friends, Phone, Address, Batch, Qualification;
    String id, name, phone, email, designation, address, batch, degree, image;
    CircleImageView profilepic;
    ImageView backPress, backImg, EditProfile;
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile);
        init();
    }

    private void init() {
        // The store is created before any read below, because every field comes from it.
        tinyDB = new TinyDB(this);

        backImg = findViewById(R.id.backImg);
        backPress = findViewById(R.id.backPress);
        profilepic = findViewById(R.id.profile_image);
        Name = findViewById(R.id.Name);
        Designation = findViewById(R.id.Designation);
        EditProfile = findViewById(R.id.EditProfile);
        Email = findViewById(R.id.Email);
        Phone = findViewById(R.id.Phone);
        Address = findViewById(R.id.Address);
        Batch = findViewById(R.id.Passing);
        Qualification = findViewById(R.id.Qualification);

        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        EditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // These keys have to match the ones LoginActivity writes. A user who never logged in has
        // nothing saved under them.
        id = tinyDB.getString("id");
        name = tinyDB.getString("name");
        phone = tinyDB.getString("phone");
        email = tinyDB.getString("email");
        // The designation shown is the signupas value the server returned at login.
        designation = tinyDB.getString("signupas");
        address = tinyDB.getString("lives_in");
        batch = tinyDB.getString("passing_batch");
        degree = tinyDB.getString("last_degree");
        image = tinyDB.getString("image");

        Name.setText(name);
        Email.setText(email);
        Phone.setText(phone);
        Address.setText(address);
        Batch.setText(batch);
        Qualification.setText(degree);
        Designation.setText(designation);

        // The avatar shows profile_place while loading, and the backdrop stays blank until its
        // image arrives.
        Glide.with(this).load(image).into(backImg);
        Glide.with(this).load(image).placeholder(R.drawable.profile_place).into(profilepic);
    }
}
