/*
 * Launch screen with no layout of its own: it reads the "Login" preferences and, when "stts"
 * equals "loged_in", opens Main2Activity with the stored username, otherwise MainActivity. Both
 * intents carry the installed versionName under "check", and the splash then finishes itself.
 */
package com.solmemex.user.solmemex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

public class splash extends AppCompatActivity {
    EditText t1;
    EditText t2;
    String username;
    String pass;
    String version="1.0";
    Dialog dialog;
    String site="";
    String checker="loged_in";
    String ched="0";
    String key;
    String err="connection problem";
    Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This local hides the version field, so the intents carry the installed versionName
        // rather than "1.0".
        String version = info.versionName;
        SharedPreferences sp1 = getSharedPreferences("Login", MODE_PRIVATE);
        String unm=sp1.getString("Unam",null);
        String stat=sp1.getString("stts",null);
        // Calling equals on checker means a missing "stts" (null) is simply false and leads to
        // MainActivity.
        if (checker.equals(stat)){
            username=unm;
            ched="1";
            Intent intent=new Intent(splash.this, Main2Activity.class) ;
            intent.putExtra("check",version);
            intent.putExtra("username",username);
            startActivity(intent);
        }
        else {
            Intent intent=new Intent(splash.this,MainActivity.class) ;
            intent.putExtra("check",version);
            startActivity(intent);
        }
        // Finishing right after starting the next screen keeps Back from returning to this one.
        finish();
    }
}
