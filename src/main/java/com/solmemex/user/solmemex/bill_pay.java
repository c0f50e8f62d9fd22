/*
 * Offers three bill categories and opens prelist for the chosen one. It passes the session key,
 * the category name and the balance received from the launching intent. The activity is not
 * finished, so the back key returns here.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class bill_pay extends Activity {

    String bal,checksmm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_op);

        Bundle k = this.getIntent().getExtras();

        checksmm = k.getString("key");
        bal = k.getString("bal");
    }

    /**
     * The category strings differ in case ("Electricity", "gas", "Insurance") and are passed to
     * prelist exactly as written.
     */
    public void elec_list(View view){
        Intent intent = new Intent(bill_pay.this,prelist.class);
        intent.putExtra("key",checksmm);
        intent.putExtra("cat","Electricity");
        intent.putExtra("bal",bal);
        startActivity(intent);
    }
    public void gass(View view){
        Intent intent = new Intent(bill_pay.this,prelist.class);
        intent.putExtra("key",checksmm);
        intent.putExtra("cat","gas");
        intent.putExtra("bal",bal);
        startActivity(intent);
    }
    public void insur(View view){
        Intent intent = new Intent(bill_pay.this,prelist.class);
        intent.putExtra("key",checksmm);
        intent.putExtra("cat","Insurance");
        intent.putExtra("bal",bal);
        startActivity(intent);
    }

}
