/*
 * Acts as a menu screen: each public method is a click handler that opens another activity and
 * passes along the user name received under "key". userlist() and stockreport() also pass the
 * account type. When that type is "Retailer", they show a toast instead of opening anything.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

public class more extends Activity {
    /**
     * Both come from the launching intent's extras; type is compared against "Retailer" to gate
     * two of the menu entries.
     */
    String checksm,type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_main3);

        Intent in = getIntent();
        Bundle bundle = in.getExtras();

        checksm = bundle.getString("key");
        type= bundle.getString("type");
    }

    public void addaccc(View view) {
        Intent in = new Intent(more.this, adduser.class);
        in.putExtra("key",checksm);
        startActivity(in);
    }

    public void userlist(View view) {

        // The check is an exact, case-sensitive match, so any other type value, including a
        // differently cased one, is let through.
        if(type.equals("Retailer"))
        {
            Toast.makeText(more.this, "You Are Not Authorized !", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Gated entries forward the type alongside the key.
            Intent in = new Intent(more.this,user_list.class);
            in.putExtra("key",checksm);
            in.putExtra("type",type);
            startActivity(in);

        }

    }

    public void mycomision(View view) {

        Intent in = new Intent(more.this,comission.class);
        in.putExtra("key",checksm);
        startActivity(in);
    }

    public void purchase(View view) {

        Intent in = new Intent(more.this,purchase.class);
        in.putExtra("key",checksm);
        startActivity(in);
    }

    public void stockreport(View view) {

        if(type.equals("Retailer"))
        {
            Toast.makeText(more.this, "You Are Not Authorized !", Toast.LENGTH_LONG).show();
        }
        else {
            Intent in = new Intent(more.this,stockreport.class);
            in.putExtra("key",checksm);
            in.putExtra("type",type);
            startActivity(in);

        }
    }

    public void ledger(View view) {

        // Ungated entries like this one forward only the key.
        Intent in = new Intent(more.this,ledger.class);
        in.putExtra("key",checksm);
        startActivity(in);
    }

    public void payment_list(View view) {
        Intent in = new Intent(more.this, payment_lis.class);
        in.putExtra("key",checksm);
        startActivity(in);
    }

    public void pay_req(View view) {

        Intent in = new Intent(more.this, pay_req.class);
        in.putExtra("key",checksm);
        startActivity(in);
    }

    public void rechReport(View view) {

        Intent in = new Intent(more.this, rech_list2.class);
        in.putExtra("key",checksm);
        startActivity(in);
    }
}
