/*
 * Creates a user account from a name, a mobile number and a designation picked in a spinner.
 * onCreate takes the username from the "key" extra and calls load(), which posts it to the
 * addusertype URL and fills the spinner's list. add_acc then posts the username, name, mobile and
 * selected designation to the create_acc URL and shows the server's MESSAGE in a dialog. The
 * nested Background task is a second way to build the same list. It uses a plain HTTP GET on a
 * worker thread and puts a leading "Type" entry before the designations.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adduser extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Values captured in add_acc and read later by its getParams; strtype is the spinner's
     * selected text.
     */
    String checksm, name, num, strtype;
    String jsonurl;
    ArrayAdapter<String> add;
    /**
     * Backing list of the spinner adapter; load() appends each designation to it.
     */
    List<String> arrylist;
    Spinner depa;
    Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addacc);
        arrylist = new ArrayList<>();
        depa = findViewById(R.id.type);

        // Requires a "key" extra. It is the username sent with both the load and the create
        // requests.
        checksm = getIntent().getExtras().getString("key");
        jsonurl = getString(R.string.addusertype);
        load();
    }

    /**
     * Handler for the create button (the View argument is not read). Its progress dialog is
     * dismissed on every path: the early return, the response and the error.
     */
    public void add_acc(View view) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();

        // Final so the response listener and the dialog's button listener can reach these views
        // after this method returns.
        final TextView t1 = findViewById(R.id.messa);
        final EditText ed1 = findViewById(R.id.addacname);
        final EditText ed2 = findViewById(R.id.addacmb);
        name = ed1.getText().toString();
        num = ed2.getText().toString();
        // getSelectedItem() returns null while the spinner has no items, that is until load() has
        // filled it, and then there is no designation to send.
        if (depa.getSelectedItem() == null) {
            loading.dismiss();
            Toast.makeText(adduser.this, "error", Toast.LENGTH_LONG).show();
            return;
        }
        strtype = depa.getSelectedItem().toString();
        String url11 = getString(R.string.create_acc);
        StringRequest str =
                new StringRequest(Request.Method.POST, url11, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject = jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            String checkmes = inobject.getString("MESSAGE");
                            // The dialog is shown unless both name and mobile were blank. E.g.
                            // name "" and mobile "9000000000" still shows it; both empty shows
                            // nothing after the progress dialog closes.
                            if (!name.equals("") || !num.equals("")) {
                                // Both branches show MESSAGE in the same styled dialog, and its
                                // button clears the two inputs. Only the accepted branch also
                                // writes MESSAGE into the messa text view.
                                if (checkst.equals("0")) {
                                    dialog = new Dialog(adduser.this);
                                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog);
                                    dialog.setCancelable(false);
                                    TextView descr = dialog.findViewById(R.id.dialogdesc2);
                                    Button fresh = dialog.findViewById(R.id.refresh);
                                    descr.setText(checkmes);
                                    dialog.show();
                                    fresh.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            ed1.setText("");
                                            ed2.setText("");
                                        }
                                    });
                                } else {
                                    dialog = new Dialog(adduser.this);
                                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog);
                                    dialog.setCancelable(false);
                                    TextView descr = dialog.findViewById(R.id.dialogdesc2);
                                    Button fresh = dialog.findViewById(R.id.refresh);
                                    descr.setText(checkmes);
                                    dialog.show();
                                    fresh.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            ed1.setText("");
                                            ed2.setText("");
                                        }
                                    });
                                    t1.setText(checkmes);
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(adduser.this, "error!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(adduser.this, "connection problem", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("username", checksm);
                        map.put("name", name);
                        map.put("mobile", num);
                        map.put("dsgn", strtype);
                        return map;
                    }

                };
        // Only this request in the file sets its own retry policy: a 0 ms initial timeout with
        // Volley's default retry count and backoff multiplier. load() keeps Volley's default
        // policy.
        str.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        request_queue.get(this).add(str);
    }

    /**
     * No-op: the designation is read with getSelectedItem when the button is pressed, not tracked
     * on selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fills the spinner from the "designation" field of each entry in "data". On status "0", a
     * parse error or a network error the spinner stays empty.
     */
    private void load() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url9 = getString(R.string.addusertype);
        StringRequest str = new StringRequest (Request.Method.POST,url9,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("server");
                            JSONObject inobject= jsonArray.getJSONObject(0);
                            String checkst = inobject.getString("RESPONSESTATUS");
                            // Only "0" and "1" are handled. Any other status closes the progress
                            // dialog and changes nothing else.
                            if (checkst.equals("0")){
                                Toast.makeText(adduser.this,"error",Toast.LENGTH_LONG).show();
                            }
                            else if (checkst.equals("1")){
                                JSONArray inside = inobject.getJSONArray("data");
                                // Every entry must have "designation". Otherwise getString throws
                                // part way through, the entries added so far stay in arrylist, the
                                // adapter is never set, and the spinner stays empty.
                                for (int i = 0; i < inside.length(); i++) {
                                    JSONObject jsonObject2 = inside.getJSONObject(i);
                                    String type = jsonObject2.getString("designation");
                                    arrylist.add(type);
                                }
                                String[] stringArray = new String[arrylist.size()];
                                arrylist.toArray(stringArray);
                                depa.setOnItemSelectedListener(adduser.this);
                                // The adapter wraps arrylist itself. The spinner selects the first
                                // designation by default, so add_acc sends that one unless the
                                // user picks another.
                                add = new ArrayAdapter<String>(adduser.this, android.R.layout.simple_spinner_item, arrylist);
                                add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                depa.setAdapter(add);
                            }

                        }catch (JSONException e){
                            Toast.makeText(adduser.this,"error!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(adduser.this, "connection problem", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("username",checksm);

                return map;
            }

        };request_queue.get(this).add(str);

    }

    /**
     * Fetches the designation list with a GET on a worker thread and fills the spinner on the main
     * thread. Its own fields shadow the activity's list, adapter, spinner and URL. The spinner is
     * looked up with findViewById when the task is constructed, so it must be created after
     * setContentView.
     */
    public class Background extends AsyncTask<Void, Void, String> {
        String Json;
        String jsonurl;
        List<String> arrylist;
        /**
         * Built at construction time, shown in onPreExecute and dismissed first thing in
         * onPostExecute.
         */
        ProgressDialog loading = new ProgressDialog(adduser.this);
        Spinner depa = findViewById(R.id.type);

        ArrayAdapter<String> add;

        /**
         * Takes the full URL to fetch; the list starts empty and is filled in onPreExecute.
         */
        Background(String addusertype) {
            jsonurl = addusertype;
            arrylist = new ArrayList<>();

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The connection uses HttpURLConnection's default GET. A bad URL or an I/O failure
                // is caught below, and the task then returns null.
                URL url = new URL(jsonurl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                // Json is reused as the line buffer. Each line is re-joined with "\n" and the
                // whole text is trimmed at the end.
                while ((Json = bufferedReader.readLine()) != null) {
                    stringBuilder.append(Json + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return stringBuilder.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Added before any designation, so "Type" is the first item and the default selection
            // once the adapter is set.
            arrylist.add("Type");
            loading.setMessage("\tLoading...");
            loading.setCancelable(false);
            loading.show();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                loading.dismiss();
                // doInBackground returns null when the fetch failed.
                if (result == null) return;
                JSONObject result2 = new JSONObject(result);

                JSONArray jarray = result2.getJSONArray("server");
                JSONObject inobject= jarray.getJSONObject(0);
                String checkst = inobject.getString("RESPONSESTATUS");
                // Only status "1" fills the spinner. Any other status leaves it as it was, with no
                // message.
                if (checkst.equals("1")){

                    JSONArray data = inobject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject2 = data.getJSONObject(i);
                        String type = jsonObject2.getString("designation");
                        arrylist.add(type);
                    }
                    String[] stringArray = new String[arrylist.size()];
                    arrylist.toArray(stringArray);
                    depa.setOnItemSelectedListener(adduser.this);
                    add = new ArrayAdapter<String>(adduser.this, android.R.layout.simple_spinner_item, arrylist);
                    add.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    depa.setAdapter(add);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
