/*
 * Submits a name and pin code for the number passed in the "no" extra, along with the "key" extra,
 * to the URL in R.string.cus_add. onCreate must store both extras before dmrget runs, since
 * getParams sends them as "username" and "mobile". dmrget reads the two inputs into final locals
 * captured by the request, shows a progress dialog that can't be cancelled and queues the POST. On
 * success it shows MESSAGE and restarts the screen with the same extras. A "0" status, a parse
 * error or a network failure shows a toast and leaves the screen as it is.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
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

public class getdetail extends Activity {

    /**
     * checksm holds the "key" extra and num holds the "no" extra; both go out with every submit.
     */
    String checksm;
    String num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_get);
        Bundle extras=getIntent().getExtras();
        checksm=extras.getString("key");
        num=extras.getString("no");


    }

    public void dmrget(View view){
        EditText rde1=findViewById(R.id.get_name);
        EditText rde2=findViewById(R.id.get_pin);
        // Copied into finals so the anonymous request can send the values as they were when the
        // button was pressed.
        final String rd1=rde1.getText().toString();
        final String rd2=rde2.getText().toString();
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        final StringRequest str;

        String url8 = getString(R.string.cus_add);

        str = new StringRequest(Request.Method.POST, url8, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                // The dialog is built with cancel disabled, so its refresh control closes it.
                if(response.equalsIgnoreCase("Invalid-Login")){
                    final Dialog dialog = new Dialog(getdetail.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    dialog.setCancelable(false);
                    TextView descr = dialog.findViewById(R.id.dialogdesc2);
                    TextView fresh = dialog.findViewById(R.id.refresh);
                    descr.setText("Service Under Maintenance !");
                    dialog.show();
                    fresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }
                // After the dialog above, the body still reaches this parse, and a bare
                // "Invalid-Login" isn't JSON, so the "error!" toast also shows.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server");
                    JSONObject inobject =  jsonArray.getJSONObject(0);


                    String checkst = inobject.getString("RESPONSESTATUS");
                    String checkmes = inobject.getString("MESSAGE");


                    // Any status other than "0" counts as success and restarts the screen.
                    if (checkst.equals("0")) {

                        Toast.makeText(getdetail.this,  checkmes, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getdetail.this, checkmes, Toast.LENGTH_LONG).show();
                        // The restarted screen reads the same "key" and "no".
                        Intent intent = new Intent(getdetail.this, getdetail.class);
                        intent.putExtra("key", checksm);
                        intent.putExtra("no", num);
                        startActivity(intent);
                        finish();

                    }


                } catch (JSONException je) {
                    Toast.makeText(getdetail.this, "error!", Toast.LENGTH_LONG).show();
                    je.printStackTrace();

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();

                Toast.makeText(getdetail.this, "connection problem !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these four pairs into the POST body when it sends the
                // request.
                Map<String, String> map = new HashMap<String, String>();
                map.put("username",checksm);
                map.put("mobile",num);
                map.put("name",rd1);
                map.put("pincode",rd2);

                return map;
            }
        };

        // The queued request keeps the dialog up until one of its listeners runs.
        request_queue.get(this).add(str);


    }

}
