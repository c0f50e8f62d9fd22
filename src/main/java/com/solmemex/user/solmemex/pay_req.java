/*
 * Builds a payment request. On creation it fills a mode spinner from a resource array and fetches
 * the user's banks. The bank names fill the bank spinner, and their ids are kept in a parallel
 * list. Picking a bank stores the matching id in bank_idstr. add_req() sends the amount, mode,
 * bank id and info with the user name, and closes the screen when the server reports success. The
 * activity listens to both spinners, but it acts only on bank selections.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class pay_req extends Activity implements AdapterView.OnItemSelectedListener {

    Spinner bank,mode_spin;
    EditText e1,e2;
    /**
     * checksm is the user name from the intent; bank_idstr stays null until a bank is selected;
     * recordcount is the count string from the bank list reply.
     */
    String checksm,recordcount,bank_idstr,amt,info,mode;
    ArrayAdapter<String> add;
    /**
     * Holds bank ids in the same order as the names given to the bank spinner, so a position in
     * one indexes the other.
     */
    List<String> arrylist_id;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_req);

        Intent in = getIntent();
        Bundle bundle = in.getExtras();

        checksm = bundle.getString("key");
        e1 = findViewById(R.id.req_amt);
        e2 = findViewById(R.id.req_info);
        bank = findViewById(R.id.bank);
        mode_spin = findViewById(R.id.req_mode);

        // The mode spinner reports to this activity too, but onItemSelected has no case for it, so
        // its value is read only when submitting.
        mode_spin.setOnItemSelectedListener(this);


        ArrayAdapter<CharSequence> aa = ArrayAdapter.createFromResource(this, R.array.modes, android.R.layout.simple_spinner_item);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mode_spin.setAdapter(aa);

        // The bank list is loaded once, when the screen is created.
        getbank();
    }

    private void getbank() {


        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        // Names go into a local list for the adapter; ids go into the field because onItemSelected
        // needs them later.
        final List<String> arrylist = new ArrayList<String>();
        arrylist_id =  new ArrayList<String>();

        String url4 = getString(R.string.getbank);

        StringRequest request = new StringRequest(Request.Method.POST, url4,  new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);

                    String checkst = inobject.getString("RESPONSESTATUS");
                    recordcount = inobject.getString("RECORDCOUNT");

                    // DATA is read before the status is checked, so a reply without it fails into
                    // the catch even when the status is 0.
                    JSONArray inside = inobject.getJSONArray("DATA");

                    // Order matters: status 0 wins, then a record count of "0", and only then does
                    // status 1 fill the spinner; other statuses do nothing.
                    if (checkst.equals("0")) {
                        Toast.makeText(pay_req.this, "ERROR OCCURED...", Toast.LENGTH_LONG).show();
                    } else if (recordcount.equals("0"))
                    {
                        Toast.makeText(pay_req.this, "NO DATA FOUND..", Toast.LENGTH_LONG).show();

                    }else if (checkst.equals("1")) {

                        for (int i = 0; i<inside.length(); i++) {

                            JSONObject insider = inside.getJSONObject(i);

                            String bank = insider.getString("BANK_NAME");
                            String bank_id = insider.getString("BANK_ID");

                            // Names and ids are appended together, which keeps the two lists
                            // index-aligned; a missing key aborts the loop through the catch.
                            arrylist.add(bank);
                            arrylist_id.add(bank_id);

                        }

                        String[] simpleArray = new String[arrylist.size()];
                        arrylist.toArray(simpleArray);

                        // The listener is attached only once banks are loaded, so bank_idstr
                        // cannot be set before then.
                        bank.setOnItemSelectedListener(pay_req.this);

                                add = new ArrayAdapter<String>(pay_req.this, android.R.layout.simple_spinner_item, arrylist);
                                add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter makes the spinner select and report its
                                // first entry, so bank_idstr normally gets the first bank's id
                                // without any user action.
                                bank.setAdapter(add);

                    }
                } catch (JSONException e) {
                    Toast.makeText(pay_req.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(pay_req.this, "connection problem", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("username", checksm);


                return map;
            }
        };

        request_queue.get(this).add(request);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Dispatches by view id; selections from mode_spin match no case and are ignored.
        switch (parent.getId()) {
            case R.id.bank:

                // An ArrayAdapter returns the position as the item id, so choosing the third bank
                // gives id 2, which picks index 2 of arrylist_id.
                bank_idstr = arrylist_id.get((int)id);
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void add_req(View view) {

        info = e2.getText().toString();
        amt = e1.getText().toString();
        // The mode is taken as the spinner's current text at submit time.
        mode = mode_spin.getSelectedItem().toString();

        // Only emptiness is checked; any other text, numeric or not, is posted as the amount.
        if (amt.equals(""))
        {
            Toast.makeText(this, "ENTER AMOUNT", Toast.LENGTH_LONG).show();
        }
        // No bank is selected while the bank list has not loaded.
        else if (bank_idstr == null)
        {
            Toast.makeText(this, "NO DATA FOUND..", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Not cancelable; only the response or error callback closes it.
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();

            String url4 = getString(R.string.add_req);

            StringRequest request = new StringRequest(Request.Method.POST, url4, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    loading.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);

                            String checkst = inobject.getString("RESPONSESTATUS");
                            String checkmes = inobject.getString("MESSAGE");

                            // Both outcomes show the server's MESSAGE; only status 1 also closes
                            // the screen, and other statuses leave it open.
                            if (checkst.equals("0")) {
                                Toast.makeText(pay_req.this, checkmes, Toast.LENGTH_LONG).show();

                            } else if (checkst.equals("1")) {

                               Toast.makeText(pay_req.this, checkmes , Toast.LENGTH_LONG).show();

                                finish();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(pay_req.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                }
            }, new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    Toast.makeText(pay_req.this, "connection problem", Toast.LENGTH_LONG).show();
                }
            })

            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> map = new HashMap<String, String>();

                    map.put("username", checksm);
                    map.put("amt", amt);
                    map.put("mode", mode);
                    // bank carries the id chosen through the spinner, not the displayed bank name.
                    map.put("bank", bank_idstr);
                    map.put("info", info);

                    return map;


                }
            };

            // Queued via request_queue; the callbacks run when the reply or failure arrives.
            request_queue.get(this).add(request);


        }

    }
}
