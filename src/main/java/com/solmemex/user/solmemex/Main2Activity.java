/*
 * Loads the logged-in account's details when the screen is created, shows its name and balances,
 * and keeps those values in fields that the click handlers later pass on as intent extras to the
 * other screens. The "username" extra read in onCreate is the key sent with every request and
 * handed to every started screen. The money handler posts the typed customer mobile and, depending
 * on the reply status, opens either the registration screen or the customer detail screen. Both
 * requests go through the shared queue and show a non-cancellable progress dialog until Volley
 * delivers the reply on the main thread.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: shows the logged-in user and balance, and opens every other screen with the
 * extras each one reads.
 */
public class Main2Activity extends Activity {

    /**
     * Shared between the network callbacks and the click handlers. name, mob, type and bal stay
     * null until a detail reply with status 1 arrives, so a button pressed before then passes null
     * extras. cus_mob is set by money() and read later by its callbacks and getParams.
     */
    String checksm,name,mob,type,bal,cus_mob;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // This is the login name that MainActivity puts under "username". It becomes the key sent
        // with every request and extra below.
        checksm = getIntent().getExtras().getString("username");
        // Starts the detail fetch at once. Its reply fills the fields asynchronously, after
        // onCreate has returned.
        detail();
    }

    private void detail() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        // With cancelling turned off, the back key cannot close the dialog, so it closes only in
        // one of the two listeners below.
        loading.setCancelable(false);
        loading.show();

        String url2 = getString(R.string.detail);
        StringRequest str = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes whether parsing succeeds or
                // throws.
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must have the shape {"server":[{...}]}. A missing key or an empty
                    // array raises JSONException, which the catch below turns into a toast.
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    String checkst = inobject.getString("RESPONSESTATUS");

                    // Status "0" shows a generic toast. Any status other than "0" or "1" is
                    // ignored silently, and the fields stay unset.
                    if (checkst.equals("0")) {
                        Toast.makeText(Main2Activity.this, "error", Toast.LENGTH_LONG).show();
                    } else if (checkst.equals("1")) {
                        JSONObject insider = inobject.getJSONArray("data").getJSONObject(0);
                        name = insider.getString("acc_name");
                        mob = insider.getString("mobile");
                        type = insider.getString("dsgn");
                        bal = insider.getString("bal_stock");

                        TextView t1 = findViewById(R.id.home_name);
                        TextView t2 = findViewById(R.id.home_bal);
                        t1.setText(name);
                        // For example, bal "5000" and dmr_stock "8000" give "₹ 5000   DMR: ₹
                        // 8000". The DMR value is only displayed and is not kept in a field.
                        t2.setText("\u20b9 " + bal + "   DMR: \u20b9 " + insider.getString("dmr_stock"));
                    }
                } catch (JSONException e) {
                    Toast.makeText(Main2Activity.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error ends here, and the fields keep their previous values.
                loading.dismiss();
                Toast.makeText(Main2Activity.this, "connection problem", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", checksm);
                return map;
            }
        };
        // The request is added to the app-wide queue from request_queue, not to a new queue for
        // each request.
        request_queue.get(this).add(str);
    }

    /**
     * Shared by the three recharge buttons. cat tells prelist which category to show, and bal is
     * the balance from the last detail reply, or null if that reply has not arrived.
     */
    private void operators(String cat) {
        Intent intent = new Intent(Main2Activity.this, prelist.class);
        intent.putExtra("key", checksm);
        intent.putExtra("cat", cat);
        intent.putExtra("bal", bal);
        startActivity(intent);
    }

    public void prepaid(View view) {
        operators("prepaid");
    }

    public void postpaid(View view) {
        operators("postpaid");
    }

    public void dth(View view) {
        // Passed in upper case, unlike the other two categories; prelist receives exactly this
        // string.
        operators("DTH");
    }

    public void bill(View view) {
        // Sends the same extras as a recharge category, minus cat.
        Intent intent = new Intent(Main2Activity.this, bill_pay.class);
        intent.putExtra("key", checksm);
        intent.putExtra("bal", bal);
        startActivity(intent);
    }

    public void status(View view) {
        Intent intent = new Intent(Main2Activity.this, check_status.class);
        intent.putExtra("key", checksm);
        startActivity(intent);
    }

    public void report(View view) {
        Intent intent = new Intent(Main2Activity.this, rech_list.class);
        intent.putExtra("key", checksm);
        startActivity(intent);
    }

    public void stock(View view) {
        Intent intent = new Intent(Main2Activity.this, stock_trans.class);
        intent.putExtra("key", checksm);
        startActivity(intent);
    }

    public void password(View view) {
        Intent intent = new Intent(Main2Activity.this, passchan.class);
        intent.putExtra("key", checksm);
        startActivity(intent);
    }

    public void profile(View view) {
        // Uses its own extra names (user, mb, typ) instead of "key". Every value except user stays
        // null until the detail reply arrives.
        Intent intent = new Intent(Main2Activity.this, profile.class);
        intent.putExtra("user", checksm);
        intent.putExtra("name", name);
        intent.putExtra("mb", mob);
        intent.putExtra("typ", type);
        intent.putExtra("bal", bal);
        startActivity(intent);
    }

    public void more(View view) {
        // type is the dsgn value from the detail reply. AccountsTest shows the more screen
        // refusing some entries when it is "Retailer".
        Intent intent = new Intent(Main2Activity.this, more.class);
        intent.putExtra("key", checksm);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Looks the customer up by mobile: a registered one opens its detail, a new one the
     * registration screen.
     */
    public void money(View view) {
        EditText ed1 = findViewById(R.id.cus_mob);
        // Stored in the field so the listener and getParams below can read it. An empty box is
        // sent as an empty mobile.
        cus_mob = ed1.getText().toString();

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url3 = getString(R.string.cus_detail);
        StringRequest str = new StringRequest(Request.Method.POST, url3, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    String checkst = inobject.getString("RESPONSESTATUS");

                    // Status "0" means no customer has this mobile, so registration opens with the
                    // typed number as "no". Status "1" opens the detail screen with the record's
                    // name, pincode and limit.
                    if (checkst.equals("0")) {
                        Intent intent = new Intent(Main2Activity.this, getdetail.class);
                        intent.putExtra("key", checksm);
                        intent.putExtra("no", cus_mob);
                        startActivity(intent);
                    } else if (checkst.equals("1")) {
                        JSONObject insider = inobject.getJSONArray("data").getJSONObject(0);
                        Intent intent = new Intent(Main2Activity.this, mrdetail.class);
                        intent.putExtra("name", insider.getString("name"));
                        intent.putExtra("no", cus_mob);
                        intent.putExtra("pin", insider.getString("pincode"));
                        // The record's limit is passed as "amt". MoneyTest shows mrdetail
                        // rendering 25000 as "₹ 25000".
                        intent.putExtra("amt", insider.getString("limit"));
                        intent.putExtra("key", checksm);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    Toast.makeText(Main2Activity.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(Main2Activity.this, "connection problem", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Both the user's key and the customer mobile go in the form body.
                map.put("username", checksm);
                map.put("mobile", cus_mob);
                return map;
            }
        };
        request_queue.get(this).add(str);
    }
}
