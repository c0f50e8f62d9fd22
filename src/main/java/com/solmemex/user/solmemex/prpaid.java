/*
 * Runs one recharge or bill payment for the operator chosen on the previous screen. onCreate reads
 * the operator id, key, name, balance, category and status from the intent, sets the hint and
 * notices by category, and loads the operator image. The number can be typed, or filled from a
 * picked phone contact through find, onActivityResult and contactPicked. recharge checks the
 * inputs and calls chargenet, which posts them and shows the outcome in a dialog. The recharge
 * button stays disabled from the send until that dialog is closed or the request fails. web opens
 * webn with the operator id, number and key.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class prpaid extends Activity {

    /**
     * Operator id, name, key, balance, category and status come from the intent. recharge captures
     * num and pprice from the inputs, and getParams reads them later.
     */
    String id, name, pprice, num, checksm, bal,cat,stat;
    /**
     * Request code that ties the contact-picker result back to this screen in onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT =85500;
    TextView textView2;
    EditText mbno,price;
    /**
     * A field rather than a local, so the refresh button's listener can dismiss the dialog that
     * was shown.
     */
    Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid);

        Bundle extras = getIntent().getExtras();
        ImageView imga = findViewById(R.id.operater);
        id = extras.getString("op_id");
        checksm = extras.getString("key");
        name = extras.getString("name");
        bal = extras.getString("bal");
        cat = extras.getString("cat");
        stat = extras.getString("stat");

        textView2 = findViewById(R.id.prebal);
        TextView textView = findViewById(R.id.opi);
        TextView textView4 = findViewById(R.id.destex);
        TextView textView3 = findViewById(R.id.hinter);
        TextView textView6 = findViewById(R.id.statt);

        textView.setText(name);
        // Starts as the balance passed in, and a successful or received recharge replaces it with
        // the reply's Balance value.
        textView2.setText("₹ " + bal);

        // Category checks are case-sensitive. DTH, Electricity, gas and Insurance all relabel the
        // number field as consumer id, and DTH also hides the logsadf image and shows a refund
        // warning.
        if (cat.equals("DTH")) {
            textView3.setText("CONSUMER ID");
            ImageView imageView=findViewById(R.id.logsadf);
            imageView.setVisibility(View.INVISIBLE);
            textView4.setText("DTH may not refundable/reverse in some cases. Be sure of all the inputs before submission.");
        }
        if (cat.equals("Electricity")){
            textView3.setText("CONSUMER ID");

        }
        if (cat.equals("gas")){
            textView3.setText("CONSUMER ID");
        }
        if (cat.equals("Insurance")){
            textView3.setText("CONSUMER ID");
        }
        // "Stop" in any letter case marks the operator as down, but recharging is still allowed.
        if(stat.equalsIgnoreCase("Stop")){
            textView6.setText("(DOWN)");
        }

        // The image is named after the operator id. img_load shows while it loads and also when
        // loading fails.
        Glide.with(this)
                .load("http://operator-images.example/web-services/mobile-srv-new/opr-img/"+id+".png")
                .placeholder(R.drawable.img_load)
                .error(R.drawable.img_load)
                .into(imga);
    }

    public void find(View view) {

        // Picks from phone-number rows, so the returned URI points at a single number with its
        // display name.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI );

        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick only logs. Only the contact-picker request code is handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_PICK_CONTACT) {
                contactPicked(data);
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }
    /**
     * Reads the number from the picked row and normalises it to ten digits before filling the
     * number box. A "+91" prefix is dropped, then spaces and hyphens are removed. At eleven digits
     * with a leading 0, that 0 is dropped. Any other length except ten loses its first two
     * characters, so twelve digits starting 91 become ten. If the result is still not ten long, a
     * toast appears and the box is left alone. Any failure, such as a null cursor or a number
     * shorter than two characters, is printed and ignored.
     */
    private void contactPicked(Intent data) {

        try {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            String phoneNo = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);
            cursor.close();

            final EditText mbno = findViewById(R.id.mbno);

            if (phoneNo.startsWith("+91")) {
                phoneNo = phoneNo.substring(3);
            }


            phoneNo = phoneNo.replaceAll("\\s","");
            phoneNo = phoneNo.replaceAll("-","");

            if (phoneNo.length() != 10) {
                phoneNo = phoneNo.substring(phoneNo.startsWith("0") ? 1 : 2);
            }
            if (phoneNo.length() == 10){
                mbno.setText(phoneNo);
            }else {
                Toast.makeText(prpaid.this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads both inputs fresh on each tap and checks them in order, showing one toast for the
     * first check that fails.
     */
    public void recharge(View view){
        mbno = findViewById(R.id.mbno);
        price = findViewById(R.id.price);

        pprice=price.getText().toString();
        num=mbno.getText().toString();

        // Only prepaid and postpaid need exactly ten characters, so an empty mobile number gets
        // this toast. Other categories, such as DTH, accept any non-empty consumer id.
        if((cat.equals("prepaid") && num.length()!=10)||(cat.equals("postpaid") && num.length()!=10)){
            Toast.makeText(this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
        }else if(pprice.equals("")){
            Toast.makeText(this, "Enter Amount !", Toast.LENGTH_LONG).show();
        }else if (num.equals("")){
            Toast.makeText(this, "Enter Number !", Toast.LENGTH_LONG).show();
        }else{
            chargenet();
        }
    }

    private void chargenet() {

        final Button b1=findViewById(R.id.rechargee);
        // Disabled before sending so a second tap cannot submit the same recharge while the
        // request is pending.
        b1.setEnabled(false);

        final ProgressDialog loading=new ProgressDialog(prpaid.this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        String url22=getString(R.string.do_rech);
        StringRequest str=new StringRequest(Request.Method.POST, url22, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject = jsonArray.getJSONObject(0);
                    String checkst=inobject.getString("RESPONSESTATUS");
                    String checkmes=inobject.getString("MESSAGE");
                    // Every reply must include Balance. Without it the catch block runs and no
                    // dialog appears.
                    String amtfinal=inobject.getString("Balance");


                    // The outcome follows the MESSAGE text, not RESPONSESTATUS. "Recharge Success"
                    // and "Recharge Received" update the shown balance, and any other message is
                    // shown as is, with the balance unchanged.
                    if (checkmes.equalsIgnoreCase("Recharge Success"))
                    {
                        textView2.setText("₹ " + amtfinal);

                        dialog=new Dialog(prpaid.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        dialog.setCancelable(false);
                        TextView descr=dialog.findViewById(R.id.dialogdesc2);
                        Button fresh=dialog.findViewById(R.id.refresh);
                        descr.setText("Recharge Successful !");

                        dialog.show();

                        // Closing the dialog clears both inputs and re-enables the button, ready
                        // for the next recharge.
                        fresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                mbno.setText("");
                                price.setText("");
                                b1.setEnabled(true);
                            }
                        });

                    }
                    else if (checkmes.equalsIgnoreCase("Recharge Received")){
                        textView2.setText("₹ " + amtfinal);

                        dialog=new Dialog(prpaid.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        dialog.setCancelable(false);
                        TextView descr=dialog.findViewById(R.id.dialogdesc2);
                        Button fresh=dialog.findViewById(R.id.refresh);
                        descr.setText("Recharge Submitted !");

                        dialog.show();

                        fresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                mbno.setText("");
                                price.setText("");
                                b1.setEnabled(true);
                            }
                        });

                    }
                    else{
                        dialog=new Dialog(prpaid.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        dialog.setCancelable(false);
                        TextView descr=dialog.findViewById(R.id.dialogdesc2);
                        Button fresh=dialog.findViewById(R.id.refresh);
                        descr.setText(checkmes);

                        dialog.show();

                        fresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                mbno.setText("");
                                price.setText("");
                                b1.setEnabled(true);
                            }
                        });

                    }

                } catch (JSONException e) {
                    // The progress dialog was already dismissed above, so only the button needs
                    // restoring here.
                    b1.setEnabled(true);
                    Toast.makeText(prpaid.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                b1.setEnabled(true);
                Toast.makeText(prpaid.this, "connection failed !", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these when sending, using the values recharge stored in num and
                // pprice.
                Map<String,String> map=new HashMap<>();
                map.put("username",checksm);
                map.put("operator",id);
                map.put("number",num);
                map.put("amount",pprice);

                return map;
            }
        };
        // No time limit, so a slow recharge is never sent again after a timeout
        str.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on request_queue.get(this). Responses arrive on the main thread, so the listeners
        // update views directly.
        request_queue.get(this).add(str);

    }

    /**
     * Passes the number currently typed (possibly empty), the operator id and the key to webn.
     */
    public void web(View view){
        Intent rdg=new Intent(prpaid.this,webn.class);
        rdg.putExtra("id",id);
        mbno = findViewById(R.id.mbno);
        num = mbno.getText().toString();
        rdg.putExtra("number",num);
        rdg.putExtra("username",checksm);
        startActivity(rdg);
    }

}
