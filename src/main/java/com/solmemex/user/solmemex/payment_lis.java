/*
 * Lets the user pick a start and end date, posts them with the account key to the payment-list
 * endpoint and fills a RecyclerView with the rows that come back. from and to each open a date
 * picker that writes into the shared myCalendar, then store the formatted result in datefrom or
 * dateto and show it. get refuses to send until both strings are set. The key arrives as the "key"
 * intent extra in onCreate, and getParams reads all three values when Volley builds the request
 * body. A status of "1" in the first "server" object turns each "data" entry into a contacts_led
 * row for recyclerAdapter_pmtlis.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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

public class payment_lis extends Activity{

    private RecyclerView recycle;
    private RecyclerView.Adapter recycleadapter;
    private RecyclerView.LayoutManager recylemanager;

    /**
     * Shared by both pickers. Each of from and to replaces it with a fresh instance set to now, so
     * the dialog opens on today's date rather than on the last date picked.
     */
    Calendar myCalendar;
    /**
     * checksm is the account key sent as username. datefrom and dateto hold the picked dates as
     * two-digit day/month/year text and are null until chosen.
     */
    String checksm,datefrom,dateto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_lis);


        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this activity must be started
        // with the "key" extra.
        checksm = extras.getString("key");
    }

    public void from(View view){

        myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        new DatePickerDialog(payment_lis.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Formats myCalendar with Locale.US so the digits stay ASCII whatever the device locale, saves
     * the text as the start date and shows it in the Birthday view.
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        datefrom = sdf.format(myCalendar.getTime());
        TextView t1 = findViewById(R.id.Birthday);
        t1.setText(datefrom);

    }
    public void to(View view){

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
        new DatePickerDialog(payment_lis.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }
    /**
     * Same as updateLabel, but for the end date, which is shown in Birthday2.
     */
    private void updateLabel2() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        TextView t2 = findViewById(R.id.Birthday2);
        dateto = sdf.format(myCalendar.getTime());
        t2.setText(dateto);

    }

    public void get(View view) {
        // Both dates stay null until they are picked.
        if (datefrom == null || dateto == null) {
            Toast.makeText(payment_lis.this, "ENTER DATE..", Toast.LENGTH_LONG).show();
            return;
        }

        // Not cancellable, so the user cannot act until the response or error listener dismisses
        // it.
        final ProgressDialog loading = new ProgressDialog(payment_lis.this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url15 = getString(R.string.payment_lis);
       final StringRequest str = new StringRequest(Request.Method.POST, url15, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    // Only the first entry of the server array is read, and its RESPONSESTATUS
                    // decides the branch.
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String checkst=inobject.getString("RESPONSESTATUS");
                    String checkmes=inobject.getString("MESSAGE");


                    // Status "0" shows the server's MESSAGE. Any status other than "0" or "1"
                    // leaves the screen unchanged once the progress dialog closes.
                    if (checkst.equals("0"))
                    {
                        Toast.makeText(payment_lis.this, checkmes, Toast.LENGTH_LONG).show();

                    }
                    else if(checkst.equals("1")){
                        // The list is built from scratch each time, so a new search replaces the
                        // previous rows instead of adding to them.
                        List<contacts_led> list=new ArrayList<>();

                        JSONArray inside = inobject.getJSONArray("data");

                        for (int i=0; i<inside.length();i++) {
                            JSONObject insider = inside.getJSONObject(i);
                            contacts_led obj = new contacts_led();
                            // Server keys map onto contacts_led fields as Date→date, BANK→head,
                            // AMOUNT→from, MODE→trans, INFO→partic and STATUS→in. A missing key
                            // throws JSONException, and no list is shown.
                            obj.date = insider.getString("Date");
                            obj.head = insider.getString("BANK");
                            obj.from = insider.getString("AMOUNT");
                            obj.trans = insider.getString("MODE");
                            obj.partic = insider.getString("INFO");
                            obj.in = insider.getString("STATUS");
                            list.add(obj);
                        }
                        //RECYCLEVIEW CODE
                        recycle = findViewById(R.id.recycler_led);
                        recylemanager = new LinearLayoutManager(payment_lis.this);
                        recycle.setLayoutManager(recylemanager);
                        recycleadapter = new recyclerAdapter_pmtlis(payment_lis.this, list);
                        recycle.setAdapter(recycleadapter);
                        //RECYCLE VIEW CODE ENDS

                    }
                } catch (JSONException e) {
                    // Reached on malformed JSON or on any missing key above.
                    Toast.makeText(payment_lis.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(payment_lis.this, "connection error", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while encoding the POST body, so it reads the fields' values
                // at that moment.
                Map<String, String> map = new HashMap<>();
                map.put("username", checksm);
                map.put("from_date", datefrom);
                map.put("to_date",dateto);

                return map;
            }
        };
        // Queued on the queue returned by request_queue.get. Volley runs both listeners on the
        // main thread, which lets them touch views directly.
        request_queue.get(this).add(str);


    }


}
