/*
 * Lets the user pick a phone number from the device contacts or type one, then POSTs it with an
 * amount and the "key" extra to the URL in R.string.checkst and shows the returned status fields.
 * onCreate must run first, because the request parameters read checksm, which it sets from the
 * launching intent. findst opens the contact picker, and onActivityResult passes the picked row to
 * contactPicked, which normalises the number into the mbno_c field. get_st reads mbno_c and amt_c
 * into num and amt and queues the request. Both of its listeners dismiss the progress dialog
 * before they report.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class check_status extends Activity {

    /**
     * Value of the "key" extra, sent as "username" with every status request.
     */
    String checksm;
    /**
     * num and amt hold the two inputs as read in get_st; getParams sends these fields, not the
     * live view text.
     */
    String num;
    String amt;
    /**
     * Request code given to startActivityForResult and matched in onActivityResult, so only this
     * pick reaches contactPicked.
     */
    private static final int RESULT_PICK_CONTACT=85500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_sta);
        Bundle extras=getIntent().getExtras();
        // The launching intent must carry extras: getExtras() returns null without them, and this
        // line then throws.
        checksm=extras.getString("key");

    }

    public void findst(View view)
    {
        // The pick targets phone-number rows, so the returned URI names one number row whose
        // NUMBER column contactPicked reads.
        Intent contactPickerIntent=new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);

    }





    @Override
    protected void onActivityResult(int request, int result, Intent data)
    {
        // A cancelled pick only logs, and any request code other than RESULT_PICK_CONTACT is
        // ignored.
        if(result==RESULT_OK)
        {
            switch (request)
            {
                case RESULT_PICK_CONTACT:contactPicked(data);
                    break;
            }
        }
        else
        {
            Log.e("MainActivity","Failed to pick contact");
        }
    }

    private void contactPicked(Intent data)
    {
        try
        {
            Uri uri=data.getData();
            // If the cursor comes back empty, getString throws and the catch below absorbs it, so
            // the field keeps its earlier text.
            Cursor cursor=getContentResolver().query(uri,null,null,null,null);
            cursor.moveToFirst();
            int columnnumber=cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int columnname=cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

            String mobno=cursor.getString(columnnumber);
            cursor.getString(columnname);
            cursor.close();
            final EditText mbno=findViewById(R.id.mbno_c);
            // The "+91" prefix is stripped before spaces and dashes are removed: "+91 98765-43210"
            // becomes " 98765-43210", then "98765-43210", then "9876543210".
            if (mobno.startsWith("+91"))
            {

                mobno=mobno.substring(3);
            }
            mobno  = mobno.replaceAll("\\s","");
            mobno = mobno.replaceAll("-","");
            // On any length other than ten, strips a leading "0" or else two leading characters. A
            // one-character string throws and is caught, and any result still not ten digits gets
            // the toast.
            if(mobno.length() != 10)
            {
                // For example, "09876543210" loses its "0" and "919876543210" loses "91", and both
                // end as ten digits.
                mobno =mobno .substring(mobno.startsWith("0") ? 1 : 2);
            }
            if(mobno.length()==10)
            {
                // Only a ten-character result reaches the input, which get_st later sends as
                // "number".
                mbno.setText(mobno);
            }
            else
                Toast.makeText(this,"Invalid Mobile Number !",Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Shows a progress dialog that can't be cancelled and queues the POST. The dialog stays up
     * until one of the two listeners dismisses it.
     */
    public void get_st(View view)
    {


        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        final StringRequest str;
        final TextView t1= findViewById(R.id.check_sts);
        final TextView t2= findViewById(R.id.check_id);
        final TextView t3= findViewById(R.id.check_tick);
        final TextView t4= findViewById(R.id.tag_st);
        final TextView t5= findViewById(R.id.tag_trn);
        final TextView t6= findViewById(R.id.tag_tick);
        final EditText ed1=findViewById(R.id.mbno_c);
        final EditText ed2=findViewById(R.id.amt_c);
        num=ed1.getText().toString();
        amt=ed2.getText().toString();

        String url19=getString(R.string.checkst);

        str = new StringRequest(Request.Method.POST, url19, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                if(response.equalsIgnoreCase("Invalid-Login")){

                }
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Expects {"server":[{"RESPONSESTATUS":…,"data":[{"TransNo":…,"Recharge
                    // Status":…,"Ticket Status":…}]}]}. A non-JSON body or any missing key throws
                    // JSONException and shows "error!".
                    JSONObject inobject = jsonObject.getJSONArray("server").getJSONObject(0);
                    String checkst = inobject.getString("RESPONSESTATUS");


                    JSONArray jsonArray1 = inobject.getJSONArray("data");
                    JSONObject object = jsonArray1.getJSONObject(0);
                    String t_no = object.getString("TransNo");

                    String st = object.getString("Recharge Status");

                    String tick = object.getString("Ticket Status");

                    // The data fields are read before this test, so a "0" response without them
                    // ends in "error!", not "ERROR".
                    if(checkst.equals("0"))
                    {

                        Toast.makeText(check_status.this,"ERROR",Toast.LENGTH_LONG).show();

                    }



                    else
                    {

                        // Captions and values are written together, and only on a status other
                        // than "0".
                        t4.setText("STATUS:");
                        t5.setText("TRANS NO.");
                        t6.setText("TICKET");

                        t1.setText(st);
                        t2.setText(t_no);
                        t3.setText(tick);

                    }

                } catch (JSONException je)
                {
                    Toast.makeText(check_status.this,"error!",Toast.LENGTH_LONG).show();
                    je.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                loading.dismiss();
                // Any Volley failure, such as a timeout or an HTTP error status, lands here.
                Toast.makeText(check_status.this,"connection problem",Toast.LENGTH_LONG).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the POST body and form-encodes these three
                // pairs.
                Map <String,String> map =new HashMap<String,String>();
                map.put("username",checksm);
                map.put("number",num);
                map.put("amount",amt);
                return map;
            }
        };
        // Hands the request to request_queue.get(this); Volley delivers the listener callbacks on
        // the main thread, so they can touch views.
        request_queue.get(this).add(str);

    }
}
