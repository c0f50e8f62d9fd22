/*
 * Registers a new beneficiary for a customer in two server steps on one screen, with the network
 * work done by Volley string requests. addbenn reads the four form fields into fields and posts
 * them with the username and customer mobile from the launching intent. If the reply's status is
 * accepted, it keeps the returned BENEFICIARYID in ben_id and asks for an OTP. checkotp then posts
 * that OTP with ben_id. It either opens the beneficiary screen or asks for the OTP again. So
 * checkotp depends on a successful addbenn call having set ben_id first.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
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

public class addben extends Activity {
    /**
     * Starts as an empty Dialog from onCreate and is replaced by the styled maintenance dialog
     * when the server answers "Invalid-Login".
     */
    Dialog dialog;
    /**
     * Last OTP typed into the first prompt and into any repeat prompt.
     */
    String check_otp,check_otp2;
    String c_num,cus_name;
    String checksm;
    /**
     * BENEFICIARYID from an accepted add reply; checkotp sends it as "ben_id", so it stays null
     * until the add step succeeds.
     */
    String ben_id;
    /**
     * Form values copied at click time, because getParams runs later when Volley builds the
     * request body.
     */
    String nam;
    String mb;
    String acc;
    String ifsc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addben);
        // The screen must be started with "key", "mobile" and "cus_name" extras. Without extras
        // getExtras() returns null and the next line throws. The same three values are passed on
        // to the beneficiary screen.
        Bundle bundle =getIntent().getExtras();
        checksm = bundle.getString("key");
        c_num = bundle.getString("mobile");
        cus_name = bundle.getString("cus_name");
        dialog = new Dialog(this);
    }
    /**
     * Handler for the add button (the View argument is not read). No field is checked for being
     * empty: blank text is sent as an empty string.
     */
    public void addbenn(View view){
        EditText ed1 = findViewById(R.id.adben_nam);
        EditText ed2 = findViewById(R.id.adben_mb);
        EditText ed3 = findViewById(R.id.adben_acc);
        EditText ed4 = findViewById(R.id.adben_ifsc);
        nam = ed1.getText().toString();
        mb= ed2.getText().toString();
        acc= ed3.getText().toString();
        ifsc= ed4.getText().toString();

        // Not cancelable, so the screen stays blocked until one of the two listeners below
        // dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url10 = getString(R.string.ben_add);
        // POST to the ben_add URL; the success and error listeners run later on the main thread,
        // after this method has returned.
        StringRequest str = new StringRequest(Request.Method.POST, url10,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // This is a plain-text reply, not JSON. Parsing below still runs after
                        // this dialog is shown; a non-JSON body makes JSONObject throw, and the
                        // catch shows "error!".
                        if (response.equalsIgnoreCase("Invalid-Login")) {
                            dialog = new Dialog(addben.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);
                            TextView descr = dialog.findViewById(R.id.dialogdesc2);
                            TextView fresh = dialog.findViewById(R.id.refresh);
                            descr.setText("Service Under Maintenance !");
                            dialog.show();
                            fresh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            String checkmes = inobject.getString("MESSAGE");


                            // Status "0" is a failure whose MESSAGE is shown. Any other value
                            // counts as accepted and must carry BENEFICIARYID, or getString throws
                            // and the user sees "error!".
                            if (checkst.equals("0")) {
                                Toast.makeText(addben.this, checkmes, Toast.LENGTH_LONG).show();

                            } else {
                                // Kept in a field so the OTP step, started from the dialog below,
                                // can send it.
                                ben_id = inobject.getString("BENEFICIARYID");
                                AlertDialog.Builder builder = new AlertDialog.Builder(addben.this);
                                builder.setTitle("Enter OTP");

// Set up the input
                                final EditText input = new EditText(addben.this);
                                // Masks the OTP like a password while it is typed.
                                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                builder.setView(input);

// Set up the buttons
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        check_otp = input.getText().toString();
                                        // Sends whatever was typed, including an empty string.
                                        checkotp(check_otp);

                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling ends the flow here; the beneficiary id is
                                        // kept but no OTP request is sent.
                                        dialog.cancel();
                                    }
                                });

                                builder.show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(addben.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(addben.this, "connection problem !", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form body: username and customer mobile from the intent, then the four
                // values captured at click time.
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", checksm);
                map.put("customer_mob", c_num);
                map.put("ben_name", nam);
                map.put("ben_mob", mb);
                map.put("bank_acno", acc);
                map.put("ifsc", ifsc);
                return map;
            }

        };
        // Queues the request; nothing after this line waits for the reply.
        request_queue.get(this).add(str);
    }


    /**
     * Verifies an OTP for ben_id. Every parsed reply shows its MESSAGE. Status "0" stops there. A
     * non-"0" status counts as success only when MESSAGE is exactly "Beneficiary added
     * successfully"; any other text reopens the OTP prompt, and each OK starts a new call of this
     * method with its own progress dialog.
     */
    private void checkotp(final String check_otp){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url27 = getString(R.string.addbenver);
        StringRequest str = new StringRequest(Request.Method.POST, url27,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            String checkmes = inobject.getString("MESSAGE");
                            // A rejected OTP only shows the message; no new prompt is offered.
                            if (checkst.equals("0")) {
                                loading.dismiss();
                                Toast.makeText(addben.this,checkmes,Toast.LENGTH_LONG).show();

                            }
                            else {
                                loading.dismiss();
                                Toast.makeText(addben.this,checkmes,Toast.LENGTH_LONG).show();
                                // Exact, case-sensitive match, so a success reply with different
                                // wording leads to the OTP prompt again.
                                if (checkmes.equals("Beneficiary added successfully")){
                                    Intent intent = new Intent(addben.this,beneficiary.class);
                                    intent.putExtra("key", checksm);
                                    intent.putExtra("mobile", c_num);
                                    intent.putExtra("cus_name", cus_name);
                                    // Passes on the same three extras this screen was started
                                    // with, so the beneficiary screen can read them.
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack after a
                                    // successful add.
                                    finish();
                                }
                                else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(addben.this);
                                    builder.setTitle("Enter OTP");

// Set up the input
                                    final EditText input = new EditText(addben.this);
                                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    builder.setView(input);

// Set up the buttons
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            check_otp2 = input.getText().toString();
                                            // Retry path: calls checkotp again with the same
                                            // ben_id and the newly entered code.
                                            checkotp(check_otp2);

                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    builder.show();
                                }

                            }}catch (JSONException e){
                            loading.dismiss();
                            Toast.makeText(addben.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }}
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(addben.this,"connection problem !",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("username",checksm);
                map.put("customer_mob",c_num);
                map.put("ben_id",ben_id);
                // check_otp here is the method's parameter, which shadows the field, so each call
                // sends the code it was given, e.g. check_otp2 on a retry.
                map.put("otp",check_otp);



                return map;}

        };
        request_queue.get(this).add(str);}

    /**
     * Back always leads to the beneficiary screen with the same extras. Activity's default back
     * handling finishes this screen, and the new screen is then started in its place.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,beneficiary.class);
        intent.putExtra("key", checksm);
        intent.putExtra("mobile", c_num);
        intent.putExtra("cus_name", cus_name);
        startActivity(intent);
        finish();

    }

}
