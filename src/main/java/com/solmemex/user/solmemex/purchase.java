/*
 * Fetches and lists the purchase request records for one account. onCreate reads the "key" extra
 * and calls loading() at once. loading() posts that key as "username" to the URL in
 * R.string.purchase and shows a non-cancelable progress dialog until a reply arrives. The reply is
 * read from the first element of its "server" array. Status "0" shows an error toast, and status
 * "1" turns the "data" array into contacts_pur rows shown in the RecyclerView through
 * recyclerAdapter_pur.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class purchase extends Activity{
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    private boolean load=true;
    /**
     * Account key from the launching intent. getParams reads it when the request is built, so it
     * must be set before loading() runs.
     */
    String checksm;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);

        // The launching intent must carry extras, otherwise bundle is null and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        checksm= bundle.getString("key");
        loading();
    }

    private void loading(){
        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        // The user cannot dismiss the dialog, so both the success listener and the error listener
        // must dismiss it.
        loading.setCancelable(false);
        loading.show();

        String url=getString(R.string.purchase);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                // Dismissed before parsing, so the dialog closes even when the JSON below is
                // malformed.
                loading.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(res);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject= jsonArray.getJSONObject(0);
                    // The status is compared as a string. Any value other than "0" or "1" leaves
                    // the screen empty and shows no message.
                    String checkst=inobject.getString("RESPONSESTATUS");
                    if (checkst.equals("0"))
                        Toast.makeText(purchase.this, "error", Toast.LENGTH_LONG).show();
                    else if (checkst.equals("1")){

                        List<contacts_pur> list=new ArrayList<>();
                        JSONArray inside=inobject.getJSONArray("data");
                        // Every element must have all five keys. One missing key makes getString
                        // throw, so the whole list is dropped and "error!" is shown. For example,
                        // if the second of three elements lacks "stock", no rows appear at all.
                        for (int i=0;i<inside.length();i++){

                            JSONObject insider=inside.getJSONObject(i);
                            contacts_pur obj=new contacts_pur();
                            obj.date=insider.getString("req_date");
                            obj.name=insider.getString("acc_name");
                            obj.acc_no=insider.getString("AccNo");
                            obj.narr=insider.getString("narration");
                            obj.stock=insider.getString("stock");
                            list.add(obj);

                        }
                        // The RecyclerView gets its layout manager and adapter only here, so it
                        // shows nothing until a status "1" reply arrives.
                        recycle=findViewById(R.id.recycler_com);
                        recylemanager=new LinearLayoutManager(purchase.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter=new recyclerAdapter_pur(purchase.this, list);
                        recycle.setAdapter(recycleadapter);
                    }
                } catch (JSONException e) {
                    Toast.makeText(purchase.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast toast =Toast.makeText(purchase.this,"connection error" ,Toast.LENGTH_LONG);
                toast.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body and sends the map as form fields.
                Map<String,String> form=new HashMap<>();
                form.put("username",checksm);
                return form;
            }
        };

        // Volley delivers both listeners on the main thread, which is why they can touch views and
        // show toasts directly.
        request_queue.get(this).add(stringRequest);
    }

}
