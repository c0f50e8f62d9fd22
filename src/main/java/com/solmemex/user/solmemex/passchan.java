/*
 * Changes the user's password. pass_chan() reads the old, new and confirmation fields, and calls
 * change() only when the new value equals the confirmation. change() posts the old and new values
 * with the user name. A successful reply wipes the saved login values, opens MainActivity and ends
 * this screen; other replies are reported with a toast. The field values are kept in members
 * because the request reads them later, when Volley builds its body.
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

public class passchan extends Activity {

    /**
     * Filled by pass_chan() and read by getParams() when the request is sent; checksm is the user
     * name from the intent.
     */
    String oldtex,newpastex,newctex,checksm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanpass);
    }

    public void pass_chan(View view) {

        EditText old = findViewById(R.id.old);
        EditText newpas = findViewById(R.id.new_pass);
        EditText newc = findViewById(R.id.cnfrm_passwrd);

        oldtex = old.getText().toString();
        newpastex = newpas.getText().toString();
        newctex = newc.getText().toString();

        Intent in =getIntent();
        Bundle bundle = in.getExtras();
        // The user name is read from the intent on every click, not in onCreate.
        checksm = bundle.getString("key");

        // Exact, case-sensitive comparison; two empty fields count as a match and the request is
        // still sent.
        if (newpastex.equals(newctex)) {
            change();
        } else {
            Toast.makeText(passchan.this, "password mismatch", Toast.LENGTH_LONG).show();
        }

        }

        private void change() {

            // Not cancelable; only the response or error callback closes it.
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();

            String url4 = getString(R.string.passchan);

            StringRequest request = new StringRequest(Request.Method.POST, url4, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    // This reply is plain text rather than JSON, so it is checked before parsing,
                    // and the match ignores case.
                    if (response.equalsIgnoreCase("Invalid-Login")) {
                        Toast.makeText(passchan.this, "Service Under Maintenance !", Toast.LENGTH_LONG).show();
                        return;
                    }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);

                            String checkst = inobject.getString("RESPONSESTATUS");
                            // MESSAGE is read before the status is checked, so a reply lacking it
                            // fails with "error!" even when the status is 1.
                            String checkmes = inobject.getString("MESSAGE");

                            // Status 0 shows the server's own message; any status other than 0 or
                            // 1 does nothing further.
                            if (checkst.equals("0")) {
                                Toast.makeText(passchan.this, checkmes, Toast.LENGTH_LONG).show();

                            }
                                else if (checkst.equals("1")) {

                                Toast.makeText(passchan.this, "Password Successfully Changed !", Toast.LENGTH_LONG).show();

                                // Clear the saved login so the user signs in again
                                SharedPreferences sp = passchan.this.getSharedPreferences("Login", MODE_PRIVATE);
                                SharedPreferences.Editor Ed = sp.edit();

                                // The keys are overwritten with empty strings rather than removed.
                                Ed.putString("stts", "");
                                Ed.putString("Unam", "");
                                Ed.putString("Pasw", "");
                                // commit() writes synchronously, so the cleared values are stored
                                // before the next screen starts.
                                Ed.commit();

                                Intent in = new Intent(passchan.this, MainActivity.class);
                                startActivity(in);
                                // Finishing removes this screen from the back stack, so Back does
                                // not return to it.
                                finish();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(passchan.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                }
            }, new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    // Any Volley failure, including a network error or a non-success HTTP status,
                    // ends here.
                    Toast.makeText(passchan.this, "connection problem", Toast.LENGTH_LONG).show();
                }
            })

            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> map = new HashMap<String, String>();

                    // Only the old and new passwords are sent; the confirmation is checked locally
                    // and never posted.
                    map.put("username", checksm);
                    map.put("old", oldtex);
                    map.put("new", newpastex);

                    return map;


                }
            };

        request_queue.get(this).add(request);

        }
}
