/*
 * Fetches a list for the user named by the "key" extra from the URL in R.string.commision as soon
 * as the screen opens, and shows it in a RecyclerView. onCreate stores the extra in checksm and
 * then calls loading, which queues a POST whose getParams sends it as "username". On status "1",
 * each element of "data" becomes a contacts_com holding its "category", "std_op_name" and
 * "ref_per" strings, and the list goes to recyclerAdapter_com. Status "0" shows a toast, and parse
 * or network failures show their own toasts.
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

public class comission extends Activity {


    /**
     * Set from the "key" extra; it must be set before loading() runs, because getParams reads it.
     */
    String checksm;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    private RecyclerView.Adapter recycleadapter;
    private boolean load =true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commision);

        Bundle extras=getIntent().getExtras();
        checksm=extras.getString("key");
        // Runs after checksm is assigned, so the request carries the right "username".
        loading();
    }


    /**
     * Shows a progress dialog that can't be cancelled and queues the POST; only the listeners
     * dismiss the dialog.
     */
    private void loading(){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        final StringRequest str;

        String url13=getString(R.string.commision);

        str = new StringRequest(Request.Method.POST, url13, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);

                    String checkst = inobject.getString("RESPONSESTATUS");



                    // A status other than "0" or "1" only dismisses the dialog and leaves the list
                    // empty.
                    if (checkst.equals("0"))
                    {

                        Toast.makeText(comission.this,"error",Toast.LENGTH_LONG).show();

                    }

                    else if(checkst.equals("1"))
                    {

                        final List<contacts_com> list = new ArrayList<contacts_com>();
                        JSONArray inside = inobject.getJSONArray("data");
                        // An empty "data" array gives an empty list and no rows. If one element
                        // lacks any of the three keys, the whole list is dropped and "error!"
                        // shows.
                        for(int i =0;i<inside.length();i++){
                            JSONObject insider = inside.getJSONObject(i);
                            contacts_com obj =new contacts_com();
                            obj.cat = insider.getString("category");
                           obj.op = insider.getString("std_op_name");
                            obj.ref = insider.getString("ref_per");


                            list.add(obj);
                        }
                        // The recycler gets its layout manager and adapter only here, so it shows
                        // nothing until a status-"1" response arrives.
                        recycle = findViewById(R.id.recycler_com);
                        recylemanager = new LinearLayoutManager(comission.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new recyclerAdapter_com(comission.this,list);
                        recycle.setAdapter(recycleadapter);

                    }

                }
                catch (JSONException je)
                {
                    Toast.makeText(comission.this,"error!",Toast.LENGTH_LONG).show();
                    je.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                loading.dismiss();
                Toast.makeText(comission.this,"connection error",Toast.LENGTH_LONG).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The only form field sent is "username".
                Map <String,String> map =new HashMap<String,String>();
                map.put("username",checksm);
                return map;
            }
        };
        request_queue.get(this).add(str);

    }


}
