/*
 * Loads the operators for one category and shows them in a RecyclerView, each row carrying what
 * the next screen needs. onCreate reads the account key, category and balance from the intent and
 * calls operator. operator posts username and category and parses the first "server" object of the
 * reply. On status "1" every "data" entry becomes a contacts row that also holds the balance, key
 * and category. A plain "Invalid-Login" reply opens a maintenance dialog whose refresh button
 * calls operator again. Pressing back finishes this screen and starts MainActivity.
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

public class prelist extends Activity {

    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    /**
     * err is the toast text for network failures, and bal is copied into every row.
     */
    String checksm,cat,bal,err="connection problem";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prelist);

        Bundle extras = getIntent().getExtras();
        // These three values are passed on unchanged: key and cat go into the request, and bal
        // goes into each row.
        checksm = extras.getString("key");
        cat = extras.getString("cat");
        bal = extras.getString("bal");

        operator(checksm,cat);
    }

    /**
     * key and cat are final parameters so the anonymous listeners and getParams can capture them.
     * The retry button passes the checksm and cat fields, which hold the same values.
     */
    private void operator(final String key, final String cat) {

        final ProgressDialog loading = new ProgressDialog(prelist.this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url5 = getString(R.string.prelist);
        StringRequest str = new StringRequest(Request.Method.POST, url5, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                // Compared case-insensitively against the whole body, before any JSON parsing.
                if(response.equalsIgnoreCase("Invalid-Login")){
                    final Dialog dialog=new Dialog(prelist.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    // Not cancellable, so the refresh button is the only way to close the dialog.
                    dialog.setCancelable(false);
                    TextView descr=dialog.findViewById(R.id.dialogdesc2);
                    TextView fresh=dialog.findViewById(R.id.refresh);
                    descr.setText("Service Under Maintenance !");
                    dialog.show();

                    fresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Starts a new request with its own progress dialog, one request per
                            // press.
                            operator(checksm,cat);
                        }
                    });

                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String checkst=inobject.getString("RESPONSESTATUS");

                    // Status "0" shows a fixed error toast. Statuses other than "0" and "1" change
                    // nothing.
                    if(checkst.equals("0")) {

                        Toast.makeText(prelist.this, "error", Toast.LENGTH_LONG).show();
                    }
                    else if (checkst.equals("1")){
                        List<contacts> list=new ArrayList<>();
                        JSONArray inside = inobject.getJSONArray("data");

                        for (int i=0; i<inside.length();i++) {
                            JSONObject insider = inside.getJSONObject(i);
                            contacts obj = new contacts();
                            obj.name = insider.getString("std_op_name");
                            obj.no = insider.getString("std_op_id");
                            obj.status = insider.getString("status");
                            // bal, key and cat are the same for every row and are stored next to
                            // the per-operator name, id and status.
                            obj.bal= prelist.this.bal;
                            obj.key=key;
                            obj.cat=cat;
                            list.add(obj);
                        }
                        //RECYCLEVIEW CODE
                        recycle = findViewById(R.id.recycler);
                        recylemanager = new LinearLayoutManager(prelist.this);
                        recycle.setLayoutManager(recylemanager);
                        // A new adapter replaces any earlier one each time a request succeeds,
                        // including after a refresh.
                        recycleadapter = new recyclerAdapter(prelist.this, list);
                        recycle.setAdapter(recycleadapter);
                        //RECYCLE VIEW CODE ENDS
                    }

                } catch (JSONException e) {
                    Toast.makeText(prelist.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(prelist.this, err, Toast.LENGTH_LONG).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username",key);
                map.put("category", cat);



                return map;
            }
        };
        request_queue.get(this).add(str);

    }
    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this activity, and MainActivity is then started explicitly.
        super.onBackPressed();
        Intent log=new Intent(prelist.this,MainActivity.class);
        startActivity(log);
    }

}
