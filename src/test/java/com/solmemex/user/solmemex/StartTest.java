package com.solmemex.user.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 6: start, login, forgotten password, home, password change, profile. */
public class StartTest extends AppTest {

    static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    @Test
    public void splashRoutesToLoginOrHome() {
        Intent next = shadowOf(start(splash.class)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9.9.7", next.getStringExtra("check"));

        login().edit().putString("Unam", "RT3001").putString("stts", "loged_in").commit();
        next = shadowOf(start(splash.class)).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("RT3001", next.getStringExtra("username"));
    }

    @Test
    public void loginSavesItAndOpensHome() {
        MainActivity screen = follow(start(splash.class), MainActivity.class);
        type(screen, R.id.login_user, "RT3001");
        type(screen, R.id.login_pass, "rt3001");
        click(screen, "Login");
        answered();

        assertEquals("RT3001", login().getString("Unam", null));
        assertEquals("rt3001", login().getString("Pasw", null));
        assertEquals("loged_in", login().getString("stts", null));
        Main2Activity home = follow(screen, Main2Activity.class);
        answered();
        assertEquals("Chand Mobiles", text(home, R.id.home_name));
        assertTrue(text(home, R.id.home_bal).contains("5000"));
    }
}
