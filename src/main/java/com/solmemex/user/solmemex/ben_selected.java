/*
 * Shows one beneficiary chosen from the list and runs three server actions on it: checking the
 * account, sending money and deleting it. Each action posts form fields to a URL held in string
 * resources through request_queue, shows a non-cancelable progress dialog until the reply arrives,
 * and reads a JSON reply whose "server" array holds a status object; a RESPONSESTATUS of "0" is
 * the failure case. All requests reuse the fields read from the launching intent in onCreate.
 * Deleting may need a second round, in which delete_lk opens get_otp and its OK button calls check
 * with the typed code. Going back or finishing a delete restarts the beneficiary list with the
 * session key, customer mobile and customer name.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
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

public class ben_selected extends Activity {

    /**
     * These are filled from the intent extras in onCreate and then only read by the request
     * builders. The exception is check_otp, which get_otp sets from the prompt. checksm is sent as
     * the username on every request, and otp is compared with the text "true" to decide whether a
     * delete needs a code.
     */
    String benid,ifsc,mob,acc,cus_no,otp,check_otp,bank,cus_name,checksm,name;
    EditText e1;
    TextView t1,t2,t3,t4,t5,t6;
    Button b2,b3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ben_selected);

        // getExtras is not checked for null, so the activity must be started with extras. A key
        // that is missing leaves its field null.
        Bundle k = this.getIntent().getExtras();

        // The extra names differ from the field names: "key" becomes checksm, "bankacc" becomes
        // acc and "cust_no" becomes cus_no. Callers must use these extra names.
        checksm = k.getString("key");
        name = k.getString("name");
        mob = k.getString("mob");
        acc = k.getString("bankacc");
        bank = k.getString("bank");
        benid = k.getString("benid");
        ifsc = k.getString("ifsc");
        cus_name = k.getString("cus_name");
        otp = k.getString("otp");
        cus_no = k.getString("cust_no");

        t1 = findViewById(R.id.bene_name);
        t2 = findViewById(R.id.bene_acc);
        t3 = findViewById(R.id.bene_ifsc);
        t4 = findViewById(R.id.bene_mob);
        t5 = findViewById(R.id.bene_bank);
        t6 = findViewById(R.id.bene_cus_no);

        // Each label gets a fixed prefix. A confirmed verify later overwrites t1 with the bare
        // returned name.
        t1.setText("Ben. Name: "+ name);
        t2.setText("ACC. No: "+ acc);
        t3.setText("IFSC: "+ ifsc);
        t4.setText("Ben. Mobile: "+ mob);
        t5.setText("Bank: "+ bank);
        t6.setText("Customer Mobile: "+ cus_no);

        b3 = findViewById(R.id.bene_tran);
        b2 = findViewById(R.id.bene_verify);

    }

    private void ver(){
        Button button = findViewById(R.id.bene_verify);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ben_selected.this);
                dialog.setContentView(R.layout.dialog2);
                dialog.setTitle("Title...");
                TextView desc = dialog.findViewById(R.id.dialogdesc23);

                dialog.show();
            }
        });
    }

    /**
     * Layout click handler; the view argument is not used. It posts the beneficiary's details to
     * the verify_ben URL and, when the check succeeds, offers the name the bank returned for
     * confirmation.
     */
    public void verify(View view){

            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();
            String url20 = getString(R.string.verify_ben);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url20,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so no branch below has to
                            // close it.
                            loading.dismiss();
                            try {
                                //converting response to json object
                                JSONObject obj = new JSONObject(response);
                                JSONArray jsonArray = obj.getJSONArray("server");
                                // Only the first element of "server" is read. An empty array
                                // throws JSONException and ends in the catch.
                                JSONObject inobject = jsonArray.getJSONObject(0);
                                String checkst = inobject.getString("RESPONSESTATUS");
                                String checkmes = inobject.getString("MESSAGE");

                                // Status is compared as text, so only "0" counts as failure, and
                                // any other value, not just "1", goes on to read
                                // TRANSACTIONSTATUS. If TRANSACTIONSTATUS is missing, the read
                                // also throws into the catch.
                                if(checkst.equals("0")){
                                    Toast.makeText(ben_selected.this, checkmes, Toast.LENGTH_LONG).show();
                                }
                                else{
                                    String transtatus = inobject.getString("TRANSACTIONSTATUS");

                                    // Only the exact text "Success" opens the confirm dialog; any
                                    // other transaction status just shows MESSAGE.
                                    if(transtatus.equals("Success")){
                                       final String ben_name = inobject.getString("BENEFICIARYNAME");
                                       final Dialog dialog = new Dialog(ben_selected.this);
                                       // requestFeature has to come before setContentView, or the
                                       // window throws. It removes the dialog's title bar.
                                       dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                       dialog.setContentView(R.layout.dialog2);
                                       // The dialog is not cancelable, so it closes only through
                                       // one of its two buttons.
                                       dialog.setCancelable(false);
                                       TextView descr = dialog.findViewById(R.id.dialogdesc23);
                                       Button refr = dialog.findViewById(R.id.cancel);
                                       Button conf = dialog.findViewById(R.id.confirm);

                                       descr.setText(ben_name);
                                       dialog.show();

                                       conf.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       dialog.dismiss();
                                                       // Confirm changes only the on-screen name label, and
                                                       // drops the "Ben. Name: " prefix. The name field
                                                       // that pay and later verifies send stays the one
                                                       // from the intent.
                                                       t1.setText(ben_name);
                                                   }
                                               });
                                       refr.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       dialog.dismiss();
                                                       // Reject shows the server MESSAGE captured from the
                                                       // same successful reply.
                                                       Toast.makeText(ben_selected.this, checkmes, Toast.LENGTH_LONG).show();
                                                   }
                                               });
                                    }else{
                                        Toast.makeText(ben_selected.this, checkmes, Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                            catch (JSONException e) {
                                // The progress dialog is already gone.
                                Toast.makeText(ben_selected.this, "error!", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //displaying the error in toast if occurrs
                            loading.dismiss();
                            // Unlike delete, pay and check, which show a fixed "connection problem
                            // !" text, this listener shows Volley's own error message.
                            Toast.makeText(ben_selected.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }) {

                // Volley calls getParams when it builds the request body, so the values are read
                // at send time. Here they are still the ones set in onCreate.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //creating parameters for the request
                    Map<String, String> params = new HashMap<>();
                    //adding parameters to the request
                    params.put("username", checksm);
                    params.put("customer_mob",cus_no);
                    params.put("ben_id",benid);
                    params.put("bank_acc_no",acc);
                    params.put("ifsc",ifsc);
                    params.put("customer_name",cus_name);
                    params.put("ben_name",name);
                    params.put("ben_mob",mob);

                    return params;
                }
            };

            //adding the request to volley
        //Retry Policy
        int socketTimeout = 0;
        // Only the timeout is changed, to 0; the retry count and backoff multiplier keep Volley's
        // defaults.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
            request_queue.get(this).add(stringRequest);
        }
    public void confirmation(View view){

    }
    /**
     * Sends the amount typed into the rupes field to the transfer URL as a payment to this
     * beneficiary. The text is sent as typed with no check on the client, so an empty field sends
     * an empty Amt.
     */
    public void pay(View view){

        e1 = findViewById(R.id.rupes);

        // The amount is read once and captured as final, so edits made while the request is
        // pending do not change what getParams sends.
        final String amt = e1.getText().toString();

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url21 = getString(R.string.transfer);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url21,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            String checkmes = inobject.getString("MESSAGE");

                            // Any status other than "0" shows MESSAGE in a modal dialog with a
                            // single dismiss button, and the screen stays open.
                            if(checkst.equals("0")){
                                Toast.makeText(ben_selected.this, checkmes, Toast.LENGTH_LONG).show();
                            }
                            else{

                                final Dialog dialog = new Dialog(ben_selected.this);
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog);
                                dialog.setCancelable(false);
                                TextView descr = dialog.findViewById(R.id.dialogdesc2);
                                Button refr = dialog.findViewById(R.id.refresh);

                                descr.setText(checkmes);
                                dialog.show();

                                refr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();}});


                            }

                        }
                        catch (JSONException e) {
                            Toast.makeText(ben_selected.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        loading.dismiss();
                        // Failures, including the timeout set below, show a fixed text instead of
                        // Volley's error message.
                        Toast.makeText(ben_selected.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the request
                Map<String, String> params = new HashMap<>();
                //adding parameters to the request
                params.put("username", checksm);
                params.put("customer_mob",cus_no);
                params.put("ben_id",benid);
                params.put("Amt",amt);
                params.put("bank_acc_no",acc);
                params.put("ben_mob",mob);
                params.put("ifsc",ifsc);
                // The customer name goes under "cust_name" here, while verify sends it as
                // "customer_name".
                params.put("cust_name",cus_name);
                params.put("ben_name",name);
                // The transfer mode is fixed; nothing on this screen chooses another.
                params.put("Mode","IMPS");

                return params;
            }
        };

        //adding the request to volley
        //Retry Policy
        // A stalled transfer ends after a minute with the connection message, and is never sent
        // twice.
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        request_queue.get(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. The list is then started again with the same session key,
        // mobile and customer name, so it reloads from the server.
        super.onBackPressed();
        Intent intent = new Intent(ben_selected.this,beneficiary.class);
        intent.putExtra("key",checksm);
        intent.putExtra("mobile",cus_no);
        intent.putExtra("cus_name",cus_name);
        startActivity(intent);
        finish();
    }

/**
 * Layout click handler that only forwards to delete_lk, where the request logic lives.
 */
public void delete(View view){
        delete_lk();
    }

/**
 * Posts the session key, customer mobile and beneficiary id to the ben_del URL. What happens next
 * depends on this beneficiary's otp extra. With "true", a code is needed and control passes to
 * get_otp; with any other value, this reply ends the delete.
 */
private void delete_lk(){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url27 = getString(R.string.ben_del);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url27,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            String checkmes = inobject.getString("MESSAGE");
                            // MESSAGE is toasted before any branch, so it appears on every parsed
                            // reply, and on success it appears again in the dialog.
                            Toast.makeText(ben_selected.this, checkmes, Toast.LENGTH_LONG).show();
                           // The OTP prompt opens whenever the flag is "true", whatever
                           // RESPONSESTATUS says. The status is checked only on the path without
                           // an OTP.
                           if(otp.equals("true")){
                               get_otp();
                           }else{
                               if(checkst.equals("0")){
                                   // On this path a failure adds a fixed "error" toast after the
                                   // server message already shown above.
                                   Toast.makeText(ben_selected.this, "error", Toast.LENGTH_LONG).show();
                               }
                               else{

                                   final Dialog dialog = new Dialog(ben_selected.this);
                                   dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                   dialog.setContentView(R.layout.dialog);
                                   dialog.setCancelable(false);
                                   TextView descr = dialog.findViewById(R.id.dialogdesc2);
                                   Button refr = dialog.findViewById(R.id.refresh);

                                   descr.setText(checkmes);
                                   dialog.show();

                                   refr.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Confirming returns to a freshly loaded list with the
                                           // same three session extras, as the back key and a
                                           // successful OTP check also do.
                                           dialog.dismiss();
                                           Intent intent = new Intent(ben_selected.this,beneficiary.class);
                                           intent.putExtra("key",checksm);
                                           intent.putExtra("mobile",cus_no);
                                           intent.putExtra("cus_name",cus_name);
                                           startActivity(intent);
                                           finish();
                                       }
                                   });

                               }
                           }

                        }
                        catch (JSONException e) {
                            Toast.makeText(ben_selected.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        loading.dismiss();
                        Toast.makeText(ben_selected.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the request
                Map<String, String> params = new HashMap<>();
                //adding parameters to the request
                params.put("username", checksm);
                params.put("customer_mob",cus_no);
                params.put("ben_id",benid);

                return params;
            }
        };

        //adding the request to volley
        //Retry Policy
        int socketTimeout = 0;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        request_queue.get(this).add(stringRequest);
    }

    /**
     * Prompts for the OTP that confirms deletion. The progress dialog stays up behind the prompt
     * until it closes.
     */
    private void get_otp(){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter OTP");

        final EditText input = new EditText(this);
        // The code field hides its text like a password while it is typed.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed text is stored in the check_otp field and also passed to check. Empty
                // input is sent as it is, because nothing here checks length or digits.
                check_otp = input.getText().toString();
                loading.dismiss();
                check(check_otp);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loading.dismiss();
                dialog.cancel();
            }
        });
        // Back or a tap outside closes the prompt without a button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loading.dismiss();
            }
        });

        builder.show();
    }
    /**
     * Posts the code with the session key, customer mobile and beneficiary id to the delbenver
     * URL. The parameter shadows the field of the same name, so the anonymous getParams sends the
     * parameter's value.
     */
    private void check(final String check_otp){

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url27 = getString(R.string.delbenver);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url27,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            String checkmes = inobject.getString("MESSAGE");

                            if(checkst.equals("0")){
                                Toast.makeText(ben_selected.this, checkmes, Toast.LENGTH_LONG).show();
                            }
                            else{
                                // Both status branches toast MESSAGE, and only a non-zero status
                                // can go on to leave the screen.
                                Toast.makeText(ben_selected.this, checkmes, Toast.LENGTH_LONG).show();

                                // The screen closes only when MESSAGE matches this exact text. Any
                                // other non-zero reply leaves the user on this screen.
                                if(checkmes.equals("Beneficiary account removed")){
                                    Intent intent = new Intent(ben_selected.this,beneficiary.class);
                                    intent.putExtra("key",checksm);
                                    intent.putExtra("mobile",cus_no);
                                    intent.putExtra("cus_name",cus_name);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        }
                        catch (JSONException e) {
                            Toast.makeText(ben_selected.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        loading.dismiss();
                        Toast.makeText(ben_selected.this, "connection problem !", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the request
                Map<String, String> params = new HashMap<>();
                //adding parameters to the request
                params.put("username", checksm);
                params.put("customer_mob",cus_no);
                params.put("ben_id",benid);
                params.put("otp",check_otp);

                return params;
            }
        };

        //adding the request to volley
        //Retry Policy
        int socketTimeout = 0;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        request_queue.get(this).add(stringRequest);
    }
}
