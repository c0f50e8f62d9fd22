/*
 * Shows the account details passed in the intent (name, account id, mobile, type and stock
 * balance) in five text views, with no network calls.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

public class profile extends Activity {

    String user,name,mob,stock,type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        // The extras keys are "user", "name", "mb", "typ" and "bal". An absent key leaves its view
        // blank, because setText(null) shows empty text.
        Bundle extras = getIntent().getExtras();

        user = extras.getString("user");
        name = extras.getString("name");
        mob = extras.getString("mb");
        type = extras.getString("typ");
        stock = extras.getString("bal");

        TextView prof_name=findViewById(R.id.prof_name);
        TextView prof_acc=findViewById(R.id.prof_acc);
        TextView prof_mob=findViewById(R.id.prof_mob);
        TextView prof_type=findViewById(R.id.prof_type);
        TextView prof_stock=findViewById(R.id.prof_st);

        prof_name.setText(name);
        prof_acc.setText(user);
        prof_mob.setText(mob);
        prof_type.setText(type);
        prof_stock.setText(stock);

    }
}
