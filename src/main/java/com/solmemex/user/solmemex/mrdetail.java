/*
 * Shows the name, pin and amount passed in by the caller. On next(), it opens the beneficiary
 * screen with the user name, the mobile number and the customer name.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public class mrdetail extends Activity {
    String checksm,name,no,pin,avail;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.dmr_recog);
        TextView ed1 = findViewById(R.id.reco_nam);
        TextView ed2 = findViewById(R.id.reco_pin);
        TextView ed3 = findViewById(R.id.reco_amt);

        Intent in = getIntent();
        Bundle bundle = in.getExtras();

        name = bundle.getString("name");
        no = bundle.getString("no");
        pin = bundle.getString("pin");
        avail = bundle.getString("amt");
        checksm = bundle.getString("key");

        ed1.setText(name);
        ed2.setText(pin);
        // The amount is shown after a currency sign and a space, exactly as received.
        ed3.setText("\u20b9 "+avail);
    }

    public void next(View view) {
        Intent in = new Intent(mrdetail.this,beneficiary.class);
        in.putExtra("key",checksm);
        // The value received as "no" is forwarded under the different key "mobile", and name under
        // "cus_name".
        in.putExtra("mobile",no);
        in.putExtra("cus_name",name);
        startActivity(in);
    }
}
