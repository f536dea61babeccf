/*
 * The sign-up screen reads eight text fields into a form map and refuses to send it while any
 * field is blank. Otherwise it posts the map to register.php through a Volley request whose
 * getParams returns that map. A progress bar stays shown from the send until either listener runs.
 * A reply without "Failed" finishes the screen. A failing reply or a network error leaves the form
 * filled in for another try.
 */
package com.torbemex.alumni.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torbemex.alumni.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-up screen: posts the new user's record to the server, where the account stays pending until
 * it is activated, then goes back to the login screen.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The field names differ from the server keys they fill: Batch goes to passing_batch, LivesIn
     * to lives_in and Degree to last_degree.
     */
    EditText Name, Email, Phone, Password, Batch, Signupas, LivesIn, Degree;
    Button Register;
    ProgressBar Progress;
    RequestQueue postQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    private void init() {
        Progress = findViewById(R.id.Progress);
        Name = findViewById(R.id.RegisterName);
        Email = findViewById(R.id.RegisterEmail);
        Phone = findViewById(R.id.RegisterPhone);
        Password = findViewById(R.id.RegisterPassword);
        Batch = findViewById(R.id.RegisterBatch);
        Signupas = findViewById(R.id.RegisterSignupas);
        LivesIn = findViewById(R.id.RegisterLivesIn);
        Degree = findViewById(R.id.RegisterDegree);
        Register = findViewById(R.id.Register);
        Register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keys are the server's field names, the ones that login reads back.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("name", Name.getText().toString());
        params.put("email", Email.getText().toString());
        params.put("phone", Phone.getText().toString());
        params.put("password", Password.getText().toString());
        params.put("passing_batch", Batch.getText().toString());
        params.put("signupas", Signupas.getText().toString());
        params.put("lives_in", LivesIn.getText().toString());
        params.put("last_degree", Degree.getText().toString());
        // This catches untouched fields only. A field holding a single space is not "" and is sent
        // as it is.
        if (params.containsValue("")) {
            Toast.makeText(this, "Required Fields Are Empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bar stays visible until a listener hides it, so a second tap in between sends a
        // second request.
        Progress.setVisibility(View.VISIBLE);
        StringRequest postReq = new StringRequest(Request.Method.POST, LoginActivity.server() + "register.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Progress.setVisibility(View.GONE);
                        // The server's reply text is shown verbatim, whether it reports success or
                        // failure.
                        Toast.makeText(RegisterActivity.this, response, Toast.LENGTH_SHORT).show();
                        // As at login, the server's errors are plain text with "Failed".
                        if (!response.contains("Failed")) {
                            finish();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The bar is hidden here too, so a failed request does not leave the screen
                // looking busy.
                Progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls getParams when it builds the POST body and form-encodes the map. That
            // is why params is final and captured here.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The queue is made on the first sign-up attempt and reused by later taps.
        if (postQ == null) postQ = Volley.newRequestQueue(this);
        postQ.add(postReq);
    }
}
