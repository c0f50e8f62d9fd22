/*
 * Sends the mobile number typed into editText as "mobile" to the URL in R.string.passforget and
 * reports the server's MESSAGE in a toast. pass_forget copies the text into sendmob and calls
 * change, which queues the POST; getParams reads sendmob when the body is built. On status "1" it
 * also clears "stts" in the "Login" preferences and restarts this screen. Other outcomes leave the
 * screen as it is.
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

import org.json.JSONException;
import org.json.JSONObject;

public class forget extends Activity {


    /**
     * sendmob carries the typed number from pass_forget to getParams.
     */
    String sendmob,checksm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget);

    }


    public void pass_forget(View view)
    {
        EditText mob=findViewById(R.id.editText);

        // The text is sent exactly as typed, with no check on length or format.
        sendmob=mob.getText().toString();
        change();

    }

    /**
     * Shows a progress dialog that can't be cancelled; only the two listeners dismiss it.
     */
    private void change(){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        final StringRequest str;

        String url4=getString(R.string.passforget);

        str = new StringRequest(Request.Method.POST, url4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);

                    String checkst = inobject.getString("RESPONSESTATUS");

                    // Both keys are read before branching, so a response without MESSAGE ends in
                    // "error!" even when the status is "1".
                    String checkmes = inobject.getString("MESSAGE");


                    // A status other than "0" or "1" only dismisses the dialog.
                    if (checkst.equals("0"))
                    {
                        Toast.makeText(forget.this, checkmes, Toast.LENGTH_LONG).show();
                    }
                    else if(checkst.equals("1"))
                    {
                        Toast.makeText(forget.this, checkmes, Toast.LENGTH_LONG).show();

                        // commit() writes synchronously, so the cleared "stts" is stored before the
                        // screen restarts.
                        SharedPreferences sp = forget.this.getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor Ed = sp.edit();
                        Ed.putString("stts","");
                        Ed.commit();
                        // Starting a new copy of this screen and finishing the current one leaves
                        // the user on a fresh, empty form.
                        Intent in = new Intent(forget.this,forget.class);
                        startActivity(in);
                        finish();

                    }



                } catch (JSONException je) {
                    Toast.makeText(forget.this, "error!", Toast.LENGTH_LONG).show();
                    je.printStackTrace();
                }
            }

        }, new Response.ErrorListener()  {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Shows Volley's own error message, not a fixed string.
                Toast.makeText(forget.this,error.getMessage(),Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map <String,String> map =new HashMap<String,String>();
                // "mobile" is the only form field sent.
                map.put("mobile",sendmob);

                return map;

            }
        };

        request_queue.get(this).add(str);


    }




}
