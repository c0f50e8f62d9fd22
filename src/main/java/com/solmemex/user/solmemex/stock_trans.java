/*
 * Screen that sends stock to another mobile number: the user types or picks a recipient number,
 * enters an amount and a password, and tranfer posts them together with the account key from the
 * launching intent. The first entry of the response's "server" array gives a status and a message,
 * and the message is shown in a non-cancelable dialog whose button clears the three fields. The
 * recipient can be typed, prefilled from the intent, or taken from a contact picked through find.
 * onActivityResult passes that contact to contactPicked, which reduces it to ten digits, and
 * findaddrs opens sel_tran_stock with the same key.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class stock_trans extends Activity {
    /**
     * checksm holds the "key" extra, which is sent as the "username" parameter and passed on by
     * findaddrs; number is the "mob" extra used to prefill the recipient field.
     */
    String number,checksm;
    Dialog dialog;
    /**
     * Values of the three fields as they were when tranfer ran; getParams and onResponse read
     * these values later, not the live field contents.
     */
    String  num,stock,passwrd1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_stock);
        // The launching intent must carry extras, because the result of getExtras is used
        // directly.
        Bundle b=getIntent().getExtras();
        checksm=b.getString("key");
        number=b.getString("mob");
        EditText mbno= findViewById(R.id.mbno_stt);
        mbno.setText(number);

    }

    public void tranfer(View view) {

        // Non-cancelable, so the screen stays blocked until either the response listener or the
        // error listener dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);

        loading.show();

        final TextView mesg = findViewById(R.id.messa_stt);
        final EditText ed1= findViewById(R.id.mbno_stt);
        final EditText ed2= findViewById(R.id.st_stt);
        final EditText ed3= findViewById(R.id.pass_stt);
        num= ed1.getText().toString();
        stock= ed2.getText().toString();
        passwrd1= ed3.getText().toString();

        String url26=getString(R.string.stock_trans);
        StringRequest str=new StringRequest(Request.Method.POST, url26, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    // Only the first element of "server" is read; an empty array or a missing key
                    // throws JSONException and ends in the "error!" toast.
                    JSONObject inobject=jsonArray.getJSONObject(0);
                    String checkst=inobject.getString("RESPONSESTATUS");
                    String checkmes=inobject.getString("MESSAGE");

                    // When both the recipient and stock fields were empty at submission, the
                    // response is parsed but no dialog is shown.
                    if (stock.equals("")&&num.equals(""))
                    {

                    }
                    else {

                        // Status "0" and every other status are handled the same way, by showing
                        // the server's MESSAGE in a dialog.
                        if (checkst.equals("0")) {

                            dialog = new Dialog(stock_trans.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);
                            TextView descr = dialog.findViewById(R.id.dialogdesc2);
                            Button fresh = dialog.findViewById(R.id.refresh);

                            descr.setText(checkmes);

                            dialog.show();
                            // Dismisses the dialog held in the field and clears all three inputs,
                            // so the next transfer starts from empty fields.
                            fresh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ed1.setText("");
                                    ed2.setText("");
                                    ed3.setText("");
                                }
                            });

                        }

                        else {
                            dialog = new Dialog(stock_trans.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);
                            TextView descr = dialog.findViewById(R.id.dialogdesc2);
                            Button fresh = dialog.findViewById(R.id.refresh);

                            descr.setText(checkmes);

                            dialog.show();
                            // Same reset as in the status "0" branch.
                            fresh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ed1.setText("");
                                    ed2.setText("");
                                    ed3.setText("");
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(stock_trans.this,"error!",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is also dismissed on failure, so the screen becomes usable
                // again.
                loading.dismiss();
                Toast.makeText(stock_trans.this,"connection problem",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Body parameters, taken from the values captured when tranfer ran.
                Map<String,String> map=new HashMap<String, String>();
                map.put("username",checksm);
                map.put("to_mobile",num);
                map.put("stock",stock);
                map.put("password",passwrd1);
                return map;
            }
        };
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        str.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request_queue.get(this).add(str);

    }

    public void findaddrs(View view) {

        // Only the key is forwarded; the number entered on this screen is not passed on.
        Intent intent=new Intent(this,sel_tran_stock.class);
        intent.putExtra("key",checksm);
        startActivity(intent);

    }
    /**
     * Request code that routes the contact picker's result to contactPicked in onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT =85500;

    public void find(View view) {

        // Picks from phone-number rows, so the returned URI points at one phone entry that has a
        // NUMBER column.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI );

        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancelled picker, is only logged; an OK result
        // with another request code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    private void contactPicked(Intent data) {
        try {
            Uri uri = data.getData();
            String[] projection = null;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            // A null projection, selection and sort order return every column of the single picked
            // row.
            Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            cursor.moveToFirst();


            // Retrieve the phone number from the NUMBER column
            int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int column1 = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String number = cursor.getString(column);
            String name = cursor.getString(column1);
            cursor.close();
            final EditText mbno= findViewById(R.id.mbno_stt);
            // Example: "+91 12345-67890" loses "+91", then its spaces and hyphens are removed,
            // giving "1234567890".
            if(number.startsWith("+91")){
                number = number.substring(3);
            }
            number = number.replaceAll("\\s","");
            number = number.replaceAll("-","");
            // If the result is still not ten characters, one leading "0" is dropped ("012345
            // 67890" → "01234567890" → "1234567890"); otherwise two leading characters are
            // dropped, as with "911234567890".
            if(number.length() != 10) {
                number=number.substring(number.startsWith("0") ? 1 : 2);
            }
            // Only an exact ten-character result is written to the field; any other length shows a
            // toast and leaves the field as it was.
            if(number.length() == 10){
                mbno.setText(number);
            }else{
                Toast.makeText(stock_trans.this, "Invalid Mobile Number !", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            // Any failure, such as a null cursor or a number too short for substring, only prints
            // the stack trace, and the recipient field keeps its previous value.
            e.printStackTrace();
        }

    }
}
