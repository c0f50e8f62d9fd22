/*
 * Loads the customer's saved beneficiaries from the server and shows them in a vertical
 * RecyclerView through recyclerAdapter_ben. onCreate reads the session key, customer mobile and
 * customer name from the intent, and load posts them to the ben_list URL. Each row built from the
 * reply also carries these three values. The add button opens addben with the same three extras
 * and finishes this screen, while ben_selected starts this activity again with them, so the list
 * is fetched from the server whenever the activity is created.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class beneficiary extends Activity {

    /**
     * checksm is the session key sent as username and num is the customer mobile. All three values
     * must arrive as extras named "key", "mobile" and "cus_name".
     */
    String checksm, num,cus_name;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    private RecyclerView recycle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_ben);

        Bundle k = this.getIntent().getExtras();

        checksm = k.getString("key");
        num = k.getString("mobile");
        cus_name = k.getString("cus_name");

        load();

    }

    /**
     * Shows a non-cancelable progress dialog, posts to the ben_list URL and fills the list only
     * when the first "server" entry has RESPONSESTATUS "1". A status of "0" toasts an error, and
     * any other value leaves the screen empty.
     */
    private void load(){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url9 = getString(R.string.ben_list);
        // No retry policy is set on this request, so Volley's default timeout and retries apply,
        // unlike the requests in ben_selected.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url9,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // The comparison ignores case, so "invalid-login" also matches. The dialog
                        // then shows a maintenance message rather than a login error.
                        if(response.equalsIgnoreCase("Invalid-Login")){
                            final Dialog dialog = new Dialog(beneficiary.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);
                            TextView descr = dialog.findViewById(R.id.dialogdesc2);
                            TextView refr = dialog.findViewById(R.id.refresh);

                            descr.setText("Service Under Maintenance !");
                            dialog.show();

                            refr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            JSONArray jArray = obj.getJSONArray("server");
                            JSONObject j = jArray.getJSONObject(0);
                            String checkst = j.getString("RESPONSESTATUS");
                            if (checkst.equals("0")) {
                                Toast.makeText(beneficiary.this, "error", Toast.LENGTH_LONG).show();
                            }
                            else if (checkst.equals("1")) {

                                // The list is built fresh for each reply. An empty DATA array
                                // gives an adapter with no rows, and a row missing any of the
                                // seven keys throws, so the catch handles it and no list is shown.
                                List<contacts_ben> items = new ArrayList<>();
                                JSONArray jsonArray = j.getJSONArray("DATA");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    contacts_ben obj2 = new contacts_ben();

                                    obj2.benid = jsonObject.getString("BENEFICIARYID");
                                    obj2.name = jsonObject.getString("NAME");
                                    obj2.mob = jsonObject.getString("MOBILE");
                                    obj2.bank = jsonObject.getString("BANK");
                                    obj2.bankacc = jsonObject.getString("BANKACCOUNT");
                                    obj2.ifsc = jsonObject.getString("IFSC");
                                    // ISOTPDELETE is stored as the text the server sends, not
                                    // turned into a boolean.
                                    obj2.otp = jsonObject.getString("ISOTPDELETE");

                                    // The same session values are copied into every row, so each
                                    // row holds them on its own.
                                    obj2.username = checksm;
                                    obj2.cus_no = num;
                                    obj2.cus_name = cus_name;

                                    items.add(obj2);
                                }
                                // The RecyclerView and its layout manager are set up only inside a
                                // successful reply, so until one arrives the list has no adapter.
                                recycle = findViewById(R.id.recycler_ben);
                                recylemanager = new LinearLayoutManager(beneficiary.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new recyclerAdapter_ben(beneficiary.this, items);
                                recycle.setAdapter(recycleadapter);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(beneficiary.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        loading.dismiss();
                        Toast.makeText(beneficiary.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }) {

            // Sends the three session values under the names the list URL reads; the customer
            // mobile goes as "mobile".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the request
                Map<String, String> params = new HashMap<>();
                //adding parameters to the request
                params.put("username", checksm);
                params.put("mobile",num);
                params.put("cus_name",cus_name);

                return params;
            }
        };

        //adding the request to volley
        request_queue.get(this).add(stringRequest);
    }


    /**
     * Layout click handler for adding a beneficiary. It passes the three session extras on and
     * finishes, so this list is not left on the back stack.
     */
    public void ben(View view) {
        Intent intent = new Intent(beneficiary.this,addben.class);
        intent.putExtra("key",checksm);
        intent.putExtra("mobile",num);
        intent.putExtra("cus_name",cus_name);
        startActivity(intent);
        finish();
    }
}
