/*
 * Lists the accounts under the key passed in the intent, with a toolbar search box that narrows
 * the list by account name as the user types. onCreate reads the "key" and "type" extras and calls
 * load. For any type except "Retailer", load posts the key and, on status "1", fills list with
 * contacts8 rows shown through recyclerAdapter8. onCreateOptionsMenu attaches this activity to the
 * search view, and onQueryTextChange filters the loaded list and passes the matches to the
 * adapter. list stays null until a successful response, so typing in the search box has no effect
 * before then.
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

public class user_list extends AppCompatActivity  implements SearchView.OnQueryTextListener  {
    String checksm,type;
    private  boolean load=true;
    /**
     * Full result of the last successful load; the filter only builds copies of it, so every query
     * searches all accounts.
     */
    List<contacts8> list;
    recyclerAdapter8 recycleadapter;
    int  pastVisiblesItems,lastvisibleitem,visibleItemCount,totalItemCount;
    private RecyclerView recycle;
    private RecyclerView.LayoutManager recylemanager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list);

        Toolbar toolbar = findViewById(R.id.tool);
        setSupportActionBar(toolbar);
        // Empty title, so the toolbar shows only the menu items.
        getSupportActionBar().setTitle("");


        Bundle b=getIntent().getExtras();
        checksm=b.getString("key");
        // "type" must be present, because load calls equals on it.
        type=b.getString("type");


        load();

        // load only queues the request, so list is still null here; onResponse later replaces this
        // adapter with one over the filled list.
        recycleadapter=new recyclerAdapter8(user_list.this,list);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu,menu);
        // The action view is cast to the support SearchView, so the menu must declare that class
        // for action_search.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    void filter(String text) {
    }



    private void load() {

        // Retailers get a toast and no request; list stays null, so searching does nothing for
        // them.
        if (type.equals("Retailer")) {
            Toast.makeText(this, "You Are Not Authorized !", Toast.LENGTH_LONG).show();
        }
        else {
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();

            String url12=getString(R.string.acc_list);
            StringRequest str=new StringRequest(Request.Method.POST, url12, new Response.Listener<String>() {


                @Override
                public void onResponse(String response) {

                    loading.dismiss();
                    try {

                        JSONObject jsonObject=new JSONObject(response);
                        JSONArray jsonArray=jsonObject.getJSONArray("server");
                        JSONObject inobject=jsonArray.getJSONObject(0);
                        String checkst=inobject.getString("RESPONSESTATUS");
                        if (checkst.equals("0")){
                            Toast.makeText(user_list.this,"error",Toast.LENGTH_LONG).show();

                        }

                        else if (checkst.equals("1")) {

                            // A new list is created on each success and replaces any earlier one.
                            list = new ArrayList<>();

                            JSONArray inside = inobject.getJSONArray("data");

                            for (int i = 0; i < inside.length(); i++) {
                                JSONObject insider = inside.getJSONObject(i);
                                contacts8 obj = new contacts8();

                                // Each row must have all seven keys; a missing one aborts the
                                // whole list with the "error!" toast.
                                obj.colm = insider.getString("Column1");
                                obj.nam = insider.getString("acc_name");
                                obj.acc_no = insider.getString("parent_acc_no");
                                obj.degn = insider.getString("dsgn");
                                obj.mob = insider.getString("mobile");
                                obj.stock = insider.getString("bal_stock");
                                obj.dmr3 = insider.getString("dmr_stock");

                                list.add(obj);

                            }

                            recycle = findViewById(R.id.recycler8);
                            recylemanager = new LinearLayoutManager(user_list.this);

                            recycle.setLayoutManager(recylemanager);

                            recycleadapter = new recyclerAdapter8(user_list.this, list);

                            recycle.setAdapter(recycleadapter);
                        }

                    }
                    catch (JSONException e) {
                        Toast.makeText(user_list.this, "error!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    loading.dismiss();
                    Toast.makeText(user_list.this,"connection error",Toast.LENGTH_LONG).show();


                }
            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> map=new HashMap<String, String>();
                    map.put("username",checksm);
                    return map;
                }
            };

            request_queue.get(this).add(str);
        }


    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        filter(s);
        // Returning false lets the SearchView carry out its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // nothing to filter until the account list has been loaded
        if (list == null) {
            return false;
        }
        // Case-insensitive substring match on getNam: the query "AN" keeps "Plant A" and "Anchor"
        // but drops "Depot"; an empty query matches every row and restores the full list.
        text = text.toLowerCase();
        List<contacts8> temp = new ArrayList<>();
        for (contacts8 d : list) {

            if (d.getNam().toLowerCase().contains(text)) {
                temp.add(d);
            }


        }
        //update recyclerview
        recycleadapter.updateList(temp);


        return false;
    }


}
