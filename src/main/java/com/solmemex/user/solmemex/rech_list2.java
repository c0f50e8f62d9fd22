/*
 * Shows a searched, paged list of records fetched by POST from the rech_list2 URL resource.
 * onCreate keeps the "key" extra, and each tap of the button reads the mobile field and calls
 * fetch_lis, which posts both values, parses the reply and shows the first page in recycler2
 * through a fresh recyclerAdapter2. A scroll listener then asks the same URL for the next page,
 * sending the id of the last visible row as "before", and appends those rows to the list the
 * adapter already holds. The load flag is shared between the listener and the follow-up reply, so
 * a search asks for another page only after the current one has been appended.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class rech_list2 extends Activity{


    /**
     * checksm holds the "key" extra and is posted as "username" with every request; lid is the id
     * of the last visible row, which the next page is read before.
     */
    String checksm,mob1,bal,lid;
    Button btnget;
    Calendar myCalendar;
    EditText editText;
    String key,cat;
    String err = "connection problem";
    /**
     * Written on each onScrolled call and read only inside it; they are fields only so the
     * anonymous listener can assign them.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount,lastvisibleitem;
    /**
     * Cleared before the follow-up request is queued, so the many onScrolled calls that follow for
     * the same position don't each queue another request. Set again when a page brings rows or a
     * new search is shown.
     */
    private boolean load = true;
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    private String flid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requires extras with "key": getExtras() returns null when the intent has none, and
        // b.getString would then throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rech_list2);
        Bundle b = getIntent().getExtras();
        btnget=findViewById(R.id.get);
        checksm=b.getString("key");
        btnget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                       // The field is read on each tap, so the current text is searched; an empty
                       // field is still posted.
                       editText=findViewById(R.id.mobile);
                       mob1=editText.getText().toString();
                       // Each tap starts a new search, whose reply replaces whatever list is
                       // showing.
                       fetch_lis(checksm,mob1);
            }
        });
    }
    /**
     * Posts username and mob, and on status "1" builds a new list and adapter from the "data" rows
     * and adds the paging listener; checksmf and mob1 are final so the nested listeners and
     * getParams can capture them.
     */
    private void fetch_lis(final String checksmf, final String mob1)
    {
        // Not cancellable, so the screen stays blocked until the response or error listener
        // dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        // The same URL serves the first page and later pages; only the extra "before" parameter
        // tells them apart.
        String url =getString(R.string.rech_list2);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
						// Dismissed before parsing, so a malformed reply (the JSONException
						// shows "error!") still leaves the screen usable.
						loading.dismiss();
                        try
                        {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            // Only element 0 is read. An empty "server" array throws
                            // JSONException, which is caught below and shows "error!".
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            // Status "0" shows the server's message and leaves any earlier list on
                            // screen; a status other than "0" or "1" only dismisses the dialog.
                            if(checkst.equals("0")) {
                                String checkmes = inobject.getString("message");
                            Toast.makeText(rech_list2.this, checkmes, Toast.LENGTH_LONG).show();
                                } else if (checkst.equals("1")) {
                                // This list is the one the adapter displays and the one the scroll
                                // listener captures and appends to, so both always see the same
                                // rows.
                                final List<contact2> list = new ArrayList<contact2>();
                                JSONArray inside=inobject.getJSONArray("data");

                                // Each getString throws JSONException when its key is missing, so
                                // one incomplete row drops the whole page and ends in the "error!"
                                // toast.
                                for (int i1 = 0; i1 < inside.length(); i1++) {
                                    JSONObject insider = inside.getJSONObject(i1);
                                    contact2 obj=new contact2();
                                    obj.id=insider.getString("t_id");
                                        flid=insider.getString("t_id");
                                    obj.no=insider.getString("t_no");
                                    obj.date=insider.getString("t_date");
                                    obj.s_id=insider.getString("success_opr_id");
                                    obj.acc_no=insider.getString("acc_no");
                                    obj.name=insider.getString("acc_name");
                                    obj.type=insider.getString("op_type");
                                    obj.op_name=insider.getString("op_name");
                                    obj.rech_no=insider.getString("rch_no");
                                    obj.rch_amt=insider.getString("amount");
                                    obj.status=insider.getString("t_status");
                                    obj.close=insider.getString("closing_bal");
                                    obj.open=insider.getString("opening_bal");
                                    obj.ticket_status=insider.getString("ticket_status");
                                    obj.key=checksmf;
                                    list.add(obj);
                                }
                                // A new layout manager and adapter are made on each search, so
                                // results replace the earlier ones rather than adding to them.
                                recycle = findViewById(R.id.recycler2);
                                recylemanager = new LinearLayoutManager(rech_list2.this);
                                recycle.setLayoutManager(recylemanager);
                                recycleadapter = new recyclerAdapter2(rech_list2.this, list);
                                recycle.setAdapter(recycleadapter);


                                // Request more items when the end of the list comes into view. The
                                // listener of an earlier search, which holds its list, goes.
                                recycle.clearOnScrollListeners();
                                // Re-armed for the new search, even if the previous search stopped
                                // paging.
                                load = true;
                                recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                                    {

                                        visibleItemCount = recylemanager.getChildCount();
                                        totalItemCount = recylemanager.getItemCount();
                                        pastVisiblesItems = ((LinearLayoutManager) recycle.getLayoutManager()).findFirstVisibleItemPosition();
                                        lastvisibleitem = ((LinearLayoutManager) recycle.getLayoutManager()).findLastVisibleItemPosition();


                                        // Fires when the rows in view reach the end: with 20 rows,
                                        // first visible 12 and 8 visible, 12 + 8 >= 20. An empty
                                        // page gives first position -1 and 0 rows, so -1 + 0 >= 0
                                        // is false and no request is made.
                                        if (load && (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                                        {
                                            load=false;
                                            Log.v("...", "Last Item Wow !");

                                            // lastvisibleitem is an adapter position in the same
                                            // list, so its id marks where the next page must
                                            // start.
                                            contact2 obj=list.get(lastvisibleitem);
                                                lid=obj.id;


                                            final ProgressDialog loading = new ProgressDialog(rech_list2.this);
                                            loading.setMessage("\tAuthenticating...");
                                            loading.setCancelable(false);

                                            String url =getString(R.string.rech_list2);
                                            StringRequest stringRequest=new StringRequest(Request.Method.POST, url,
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try
                                                            {
                                                                JSONObject jsonObject=new JSONObject(response);
                                                                JSONArray jsonArray = jsonObject.getJSONArray("server");
                                                                JSONObject inobject = jsonArray.getJSONObject(0);
                                                                String checkst = inobject.getString("RESPONSESTATUS");
                                                                // Status "0" appends nothing and leaves load false,
                                                                // so this search asks for no further pages.
                                                                if (checkst.equals("0")) {
                                                                                             } else if (checkst.equals("1")) {
                                                                JSONArray inside=inobject.getJSONArray("data");
                                                                    // An empty t_id in the first row marks the end of
                                                                    // the records: nothing is appended and load stays
                                                                    // false. An empty "data" array throws here instead
                                                                    // and is only logged.
                                                                    if (inside.getJSONObject(0).getString("t_id").equals("")) {

                                                                    } else {
                                                                        for (int i1 = 0; i1 < inside.length(); i1++) {
                                                                            JSONObject insider = inside.getJSONObject(i1);
                                                                            contact2 obj=new contact2();
                                                                            obj.id=insider.getString("t_id");
                                                                                flid=insider.getString("t_id");
                                                                            obj.no=insider.getString("t_no");
                                                                            obj.s_id=insider.getString("success_opr_id");
                                                                            obj.date=insider.getString("t_date");
                                                                            obj.acc_no=insider.getString("acc_no");
                                                                            obj.name=insider.getString("acc_name");
                                                                            obj.type=insider.getString("op_type");
                                                                            obj.op_name=insider.getString("op_name");
                                                                            obj.rech_no=insider.getString("rch_no");
                                                                            obj.rch_amt=insider.getString("amount");
                                                                            obj.close=insider.getString("closing_bal");
                                                                            obj.open=insider.getString("opening_bal");
                                                                            obj.status=insider.getString("t_status");
                                                                            obj.ticket_status=insider.getString("ticket_status");
                                                                            obj.key=checksmf;
                                                                            list.add(obj);
                                                                        }

                                                                        // The new rows sit at the end: 20 rows plus 10
                                                                        // fetched gives size 30, so positions 20 to 29 are
                                                                        // announced.
                                                                        recycleadapter.notifyItemRangeInserted(list.size() - inside.length(), inside.length());
                                                                        // Set only after the rows are in, so the next
                                                                        // onScrolled measures the longer list.
                                                                        load=true;
                                                                    }

                                                            }    }
                                                    catch (JSONException e)
                                                    {
                                                        // A reply that fails to parse shows nothing and
                                                        // leaves load false, so scrolling asks for no more
                                                        // pages for this search.
                                                        e.printStackTrace();
                                                    }
                                                }

                                                },new Response.ErrorListener()
                                                    {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error)
                                                        {
                                                            loading.dismiss();
                                                            // A network error also leaves load false, so this
                                                            // search is not retried by scrolling; a new search
                                                            // re-arms it.
                                                            Toast.makeText(rech_list2.this,error.getMessage(),Toast.LENGTH_LONG).show();
                                                        }

                                                    })
                                                    {
                                                        // The next page: rows of the same search older than the last one shown.
                                                        @Override
                                                        protected Map<String, String> getParams() throws AuthFailureError {
                                                            // Volley calls getParams when the request is sent,
                                                            // so lid is read then; load being false keeps it
                                                            // from changing before that.
                                                            Map<String, String> m = new HashMap<>();
                                                            m.put("username",checksmf);
                                                            m.put("mob",mob1);
                                                            m.put("before",lid);
                                                            return m;
                                                        }
                                                    };
                                                    // The follow-up is queued on the same queue as the
                                                    // first page.
                                                    request_queue.get(rech_list2.this).add(stringRequest);



                                        }


                                    }
                                });




                            }

                }catch (JSONException e)
                        {
                            // Also reached when "server" or any expected key is missing.
                            Toast.makeText(rech_list2.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
						loading.dismiss();
                        Toast.makeText(rech_list2.this,error.getMessage(),Toast.LENGTH_LONG).show();
                    }

                })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // The first page carries no "before", so the server starts from its first
                        // record.
                        Map<String, String> m = new HashMap<>();
                        m.put("username",checksmf);
                        m.put("mob",mob1);
                        return m;
                    }
                };
                request_queue.get(rech_list2.this).add(stringRequest);
            }

}
