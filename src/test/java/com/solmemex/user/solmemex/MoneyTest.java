/*
 * Runs the money transfer flow against the test server. It covers looking a customer up from the
 * home screen, registering, listing and adding beneficiaries with an OTP step, verifying,
 * transferring and deleting. Helpers create the customer and a confirmed beneficiary by posting
 * directly, taking the OTP the server prints to the console through sms. Several tests use serve
 * to replace the server with a fixed text, HTML or nothing, then check the toast or dialog each
 * screen shows.
 */
package com.solmemex.user.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 to 17: customer look-up and registration, beneficiaries, verification and transfer. */
public class MoneyTest extends AppTest {

    /**
     * The customer mobile every test uses; registration and look-up both key on it.
     */
    static final String CUSTOMER = "9000000001";

    static void customer() throws Exception {
        post("cus_add", "username", "RT3001", "mobile", CUSTOMER, "name", "Ravi", "pincode", "560001");
    }

    /** A confirmed beneficiary of the customer, as addben leaves it; its id. */
    String beneficiaryAdded() throws Exception {
        String reply = post("ben_add", "username", "RT3001", "customer_mob", CUSTOMER, "ben_name", "Ravi K",
                "ben_mob", "9000000002", "bank_acno", "123456789012", "ifsc", "SBIN0001234");
        // Keeps only the digits of BENEFICIARYID. When the key is absent, replaceAll returns the
        // whole reply unchanged.
        String id = reply.replaceAll(".*\"BENEFICIARYID\":\"(\\d+)\".*", "$1");
        // Confirms with the last OTP the server printed, as addben does once the user types it.
        post("addbenver", "username", "RT3001", "customer_mob", CUSTOMER, "ben_id", id, "otp", sms("your OTP is"));
        return id;
    }

    static beneficiary list() {
        beneficiary screen = start(beneficiary.class, "key", "RT3001", "mobile", CUSTOMER, "cus_name", "Ravi");
        answered();
        return screen;
    }

    static ben_selected selected(beneficiary list) {
        // Lays the list out so row 0 is bound, then clicks that row to open the beneficiary.
        list(list, R.id.recycler_ben).findViewHolderForAdapterPosition(0).itemView.performClick();
        return follow(list, ben_selected.class);
    }

    static void answerOtp(String otp) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(otp);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answered();
    }

    static Main2Activity lookUp() {
        Main2Activity home = StartTest.home("RT3001");
        type(home, R.id.cus_mob, CUSTOMER);
        // The button runs Main2Activity.money, which posts the typed mobile.
        click(home, "Money transfer");
        answered();
        return home;
    }

    @Test
    public void newCustomerIsRegisteredThenFound() {
        Main2Activity home = lookUp();
        // The first look-up finds no customer, so status 0 opens getdetail.
        getdetail register = follow(home, getdetail.class);
        type(register, R.id.get_name, "Ravi");
        type(register, R.id.get_pin, "560001");
        click(register, "Register");
        answered();
        assertEquals("Customer Ravi registered", toast());
        // After registering, getdetail starts itself again; registering the same data a second
        // time is refused.
        getdetail again = follow(register, getdetail.class);
        type(again, R.id.get_name, "Ravi");
        type(again, R.id.get_pin, "560001");
        click(again, "Register");
        answered();
        assertEquals("Customer already registered", toast());

        home = lookUp();
        mrdetail found = follow(home, mrdetail.class);
        assertEquals("Ravi", text(found, R.id.reco_nam));
        assertEquals("560001", text(found, R.id.reco_pin));
        // The look-up's limit of 25000 is shown with the rupee sign.
        assertEquals("₹ 25000", text(found, R.id.reco_amt));
    }

    @Test
    public void maintenanceReplyIsShownEachTime() throws Exception {
        getdetail register = start(getdetail.class, "key", "RT3001", "no", CUSTOMER);
        addben add = start(addben.class, "key", "RT3001", "mobile", CUSTOMER, "cus_name", "Ravi");
        // Both screens start before the server is replaced, so only the button requests receive
        // the fixed text.
        serve("Invalid-Login");
        click(register, "Register");
        answered();
        assertEquals("Service Under Maintenance !", dialogText(R.id.dialogdesc2));
        RechargeTest.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Runs twice to show the maintenance dialog appears again after it has been dismissed.
        for (int i = 0; i < 2; i++) {
            click(add, "Add beneficiary");
            answered();
            assertEquals("Service Under Maintenance !", dialogText(R.id.dialogdesc2));
            RechargeTest.dismiss();
        }
    }

    @Test
    public void failedOtpCheckLeavesTheAddScreenUsable() throws Exception {
        addben screen = start(addben.class, "key", "RT3001", "mobile", CUSTOMER, "cus_name", "Ravi");
        // A reply with status 1 and a beneficiary id makes addben ask for the OTP.
        String asks = "{\"server\":[{\"RESPONSESTATUS\":\"1\",\"MESSAGE\":\"OTP sent\",\"BENEFICIARYID\":\"7\"}]}";
        serve(asks);
        click(screen, "Add beneficiary");
        answered();
        // The OTP check then receives HTML, which fails JSON parsing and shows "error!". In the
        // second round no server answers, so it shows "connection problem !".
        serve("<html>busy</html>");
        answerOtp("123456");
        assertEquals("error!", toast());

        serve(asks);
        click(screen, "Add beneficiary");
        answered();
        serve(null);
        answerOtp("123456");
        assertEquals("connection problem !", toast());
    }

    @Test
    public void beneficiariesOfTheCustomer() throws Exception {
        customer();
        beneficiaryAdded();
        mrdetail found = start(mrdetail.class, "name", "Ravi", "no", CUSTOMER, "pin", "560001", "amt", "25000", "key", "RT3001");
        click(found, "Beneficiaries");
        beneficiary screen = follow(found, beneficiary.class);
        answered();
        RecyclerView rows = list(screen, R.id.recycler_ben);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ravi K", row(rows, 0, R.id.ben_nam));
        assertEquals("Acc No: 123456789012", row(rows, 0, R.id.ben_no));
        assertEquals("Bank: State Bank of India", row(rows, 0, R.id.ben_stock));
    }

    @Test
    public void beneficiaryAddedOnceTheOtpIsRight() throws Exception {
        customer();
        beneficiary before = list();
        click(before, "Add beneficiary");
        addben screen = follow(before, addben.class);
        type(screen, R.id.adben_nam, "Meena");
        type(screen, R.id.adben_mb, "9000000003");
        type(screen, R.id.adben_acc, "987654321098");
        type(screen, R.id.adben_ifsc, "HDFC0000456");
        click(screen, "Add beneficiary");
        answered();

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        answerOtp("000000");
        assertEquals("Wrong OTP, enter it again", toast());
        // A wrong code shows a toast and opens a fresh prompt rather than reusing the first one.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        answerOtp(sms("your OTP is"));
        assertEquals("Beneficiary added successfully", toast());

        beneficiary after = follow(screen, beneficiary.class);
        answered();
        assertEquals("Meena", row(list(after, R.id.recycler_ben), 0, R.id.ben_nam));
    }

    @Test
    public void verifyThenTransferToABeneficiary() throws Exception {
        customer();
        beneficiaryAdded();
        ben_selected screen = selected(list());
        click(screen, "Verify");
        answered();
        assertEquals("Ravi Kumar", dialogText(R.id.dialogdesc23));
        // Confirming copies the verified name into the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("Ravi Kumar", text(screen, R.id.bene_name));

        type(screen, R.id.rupes, "1000");
        click(screen, "Transfer");
        answered();
        assertTrue(dialogText(R.id.dialogdesc2).startsWith("Transferred 1000 to Ravi K by IMPS"));
        // After a transfer of 1000 the DMR stock is 7000, so the following 8000 exceeds it.
        assertTrue(post("detail", "username", "RT3001").contains("\"dmr_stock\":\"7000\""));

        type(screen, R.id.rupes, "8000");
        click(screen, "Transfer");
        answered();
        assertEquals("Insufficient DMR balance", toast());
        serve("<html>busy</html>");
        click(screen, "Transfer");
        answered();
        assertEquals("error!", toast());
    }

    @Test
    public void deleteAsksForTheOtpWhereTheListSaysSo() throws Exception {
        customer();
        beneficiaryAdded();
        ben_selected screen = selected(list());
        click(screen, "Delete");
        answered();
        assertEquals("Beneficiary account removed", dialogText(R.id.dialogdesc2));
        // refresh returns to the beneficiary list, carrying the customer name.
        ShadowDialog.getLatestDialog().findViewById(R.id.refresh).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals("Ravi", back.getStringExtra("cus_name"));

        // After a transfer to a fresh beneficiary, Delete opens an OTP prompt instead of removing
        // it at once.
        post("transfer", "username", "RT3001", "customer_mob", CUSTOMER, "ben_id", beneficiaryAdded(), "Amt", "100", "Mode", "IMPS");
        screen = selected(list());
        click(screen, "Delete");
        // Waits for the latest alert to be the OTP prompt rather than a progress dialog.
        // Cancelling the prompt must leave the screen able to ask again.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        answered();
        click(screen, "Delete");
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        answerOtp(sms("your OTP is"));
        assertEquals("Beneficiary account removed", toast());
        beneficiary after = follow(screen, beneficiary.class);
        answered();
        assertEquals(0, list(after, R.id.recycler_ben).getAdapter().getItemCount());
    }
}
