/*
 * Displays one event using the intent extras img, title, location, date and description, and
 * closes when the action bar's up arrow is tapped.
 */
package com.torbemex.alumni.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbemex.alumni.R;

public class EventDetail extends AppCompatActivity {

    ImageView AImage;
    String Image;
    TextView ATitle, ALocation, ADate, ADescription;
    String Title, Location, Date, Description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AImage = findViewById(R.id.AImage);
        ATitle = findViewById(R.id.ATitle);
        ALocation = findViewById(R.id.ALocation);
        ADate = findViewById(R.id.ADate);
        ADescription = findViewById(R.id.ADescription);

        Image = getIntent().getStringExtra("img");
        Glide.with(this).load(Image).placeholder(R.drawable.event_place).into(AImage);
        Title = getIntent().getStringExtra("title");
        ATitle.setText(Title);
        Location = getIntent().getStringExtra("location");
        ALocation.setText(Location);
        Date = getIntent().getStringExtra("date");
        ADate.setText(Date);
        Description = getIntent().getStringExtra("description");
        ADescription.setText(Description);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home; finish returns to the caller rather than to a
        // declared parent, and super still gets the item.
        if (item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
