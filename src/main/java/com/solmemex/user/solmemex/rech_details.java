/*
 * Shows one recharge transaction passed in as intent extras and lets the user raise a support
 * ticket for it. onCreate copies the extras into fields and text views. If the ticket status is
 * "open", it hides the book button and locks the message field. create(View) posts the account
 * key, the transaction number and the typed message to R.string.create_tick. On status "1" it
 * applies the same locked state. Pressing back opens rech_list again with the key, because that
 * screen reads "key" in onCreate.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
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

public class rech_details extends Activity {
    /**
     * Two ids are kept apart: txnid comes from the "id" extra and is only displayed, while T_id
     * comes from the "txnid" extra and is posted as trans_no.
     */
    String op,amt,date,mb,txnid,status,t_sta,mess,key,T_id;
    TextView t_st;
    EditText ed;
    Button book;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rech_detail);

        // The extras must exist, and "id" and "tick_sta" must be present, because equals is called
        // on txnid and t_sta below.
        Bundle extra=getIntent().getExtras();
        op= extra.getString("op_name");
        txnid= extra.getString("id");
        status= extra.getString("status");
        t_sta= extra.getString("tick_sta");
        amt=extra.getString("amt");
        mb=extra.getString("no");
        date=extra.getString("date");
        key=extra.getString("key");
        T_id=extra.getString("txnid");
        TextView no=findViewById(R.id.rech_mob);
        TextView id=findViewById(R.id.rech_txn);
        TextView st=findViewById(R.id.rech_status);
        TextView name=findViewById(R.id.rech_op);
        TextView amtt=findViewById(R.id.rech_amt);
        TextView datet=findViewById(R.id.rech_date);
        t_st=findViewById(R.id.rech_tst);
        ed=findViewById(R.id.edit_messsage);
        book=findViewById(R.id.bookTick);

        no.setText(mb);
        id.setText(txnid);
        st.setText(status);
        name.setText(op);
        amtt.setText(amt);
        datet.setText(date);
        // This only reads the field's initial text. create() reads it again at tap time, and that
        // later value is the one posted.
        mess=ed.getText().toString();
        // An empty transaction id is shown as "--" rather than left blank.
        if (txnid.equals(""))
            id.setText("--");
        // The match is exact and case-sensitive. Any other ticket status leaves the button visible
        // and the message field editable.
        if (t_sta.equals("open"))
        {book.setVisibility(View.INVISIBLE); t_st.setText("Ticket Open");
            ed.setFocusable(false);
            ed.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts a new rech_list and finishes this screen instead of returning to an earlier
        // instance. The key is passed along so the list screen can be used again.
        Intent intent=new Intent(rech_details.this,rech_list.class);
        intent.putExtra("key",key);
        startActivity(intent);
        finish();
    }

    public void create(View view) {

        final ProgressDialog loading=new ProgressDialog(rech_details.this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        ed=findViewById(R.id.edit_messsage);
        // Read here, at tap time, into the field that getParams reads later when Volley builds the
        // body.
        mess=ed.getText().toString();
        String url=getString(R.string.create_tick);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                loading.dismiss();
                if (res.equalsIgnoreCase("Invalid-Login"))
                {
                }
                try {
                    JSONObject jsonObject=new JSONObject(res);
                    JSONArray jsonArray=jsonObject.getJSONArray("server");
                    JSONObject inobject= jsonArray.getJSONObject(0);
                    String checkst=inobject.getString("RESPONSESTATUS");
                    // "MESSAGE" is required for both outcomes. If it is absent, the JSONException
                    // is caught and "error!" appears.
                    String checkmes=inobject.getString("MESSAGE");
                    if (checkst.equals("0"))
                        Toast.makeText(rech_details.this, checkmes, Toast.LENGTH_LONG).show();
                    else if (checkst.equals("1")){

                        Toast.makeText(rech_details.this, checkmes, Toast.LENGTH_LONG).show();
                        // Puts the screen in the same state onCreate uses for an already open
                        // ticket, so the button to book a ticket cannot be tapped again.
                        book.setVisibility(View.INVISIBLE); t_st.setText("Ticket Open");
                        ed.setFocusable(false);
                        ed.setFocusableInTouchMode(false);
                    }
                } catch (JSONException e) {
                    // Any reply that is not the expected JSON shape ends here, including one with
                    // no "server" array.
                    Toast.makeText(rech_details.this, "error!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast toast =Toast.makeText(rech_details.this,"connection problem" ,Toast.LENGTH_LONG);
                toast.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> form=new HashMap<>();
                form.put("username",key);
                // trans_no is the "txnid" extra, not the id shown on screen.
                form.put("trans_no",T_id);
                form.put("msg",mess);
                return form;
            }
        };

        request_queue.get(rech_details.this).add(stringRequest);
    }
}
