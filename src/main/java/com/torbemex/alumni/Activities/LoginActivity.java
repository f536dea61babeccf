/*
 * Logs a user in against the school server and keeps their profile on the device. On start it asks
 * for storage and phone permissions. A Login tap with both fields filled posts email and password
 * to login.php; a Signup tap opens RegisterActivity. A reply containing failure text is shown as a
 * message. Otherwise the JSON user is checked for Pending status, each field is saved to TinyDB
 * under the keys Profile reads, and MainActivity replaces this screen.
 */
package com.torbemex.alumni.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torbemex.alumni.Helping.TinyDB;
import com.torbemex.alumni.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText Email, Password;
    Button Login, Signup;
    /**
     * These hold what the last Login tap read. getParams reads these fields, not the text boxes,
     * when Volley builds the request body.
     */
    String EMAIL, PASSWORD;
    ProgressBar Progress;
    TinyDB tinyDB;
    /**
     * The queue is created on the first login and reused after that.
     */
    RequestQueue postQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setElevation(0);
        init();
    }

    private void init() {

        // The permission dialog is asynchronous, so init keeps binding views while it shows.
        CheckPermission();

        Progress = findViewById(R.id.Progress);
        tinyDB = new TinyDB(this);
        Email = findViewById(R.id.LoginEmail);
        Password = findViewById(R.id.LoginPassword);
        Login = findViewById(R.id.Login);
        Signup = findViewById(R.id.LoginSignup);
        Login.setOnClickListener(this);
        Signup.setOnClickListener(this);
    }

    private void CheckPermission() {
        // All three permissions are requested together if even one is missing. Code 1212 has to
        // match the case in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE
            },1212);
            }
        }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Login :
                    EMAIL = Email.getText().toString();
                    PASSWORD = Password.getText().toString();
                    // getText().toString() is never null, so this only rejects empty boxes. A
                    // password of a single space still passes.
                    if (!TextUtils.equals(EMAIL, "") && !TextUtils.equals(PASSWORD, "")) {
                        loginUser();
                    } else
                        Toast.makeText(this, "Required Fields Are Empty", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.LoginSignup :
                    // Login is not finished here, so Back from registration comes back to this
                    // screen.
                    Intent intent = new Intent(this, RegisterActivity.class);
                    startActivity(intent);
                    break;
            }
    }

    /**
     * Shows the progress bar until either listener runs; all logins share one request queue.
     */
    private void loginUser() {
        Progress.setVisibility(View.VISIBLE);
        StringRequest postReq = new StringRequest(Request.Method.POST, server() + "login.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Progress.setVisibility(View.GONE);
                        // This checks the raw body for either phrase before any JSON parsing, so
                        // any reply containing one of them takes this branch and its text is shown
                        // as is.
                        if (response.contains("Failed") || response.contains("not exist")) {
                            Toast.makeText(LoginActivity.this, response, Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The expected shape is an object whose User_Date array holds the
                                // user first. An empty array or a missing key throws
                                // JSONException, which is handled below.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("User_Date");
                                JSONObject user = jsonArray.getJSONObject(0);
                                String status = user.getString("status");
                                // A pending account stores nothing and stays on the login screen.
                                if (TextUtils.equals(status,"Pending")) {
                                    Toast.makeText(LoginActivity.this, "Your Account is in pending please wait to Activate", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Profile reads these keys back, and it shows signupas as the
                                // designation.
                                tinyDB.putString("id",user.getString("id"));
                                tinyDB.putString("name",user.getString("name"));
                                tinyDB.putString("phone",user.getString("phone"));
                                tinyDB.putString("email",user.getString("email"));
                                tinyDB.putString("image",user.getString("image"));
                                tinyDB.putString("passing_batch",user.getString("passing_batch"));
                                tinyDB.putString("signupas",user.getString("signupas"));
                                tinyDB.putString("lives_in",user.getString("lives_in"));
                                tinyDB.putString("last_degree",user.getString("last_degree"));
                                // Finishing first drops login from the back stack, so Back from
                                // MainActivity does not return here.
                                finish();
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                } catch (JSONException e) {
                                e.printStackTrace();
                                // The exception's text is shown to the user as the message.
                                Toast.makeText(LoginActivity.this, e+"",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    Progress.setVisibility(View.GONE);
                // Any network or HTTP error ends here with one generic message.
                Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                }
        }){
            // For a POST, Volley sends this map form-encoded as the request body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", EMAIL);
                params.put("password", PASSWORD);
                return params;
            }
        };
        if (postQ == null) postQ = Volley.newRequestQueue(this);
        postQ.add(postReq);
    }

    /**
     * The school server's address, which every URL of the app starts from; the start and the tests
     * point it at the stand-in with the system property alumni.server.
     */
    static String server() {
        // The default ends with a slash, so appending login.php forms a full path. An override set
        // through the property also has to end with a slash.
        return System.getProperty("alumni.server", "https://admin.school-network.example/api/");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the answer to CheckPermission's request code is matched here.
        switch (requestCode) {
            case 1212 : {
                if (grantResults.length>0) {
                    int finePermission = grantResults[0];
                }
            }
        }
    }
}
