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
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 6: start, login, forgotten password, home, password change, profile. */
public class StartTest extends AppTest {

    static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    static MainActivity logIn(MainActivity screen, String user, String password) {
        type(screen, R.id.login_user, user);
        type(screen, R.id.login_pass, password);
        click(screen, "Login");
        answered();
        return screen;
    }

    static Main2Activity home(String user) {
        Main2Activity home = start(Main2Activity.class, "username", user, "check", "9.9.7");
        answered();
        return home;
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
        MainActivity screen = logIn(follow(start(splash.class), MainActivity.class), "RT3001", "rt3001");

        assertEquals("RT3001", login().getString("Unam", null));
        assertEquals("rt3001", login().getString("Pasw", null));
        assertEquals("loged_in", login().getString("stts", null));
        Main2Activity home = follow(screen, Main2Activity.class);
        answered();
        assertEquals("Chand Mobiles", text(home, R.id.home_name));
        assertTrue(text(home, R.id.home_bal).startsWith("₹ 5000"));
    }

    @Test
    public void refusedOrUnansweredLoginSavesNothing() throws Exception {
        MainActivity screen = logIn(start(MainActivity.class), "RT3001", "wrong");
        assertEquals("Wrong username or password", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        serve(null);
        logIn(screen, "RT3001", "rt3001");
        assertEquals("connection problem", toast());
        assertNull(login().getString("stts", null));
    }

    @Test
    public void forgottenPasswordIsSentToTheRegisteredMobile() {
        MainActivity screen = start(MainActivity.class);
        click(screen, "Forgot password");
        forget forgot = follow(screen, forget.class);
        type(forgot, R.id.editText, "9800000003");
        click(forgot, "Send new password");
        answered();

        assertEquals("New password sent to your registered mobile", toast());
        follow(forgot, forget.class);
        logIn(start(MainActivity.class), "RT3001", sms("your new password is"));
        assertEquals("loged_in", login().getString("stts", null));
    }

    @Test
    public void homeOpensEachJobWithWhatItReads() {
        Main2Activity home = home("DS2001");
        String[][] buttons = {
                {"Prepaid", "prelist", "key", "DS2001", "cat", "prepaid", "bal", "20000"},
                {"Postpaid", "prelist", "cat", "postpaid"},
                {"DTH", "prelist", "cat", "DTH"},
                {"Bill payment", "bill_pay", "key", "DS2001", "bal", "20000"},
                {"Check status", "check_status", "key", "DS2001"},
                {"Recharge report", "rech_list", "key", "DS2001"},
                {"Stock transfer", "stock_trans", "key", "DS2001"},
                {"Change password", "passchan", "key", "DS2001"},
                {"More", "more", "key", "DS2001", "type", "Distributor"},
        };
        for (String[] b : buttons) {
            click(home, b[0]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(b[0], "com.solmemex.user.solmemex." + b[1], next.getComponent().getClassName());
            for (int i = 2; i < b.length; i += 2) assertEquals(b[0], b[i + 1], next.getStringExtra(b[i]));
        }
    }

    @Test
    public void passwordChangeClearsTheSavedLogin() {
        login().edit().putString("Unam", "RT3001").putString("stts", "loged_in").commit();
        Main2Activity home = home("RT3001");
        click(home, "Change password");
        passchan screen = follow(home, passchan.class);
        type(screen, R.id.old, "rt3001");
        type(screen, R.id.new_pass, "fresh123");
        type(screen, R.id.cnfrm_passwrd, "fresh123");
        click(screen, "Change password");
        answered();

        assertEquals("Password Successfully Changed !", toast());
        assertEquals("", login().getString("stts", null));
        assertEquals("", login().getString("Unam", null));
        logIn(follow(screen, MainActivity.class), "RT3001", "fresh123");
        assertEquals("loged_in", login().getString("stts", null));
    }

    @Test
    public void passwordChangeRefusals() {
        passchan screen = start(passchan.class, "key", "RT3001");
        type(screen, R.id.old, "rt3001");
        type(screen, R.id.new_pass, "fresh123");
        type(screen, R.id.cnfrm_passwrd, "fresh124");
        click(screen, "Change password");
        assertEquals("password mismatch", toast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        type(screen, R.id.old, "wrong");
        type(screen, R.id.cnfrm_passwrd, "fresh123");
        click(screen, "Change password");
        answered();
        assertEquals("Old password is wrong", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheUser() {
        Main2Activity home = home("RT3001");
        click(home, "Profile");
        profile screen = follow(home, profile.class);
        assertEquals("Chand Mobiles", text(screen, R.id.prof_name));
        assertEquals("RT3001", text(screen, R.id.prof_acc));
        assertEquals("9800000003", text(screen, R.id.prof_mob));
        assertEquals("Retailer", text(screen, R.id.prof_type));
        assertEquals("5000", text(screen, R.id.prof_st));
    }
}
