/*
 * Lets the user choose an account to continue a stock transaction. onCreate reads the "key" extra,
 * and load() posts it as username to the acc_list URL while a progress dialog that cannot be
 * cancelled is shown. The reply must be a JSON object whose "server" array begins with an element
 * carrying RESPONSESTATUS and, for status "1", a "data" array. Each entry becomes a contacts8
 * tagged with the same key, and the list is handed to a recycler_sel_tran. The toolbar search box
 * then narrows the rows by name through onQueryTextChange and the adapter's updateList.
 */
package com.solmemex.user.solmemex;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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

public class sel_tran_stock extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Holds the full, unfiltered result; it stays null until a status "1" reply is parsed, and
     * filtered copies go only to the adapter.
     */
    List<contacts8> list;
    int lastvisibleitem,totalItemCount,visibleItemCount,pastVisiblesItems;
    private boolean load =true;
    private recycler_sel_tran recycleadapter;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;
    String checksm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_tran_stock);
        Toolbar toolbar=findViewById(R.id.tool1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The screen must be started with extras holding "key"; without any extras getExtras
        // returns null and this line throws.
        checksm=getIntent().getExtras().getString("key");
        load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // The search view comes from the action_search item of options_menu, so that item must
        // define a SearchView action view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    private void load(){
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url12=getString(R.string.acc_list);
        StringRequest str=new StringRequest(Request.Method.POST,
                url12, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when the reply is not
                // valid JSON.
                loading.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String checkst=inobject.getString("RESPONSESTATUS");
                    // Status "0" shows a toast; any other status besides "1" only closes the
                    // dialog and leaves the screen empty.
                    if (checkst.equals("0")){
                        Toast.makeText(sel_tran_stock.this,
                                "error",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                    else if (checkst.equals("1")){
                        list=new ArrayList<>();
                        JSONArray inside=inobject.getJSONArray("data");
                        // Each getString throws JSONException when its key is absent, which ends
                        // the loop at that entry and skips creating the adapter below.
                        for (int i=0;i<inside.length();i++){

                            JSONObject insider=inside.getJSONObject(i);
                            contacts8 obj=new contacts8();
                            obj.colm=insider.getString("Column1");
                            obj.nam=insider.getString("acc_name");
                            obj.acc_no=insider.getString("parent_acc_no");
                            obj.degn=insider.getString("dsgn");
                            obj.mob=insider.getString("mobile");
                            obj.stock=insider.getString("bal_stock");
                            obj.dmr3=insider.getString("dmr_stock");
                            // Every record carries the key this screen was opened with, so a row
                            // tap can pass it on to stock_trans.
                            obj.key=checksm;
                            list.add(obj);
                        }
                        // The RecyclerView and its adapter are set up only here, after a good
                        // reply, so before then recycleadapter is null.
                        recycle=findViewById(R.id.recycler_sel);
                        recylemanager =new LinearLayoutManager(sel_tran_stock.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter=new recycler_sel_tran(sel_tran_stock.this, list);
                        recycle.setAdapter(recycleadapter);
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; the user sees the dialog close and no
                    // rows.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(sel_tran_stock.this,
                        "connection error",Toast.LENGTH_LONG)
                        .show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("username",checksm);
                return map;
            }
        };
        // Volley delivers both listeners on the main thread, which is why they can touch the
        // dialog and views directly.
        request_queue.get(this).add(str);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling; filtering already
        // happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always starts from the full list, so deleting characters widens the results
        // again, and an empty query matches every row. Matching is a case-insensitive substring
        // test on the name. Until a status "1" reply has filled the list there is nothing to filter.
        if (list == null) return false;
        // Lowercasing both the query and each name makes the test case-insensitive: "ra" matches
        // "Ravi" and "Kumar".
        newText = newText.toLowerCase();
        List<contacts8> temp = new ArrayList<>();
        for(contacts8 d : list){
            if(d.getNam().toLowerCase().contains(newText)){
                temp.add(d);
            }
        }
        // Only the adapter gets the filtered copy, so the next keystroke filters the whole list
        // again.
        recycleadapter.updateList(temp);
        return false;
    }
}
