/*
 * Lets the user pick a start date and an end date, then posts them with the user name to the
 * ledger endpoint and lists the returned entries in a RecyclerView. from() and to() each open a
 * date picker that writes into the shared myCalendar. Each then formats the result into datefrom
 * or dateto and shows it on screen. get() refuses to send until both strings are set. Its Volley
 * callbacks dismiss the progress dialog before they report success or failure.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

public class ledger extends Activity {

    /**
     * Looked up and given its layout manager and adapter only when a successful response arrives,
     * so nothing is shown before the first load.
     */
    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;
    /**
     * checksm holds the user name from the launching intent; datefrom and dateto hold the picked
     * dates as text, and get() sends exactly these strings.
     */
    String checksm,datefrom,dateto;
    /**
     * Shared by both pickers; each picker replaces it with a fresh instance before opening, so a
     * pick starts from the current date rather than from the previous pick.
     */
    Calendar myCalendar;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ledger);

        Intent in = getIntent();
        Bundle bundle = in.getExtras();
        // Reads the caller's user name under "key"; it is posted as username with each ledger
        // request.
        checksm = bundle.getString("key");

    }

    public void from(View view) {

        // A fresh calendar makes the dialog open on today's date.
        myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The label and datefrom change only after a date is actually chosen, not when the
                // dialog opens.
                updateLabel();

            }

        };
        new DatePickerDialog(ledger.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }
    private void updateLabel() {

        // Two-digit day, month and year separated by slashes; this text is both shown and sent to
        // the server as data_from_date.
        String myFormat = "dd/MM/yy";
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        datefrom = sdf.format(myCalendar.getTime());
        TextView t1= findViewById(R.id.Birthday);
        t1.setText(datefrom);

    }
    public void to(View view) {

        // Same reset as in from(), so the to-date picker also starts on today.
        myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel2();

            }

        };
        new DatePickerDialog(ledger.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }
    private void updateLabel2() {

        // Same format as the from date, so both bounds reach the server in one layout.
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        TextView t2= findViewById(R.id.Birthday2);
        dateto = sdf.format(myCalendar.getTime());
        t2.setText(dateto);

    }

    public void get(View view) {
        // Both dates stay null until they are picked.
        if (datefrom == null || dateto == null) {
            Toast.makeText(ledger.this, "ENTER DATE..", Toast.LENGTH_LONG).show();
            return;
        }

        // Not cancelable, so the screen stays blocked until one of the two callbacks dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url15 = getString(R.string.ledger);

        StringRequest request = new StringRequest(Request.Method.POST, url15, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first so the dialog closes even when the parsing below throws.
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    // Only the first element of the server array is read, and its RESPONSESTATUS
                    // decides what follows.
                    JSONObject inobject = jsonArray.getJSONObject(0);

                    String checkst = inobject.getString("RESPONSESTATUS");

                    // A status other than 0 or 1 leaves the screen unchanged apart from the closed
                    // dialog.
                    if (checkst.equals("0"))
                    {
                        Toast.makeText(ledger.this, "error !", Toast.LENGTH_LONG).show();
                    }
                    else if(checkst.equals("1"))
                    {
                        List<contacts_led> list = new ArrayList<contacts_led>();

                        JSONArray inside = inobject.getJSONArray("data");
                        // Each data entry becomes one row; an empty data array yields an empty
                        // list and a blank recycler.
                        for (int i = 0; i < inside.length(); i++) {
                            JSONObject insider = inside.getJSONObject(i);

                            contacts_led obj = new contacts_led();

                            // getString throws when a key is absent, which abandons the whole list
                            // and lands in the catch below.
                            obj.date = insider.getString("Date");
                            obj.head = insider.getString("Head");
                            obj.from = insider.getString("To_From");
                            obj.trans = insider.getString("Trans. No");
                            obj.partic = insider.getString("Particulars");
                            obj.in = insider.getString("IN");
                            obj.out = insider.getString("OUT");
                            obj.bal = insider.getString("balance");
                            list.add(obj);

                        }
                        // The recycler gets a new adapter on every successful response, so a new
                        // query replaces the previous rows rather than adding to them.
                        recycle = findViewById(R.id.recycler_led);
                        recylemanager = new LinearLayoutManager(ledger.this);
                        recycle.setLayoutManager(recylemanager);

                        recycleadapter = new recyclerAdapter_led(ledger.this, list);
                        recycle.setAdapter(recycleadapter);

                        }


                        } catch(JSONException e){
                        // Covers both malformed JSON and missing fields.
                        Toast.makeText(ledger.this, "error!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Any Volley failure, such as a network error or a non-success HTTP
                        // status, ends here.
                        Toast.makeText(ledger.this, "connection error", Toast.LENGTH_LONG).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("username", checksm);
                        map.put("data_from_date", datefrom);
                        map.put("data_to_date", dateto);
                        return map;
                    }
                };

                // Queued via request_queue; the callbacks above run once the reply or failure
                // arrives.
                request_queue.get(ledger.this).add(request);


            }
        }
