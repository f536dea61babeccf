/*
 * The home screen fetches a JSON array from a server page picked by a button, shows one text row
 * per record, and opens a detail screen for a tapped row. The response handler sets Records and
 * Detail together, so onItemClick reads the record at the tapped position from the last list that
 * loaded and starts the screen class that came with it. The alumni list loads at start. The
 * profile button opens Profile without a request. All requests share one Volley queue, made on
 * first use.
 */
package com.torbemex.alumni.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torbemex.alumni.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen after login: opens the user's own profile, and lists the alumni, events or jobs that
 * the server serves; a tapped row opens its detail screen with the record's fields as extras.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView Items;
    /**
     * Null until a list has loaded. After that it always holds the records of the list on screen,
     * in row order.
     */
    JSONArray Records;
    /**
     * The detail screen class paired with Records. It is null until the first successful load.
     */
    Class<?> Detail;
    RequestQueue getQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    private void init() {
        findViewById(R.id.MainProfile).setOnClickListener(this);
        findViewById(R.id.MainAlumni).setOnClickListener(this);
        findViewById(R.id.MainEvents).setOnClickListener(this);
        findViewById(R.id.MainJobs).setOnClickListener(this);
        Items = findViewById(R.id.MainList);
        Items.setOnItemClickListener(this);
        // Loads alumni at once so the home screen does not open with an empty list.
        loadList("alumni.php", "name", AlumniDetail.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MainProfile :
                startActivity(new Intent(this, Profile.class));
                break;
            case R.id.MainAlumni :
                loadList("alumni.php", "name", AlumniDetail.class);
                break;
            case R.id.MainEvents :
                loadList("events.php", "title", EventDetail.class);
                break;
            case R.id.MainJobs :
                loadList("jobs.php", "title", JobDetail.class);
                break;
        }
    }

    /**
     * Fetches one list and shows a row a record, labelled by its field label.
     */
    private void loadList(String page, final String label, final Class<?> detail) {
        // The URL is LoginActivity's server base plus the page name, for example "events.php".
        StringRequest getReq = new StringRequest(Request.Method.GET, LoginActivity.server() + page,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray records = new JSONArray(response);
                            ArrayList<String> rows = new ArrayList<String>();
                            for (int i = 0; i < records.length(); i++) {
                                // A record without the label field throws JSONException here and
                                // aborts the whole list. The toast then shows the exception, and
                                // the old rows, Records and Detail all stay as they were.
                                rows.add(records.getJSONObject(i).getString(label));
                            }
                            // Both fields are assigned only after every row was read. Row
                            // positions therefore match indices in Records, and a tap cannot pair
                            // one list's records with another list's detail screen.
                            Records = records;
                            Detail = detail;
                            Items.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, rows));
                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, e+"", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure only this toast appears; the list on screen is
                // unchanged.
                Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
            }
        });
        if (getQ == null) getQ = Volley.newRequestQueue(this);
        getQ.add(getReq);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every field goes as a string extra under its server name, as the detail screens read them.
        JSONObject record = Records.optJSONObject(position);
        // Detail belongs to whichever list last loaded successfully, for example EventDetail after
        // the events button.
        Intent intent = new Intent(this, Detail);
        Iterator<String> keys = record.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values that are not strings, such as numbers, are sent in their string form.
            intent.putExtra(key, record.optString(key));
        }
        startActivity(intent);
    }
}
