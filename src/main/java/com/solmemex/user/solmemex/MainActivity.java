/*
 * Posts the typed username and password to the login endpoint and reads the status and message
 * from the first element of the "server" array. On status 1 it stores the username, the password
 * and a logged-in marker in the "Login" preferences. It then opens Main2Activity with the username
 * and the incoming "check" extra, and finishes itself. On status 0 the server's message is shown
 * as a toast.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. A successful login is saved in the "Login" preferences that splash reads, then
 * the home screen opens.
 */
public class MainActivity extends Activity {

    /**
     * Filled by login() and read later by the listener and getParams, which run after the method
     * has returned.
     */
    String username,pass,check;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Null when the starting intent has no "check" extra; the value is passed on unchanged
        // either way.
        check = getIntent().getStringExtra("check");
    }

    public void login(View view) {
        EditText ed1 = findViewById(R.id.login_user);
        EditText ed2 = findViewById(R.id.login_pass);
        username = ed1.getText().toString();
        pass = ed2.getText().toString();

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url1 = getString(R.string.login);
        StringRequest str = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String checkst = inobject.getString("RESPONSESTATUS");
                    // MESSAGE is read before the status is tested, so a reply without it goes to
                    // the catch block even when the status is "1".
                    String checkmes = inobject.getString("MESSAGE");

                    // Any status other than "0" or "1" falls through with no feedback.
                    if (checkst.equals("0")) {
                        Toast.makeText(MainActivity.this, checkmes, Toast.LENGTH_LONG).show();
                    } else if (checkst.equals("1")) {
                        SharedPreferences sp = MainActivity.this.getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor Ed = sp.edit();
                        Ed.putString("Unam", username);
                        Ed.putString("Pasw", pass);
                        Ed.putString("stts", "loged_in");
                        // commit() writes synchronously, so the values are stored before the next
                        // screen starts.
                        Ed.commit();

                        Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                        intent.putExtra("check", check);
                        intent.putExtra("username", username);
                        startActivity(intent);
                        // Finishing removes the login screen, so the back key from the home screen
                        // does not return here.
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(MainActivity.this, "connection problem", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Both values are sent as form fields of the POST body.
                map.put("username", username);
                map.put("password", pass);
                return map;
            }
        };
        request_queue.get(this).add(str);
    }

    public void forgot(View view) {
        startActivity(new Intent(MainActivity.this, forget.class));
    }
}
