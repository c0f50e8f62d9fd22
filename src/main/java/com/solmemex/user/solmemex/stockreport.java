/*
 * Shows the stock-transfer history for the account key passed in the intent, unless the intent's
 * "type" is "Retailer", in which case only a refusal toast appears. onCreate reads the extras and
 * calls loading. That method posts the key, and on status "1" turns each entry of the response's
 * "data" array into a contacts_pur row, shown through recyclerAdapter_pur in a vertical
 * RecyclerView. Status "0" and parse failures show toasts, and network failures show a connection
 * toast.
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

public class stockreport extends Activity {
    /**
     * Both values come from intent extras; "type" must be present, because loading calls equals on
     * it.
     */
    String checksm,type;
    private  boolean load=true;
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockreport);
        Bundle b=getIntent().getExtras();
        checksm=b.getString("key");
        type=b.getString("type");
        loading();
    }

    private void loading() {
        // Exact, case-sensitive match; any other type, including a different casing, goes on to
        // the request.
        if (type.equals("Retailer")) {
            Toast.makeText(this, "You Are Not Authorized !", Toast.LENGTH_LONG).show();
        }

        else {
            // Non-cancelable progress dialog, dismissed by either the response listener or the
            // error listener.
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);

            loading.show();
            String url14=getString(R.string.stock_tranfer);
            StringRequest str=new StringRequest(Request.Method.POST, url14, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    loading.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        JSONArray jsonArray=jsonObject.getJSONArray("server");
                        // Only the first element of "server" carries the status and the data.
                        JSONObject inobject=jsonArray.getJSONObject(0);
                        String checkst=inobject.getString("RESPONSESTATUS");
                        // A status other than "0" or "1" dismisses the progress dialog and shows
                        // nothing else.
                        if (checkst.equals("0")){
                            Toast.makeText(stockreport.this,"error",Toast.LENGTH_LONG).show();

                        }

                        else if (checkst.equals("1")) {

                            List<contacts_pur> list = new ArrayList<>();

                            JSONArray inside = inobject.getJSONArray("data");

                            // Every row must have all five keys; a missing key throws
                            // JSONException, so no list is shown and the "error!" toast appears
                            // instead.
                            for (int i = 0; i < inside.length(); i++) {
                                JSONObject insider = inside.getJSONObject(i);
                                contacts_pur obj = new contacts_pur();

                                obj.date = insider.getString("req_date");
                                obj.name = insider.getString("acc_name");
                                obj.acc_no = insider.getString("AccNo");
                                obj.narr = insider.getString("narration");
                                obj.stock = insider.getString("stock");
                                list.add(obj);

                            }

                            // The RecyclerView gets its layout manager and adapter only after a
                            // successful response, and stays empty until then.
                            recycle = findViewById(R.id.recycler_com);
                            recylemanager = new LinearLayoutManager(stockreport.this);

                            recycle.setLayoutManager(recylemanager);

                            recycleadapter = new recyclerAdapter_pur(stockreport.this, list);

                            recycle.setAdapter(recycleadapter);
                        }

                    }
                    catch (JSONException e) {
                        Toast.makeText(stockreport.this, "error!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    Toast.makeText(stockreport.this,"connection error",Toast.LENGTH_LONG).show();


                }
            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Only the account key is sent, under the name "username".
                    Map<String,String> map=new HashMap<String, String>();
                    map.put("username",checksm);
                    return map;
                }
            };

            // No retry policy is set here, so Volley's default timeout and retries apply.
            request_queue.get(this).add(str);
        }
    }


}
