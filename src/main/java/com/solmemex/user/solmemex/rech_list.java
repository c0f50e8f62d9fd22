/*
 * Lists recharge transactions for an account between two chosen dates and loads more rows as the
 * user scrolls. from() and to() open date pickers that write dd-MMM-yyyy strings into datefrom and
 * dateto and into the two labels. The Get button calls fetch_lis with those strings and the cursor
 * "a". fetch_lis posts to R.string.rech_list and shows the first page of contact2 rows through
 * recyclerAdapter2. It then attaches a scroll listener. When the end of the list is reached, the
 * listener posts the last visible row's id as "before" to R.string.rech_list2 and appends the
 * returned rows to the same list. The load flag lets only one follow-up request run at a time.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class rech_list extends Activity {

    /**
     * Replaced with a new layout manager and adapter on each first-page fetch. The scroll listener
     * reads recylemanager and recycleadapter through these fields.
     */
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * checksm is the account key from the intent. datefrom and dateto hold the strings shown in
     * the two date labels. lid is the cursor id sent as "before" by the latest follow-up request.
     */
    String  checksm,datefrom,dateto,bal,cat,key,lid;
    TextView t1,t2;
    Button btnget;
    /**
     * Shared by both pickers. Each from() or to() call replaces it with a new instance, so a
     * picker opens on the current date, not on the date picked last time.
     */
    Calendar myCalendar;
    private String flid;
    String err="connection problem";
    /**
     * Cleared when a follow-up page request starts, and set again when a page brings rows or a new
     * first page is shown.
     */
    private boolean load=true;
    /**
     * Scroll metrics written on each onScrolled call and used for the end-of-list check.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount,lastvisibleitem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rech_list);

        // The intent must carry extras with "key". Otherwise extra is null and the call below
        // throws.
        Bundle extra=getIntent().getExtras();
        t1=findViewById(R.id.Birthday);
        t2=findViewById(R.id.Birthday2);
        btnget=findViewById(R.id.get);
        // Starts as whatever text the labels hold. fetch_lis refuses to send while either string
        // equals "dd/mm/yy".
        datefrom=t1.getText().toString();
        dateto=t2.getText().toString();
        checksm=extra.getString("key");

        btnget.setOnClickListener(new View.OnClickListener() {
            // Reads the datefrom and dateto fields when the button is tapped, so dates picked
            // after onCreate are the ones sent.
            @Override
            public void onClick(View v) {
// "a" is the value that makes getParams leave out the "before" field, so this asks for the first
// page.
fetch_lis(checksm, "a",datefrom,dateto);
            }
        });
    }

    public void from(View view) {
        // Calendar.getInstance() returns the current date and time, which the dialog uses as its
        // starting date.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is passed
                // through unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        // Locale.US keeps the month abbreviations in English whatever the device language. For
        // example, day 5 with month index 2 is written as "05-Mar-" followed by the four-digit
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Stored in the field the Get button reads and shown on the "from" label.
        datefrom=sdf.format(myCalendar.getTime());
        t1=findViewById(R.id.Birthday);
        t1.setText(datefrom);
    }

    public void to(View view) {
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel2();
            }

        };

        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    private void updateLabel2() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        t2=findViewById(R.id.Birthday2);
        // Same format as the "from" date. This value becomes the to_dt field of the request.
        dateto=sdf.format(myCalendar.getTime());
        t2.setText(dateto);
    }

    /**
     * The parameters shadow the fields of the same names. The values are fixed when the button is
     * tapped, and both this request and the scroll listener's paging requests use them until Get
     * is tapped again.
     */
    private void fetch_lis(final String checksmf, final String before, final String datefrom, final String dateto) {
        if (datefrom.equals("dd/mm/yy") || dateto.equals("dd/mm/yy")) {
            Toast.makeText(rech_list.this, "ENTER DATE..", Toast.LENGTH_LONG).show();
        } else {

            // Not cancelable, so the success and error listeners below must dismiss it.
            final ProgressDialog loading = new ProgressDialog(rech_list.this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();
            String url = getString(R.string.rech_list);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String res) {
                    loading.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        JSONArray jsonArray = jsonObject.getJSONArray("server");
                        JSONObject inobject = jsonArray.getJSONObject(0);
                        String checkst = inobject.getString("RESPONSESTATUS");
                        // The error text is read from the lowercase "message" key. If that key is
                        // missing, the catch below shows "error!" instead.
                        if (checkst.equals("0")) {
                            String checkmes = inobject.getString("message");
                            Toast.makeText(rech_list.this, checkmes, Toast.LENGTH_LONG).show();
                        } else if (checkst.equals("1")) {

                            final List<contact2> list = new ArrayList<>();
                            JSONArray inside = inobject.getJSONArray("data");
                            // Every row needs all fourteen keys. If one is missing, getString
                            // throws, the new list is dropped, and any list already on screen
                            // stays.
                            for (int i = 0; i < inside.length(); i++) {

                                JSONObject insider = inside.getJSONObject(i);
                                contact2 obj = new contact2();
                                obj.id = insider.getString("t_id");
                                // Overwritten for each row, so after the loop flid holds the last
                                // row's t_id.
                                flid = insider.getString("t_id");
                                obj.no = insider.getString("t_no");
                                obj.date = insider.getString("t_date");
                                obj.s_id = insider.getString("success_opr_id");
                                obj.acc_no = insider.getString("acc_no");
                                obj.name = insider.getString("acc_name");
                                obj.type = insider.getString("op_type");
                                obj.op_name = insider.getString("op_name");
                                obj.rech_no = insider.getString("rch_no");
                                obj.rch_amt = insider.getString("amount");
                                obj.status = insider.getString("t_status");
                                obj.close = insider.getString("closing_bal");
                                obj.open = insider.getString("opening_bal");
                                obj.ticket_status = insider.getString("ticket_status");
                                // The account key is stored on each row alongside the server data.
                                obj.key = checksmf;
                                list.add(obj);
                            }

                            // A new layout manager and adapter are set up for each first page, so
                            // tapping Get again replaces the old rows instead of adding to them.
                            recycle = findViewById(R.id.recycler2);
                            recylemanager = new LinearLayoutManager(rech_list.this);
                            recycle.setLayoutManager(recylemanager);
                            recycleadapter = new recyclerAdapter2(rech_list.this, list);
                            recycle.setAdapter(recycleadapter);


                            // Each successful first-page fetch replaces the listener of the one
                            // before, which holds the old list.
                            recycle.clearOnScrollListeners();
                            // Turns paging back on for the new list, even if the previous list had
                            // stopped paging.
                            load = true;
                            recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    // getChildCount is the number of rows currently laid out, and
                                    // getItemCount is the adapter's total number of rows.
                                    visibleItemCount = recylemanager.getChildCount();
                                    totalItemCount = recylemanager.getItemCount();
                                    pastVisiblesItems = ((LinearLayoutManager)recycle.getLayoutManager()).findFirstVisibleItemPosition();
                                    lastvisibleitem=((LinearLayoutManager)recycle.getLayoutManager()).findLastVisibleItemPosition();
                                    if (load)
                                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount){
                                            // Cleared before the request is sent, so scroll events
                                            // that arrive while it is in flight do not send it
                                            // again.
                                            load = false;
                                            Log.v("...", "Last Item Wow !");
                                            // At the bottom of the list this is the last row, so
                                            // its id becomes the "before" cursor for the next
                                            // page.
                                            contact2 obj = list.get(lastvisibleitem);
                                            lid = obj.id;
                                            final ProgressDialog loading = new ProgressDialog(rech_list.this);
                                            loading.setMessage("\tAuthenticating...");
                                            loading.setCancelable(false);
                                            String url = getString(R.string.rech_list2);
                                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String res) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(res);
                                                        JSONArray jsonArray = jsonObject.getJSONArray("server");
                                                        JSONObject inobject = jsonArray.getJSONObject(0);
                                                        String checkst = inobject.getString("RESPONSESTATUS");
                                                        // A "0" status leaves load false, so no further
                                                        // pages are requested for this list until Get is
                                                        // tapped again.
                                                        if (checkst.equals("0")) {

                                                        } else if (checkst.equals("1")) {
                                                            JSONArray inside = inobject.getJSONArray("data");
                                                            // A first row whose t_id is empty means there are no
                                                            // more rows. load stays false, so paging stops. An
                                                            // empty "data" array throws here instead, and the
                                                            // catch below also leaves paging stopped.
                                                            String get_id = inside.getJSONObject(0).getString("t_id");
                                                            if (get_id.equals("")) {
                                                            } else {
                                                                for (int i = 0; i < inside.length(); i++) {

                                                                    JSONObject insider = inside.getJSONObject(i);
                                                                    contact2 obj = new contact2();
                                                                    obj.id = insider.getString("t_id");
                                                                    flid = insider.getString("t_id");
                                                                    obj.no = insider.getString("t_no");
                                                                    obj.s_id = insider.getString("success_opr_id");
                                                                    obj.date = insider.getString("t_date");
                                                                    obj.acc_no = insider.getString("acc_no");
                                                                    obj.name = insider.getString("acc_name");
                                                                    obj.type = insider.getString("op_type");
                                                                    obj.op_name = insider.getString("op_name");
                                                                    obj.rech_no = insider.getString("rch_no");
                                                                    obj.rch_amt = insider.getString("amount");
                                                                    obj.status = insider.getString("t_status");
                                                                    obj.close = insider.getString("closing_bal");
                                                                    obj.open = insider.getString("opening_bal");
                                                                    obj.ticket_status = insider.getString("ticket_status");
                                                                    obj.key = checksmf;
                                                                    // Rows are appended to the same list the adapter was
                                                                    // built with, which is why a range insert is enough
                                                                    // to show them.
                                                                    list.add(obj);
                                                                }
                                                                // Marks only the rows just added as new. For
                                                                // example, with 20 rows before and 10 appended, the
                                                                // size is 30, so the range starts at 20 and covers
                                                                // 10 rows.
                                                                recycleadapter.notifyItemRangeInserted(list.size() - inside.length(), inside.length());
                                                                // Turned back on only after the rows are in the
                                                                // list, so the next end-of-list check sees the new
                                                                // total.
                                                                load = true;
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        // A malformed follow-up reply is only logged, and
                                                        // load stays false.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // A network failure also leaves load false, so
                                                    // scrolling sends no retry.
                                                    loading.dismiss();
                                                    Toast toast = Toast.makeText(rech_list.this, error.getMessage(), Toast.LENGTH_LONG);
                                                    toast.show();
                                                }
                                            }) {
                                                @Override
                                                protected Map<String, String> getParams() throws AuthFailureError {
                                                    Map<String, String> form = new HashMap<>();
                                                    form.put("username", checksmf);
                                                    // lid is read when Volley builds the body. It is set
                                                    // just before the request is queued.
                                                    form.put("before", lid);
                                                    // These are fetch_lis's parameters, so every
                                                    // follow-up page uses the same date range as the
                                                    // first page.
                                                    form.put("from_dt", datefrom);
                                                    form.put("to_dt", dateto);
                                                    return form;
                                                }
                                            };

                                            request_queue.get(rech_list.this).add(stringRequest);
                                        }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Toast.makeText(rech_list.this, "error!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissing here is needed because the dialog cannot be cancelled by the
                    // user.
                    loading.dismiss();
                    Toast toast = Toast.makeText(rech_list.this, error.getMessage(), Toast.LENGTH_LONG);
                    toast.show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> form = new HashMap<>();
                    form.put("username", checksmf);
                    // "a" means no "before" cursor is sent
                    if (before.equals("a"))
                    {}
                    else form.put("before", before);
                    // The dates are sent exactly as shown in the labels, in dd-MMM-yyyy form.
                    form.put("from_dt", datefrom);
                    form.put("to_dt", dateto);
                    return form;
                }
            };

            request_queue.get(this).add(stringRequest);
        }
    }

    private void fetch_new(String checksmfr, String idt, final List<contact2> contactList) {


    }

}
