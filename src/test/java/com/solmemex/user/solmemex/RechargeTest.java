package com.solmemex.user.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 to 13: recharges, bills, plans, status, reports and tickets. */
public class RechargeTest extends AppTest {

    static prpaid recharge(prpaid screen, String number, String amount) {
        type(screen, R.id.mbno, number);
        type(screen, R.id.price, amount);
        click(screen, "Recharge");
        answered();
        return screen;
    }

    static void dismiss() {
        ShadowDialog.getLatestDialog().findViewById(R.id.refresh).performClick();
    }

    static void pickDates(Activity screen) {
        for (String which : new String[] {"From", "To"}) {
            click(screen, which);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void recharges(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            post("do_rech", "username", "RT3001", "operator", "1", "number", "98765432" + (10 + i), "amount", String.valueOf(10 + i));
        }
    }

    @Test
    public void mobileRechargeFromTheOperatorList() {
        Main2Activity home = StartTest.home("RT3001");
        click(home, "Prepaid");
        prelist operators = follow(home, prelist.class);
        answered();
        RecyclerView rows = list(operators, R.id.recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Airtel", row(rows, 0, R.id.header));
        assertEquals("(DOWN)", row(rows, 2, R.id.stater));
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        rows.getAdapter().notifyDataSetChanged();
        first.performClick();
        assertNull(shadowOf(operators).getNextStartedActivity());
        list(operators, R.id.recycler).findViewHolderForAdapterPosition(0).itemView.performClick();
        prpaid screen = follow(operators, prpaid.class);

        recharge(screen, "9876543210", "100");
        assertEquals("Recharge Successful !", dialogText(R.id.dialogdesc2));
        assertEquals("₹ 4900", text(screen, R.id.prebal));
        dismiss();
        recharge(screen, "9876543211", "250");
        assertEquals("₹ 4650", text(screen, R.id.prebal));
    }

    @Test
    public void rechargeRefusals() throws Exception {
        prpaid down = start(prpaid.class, "key", "RT3001", "op_id", "3", "name", "Vi", "bal", "5000", "cat", "prepaid", "stat", "Stop");
        assertEquals("(DOWN)", text(down, R.id.statt));
        recharge(down, "9876543210", "100");
        assertEquals("Vi is down, try later", dialogText(R.id.dialogdesc2));

        prpaid screen = start(prpaid.class, "key", "RT3001", "op_id", "1", "name", "Airtel", "bal", "5000", "cat", "prepaid", "stat", "Start");
        recharge(screen, "9876543210", "5001");
        assertEquals("Insufficient balance", dialogText(R.id.dialogdesc2));
        assertEquals("₹ 5000", text(screen, R.id.prebal));

        int dialogs = ShadowDialog.getShownDialogs().size();
        recharge(screen, "98765", "100");
        assertEquals("Invalid Mobile Number !", toast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        prpaid offline = start(prpaid.class, "key", "RT3001", "op_id", "1", "name", "Airtel", "bal", "5000", "cat", "prepaid", "stat", "Start");
        serve(null);
        recharge(offline, "9876543210", "100");
        assertEquals("connection failed !", toast());
        assertTrue(offline.findViewById(R.id.rechargee).isEnabled());
    }

    @Test
    public void pickedContactIsCutToTenDigits() {
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER, Phone.DISPLAY_NAME});
                c.addRow(new Object[] {"+91 98765-43210", "Ravi"});
                return c;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Activity[] screens = {
                start(prpaid.class, "key", "RT3001", "op_id", "1", "name", "Airtel", "bal", "5000", "cat", "prepaid", "stat", "Start"),
                start(check_status.class, "key", "RT3001"),
                start(stock_trans.class, "key", "DS2001")};
        int[] fields = {R.id.mbno, R.id.mbno_c, R.id.mbno_stt};
        for (int i = 0; i < screens.length; i++) {
            click(screens[i], "Contacts");
            Intent pick = shadowOf(screens[i]).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(screens[i]).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
            assertEquals("9876543210", text(screens[i], fields[i]));
        }
    }

    @Test
    public void billPaymentByConsumerId() {
        bill_pay bills = start(bill_pay.class, "key", "RT3001", "bal", "5000");
        click(bills, "Electricity");
        prelist operators = follow(bills, prelist.class);
        answered();
        RecyclerView rows = list(operators, R.id.recycler);
        assertEquals("State Power Board", row(rows, 0, R.id.header));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        prpaid screen = follow(operators, prpaid.class);
        assertEquals("CONSUMER ID", text(screen, R.id.hinter));

        recharge(screen, "CA-77812", "500");
        assertEquals("Recharge Successful !", dialogText(R.id.dialogdesc2));
        assertEquals("₹ 4500", text(screen, R.id.prebal));
    }

    @Test
    public void plansPageOfTheOperator() {
        prpaid screen = start(prpaid.class, "key", "RT3001", "op_id", "1", "name", "Airtel", "bal", "5000", "cat", "prepaid", "stat", "Start");
        type(screen, R.id.mbno, "9876543210");
        click(screen, "Plans");
        webn plans = follow(screen, webn.class);
        assertEquals("http://localhost:8080/webn?id=1&number=9876543210&username=RT3001",
                shadowOf((WebView) plans.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void statusOfARecharge() throws Exception {
        recharges(1);
        Main2Activity home = StartTest.home("RT3001");
        click(home, "Check status");
        check_status screen = follow(home, check_status.class);
        type(screen, R.id.mbno_c, "9876543210");
        type(screen, R.id.amt_c, "10");
        click(screen, "Check");
        answered();
        assertEquals("Success", text(screen, R.id.check_sts));
        assertEquals("TXN1001", text(screen, R.id.check_id));
        assertEquals("No ticket", text(screen, R.id.check_tick));

        type(screen, R.id.amt_c, "11");
        click(screen, "Check");
        answered();
        assertEquals("ERROR", toast());
    }

    @Test
    public void reportBetweenDatesLoadsTheNextPageAtTheEnd() throws Exception {
        recharges(25);
        rech_list screen = start(rech_list.class, "key", "RT3001");
        click(screen, "Show");
        assertEquals("ENTER DATE..", toast());

        pickDates(screen);
        click(screen, "Show");
        answered();
        RecyclerView rows = list(screen, R.id.recycler2);
        assertEquals("9876543234", row(rows, 0, R.id.num_rec));
        assertEquals("₹ 34", row(rows, 0, R.id.rs));
        lastOfThreePages(screen);
    }

    /** Pages load as the user scrolls to the end, and their rows are shown and open like the first. */
    static void lastOfThreePages(Activity screen) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycler2);
        await(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            list(screen, R.id.recycler2);
            return rows.getAdapter().getItemCount() == 25;
        });
        list(screen, R.id.recycler2);
        assertEquals("Chand Mobiles", row(rows, 24, R.id.name));
        rows.findViewHolderForAdapterPosition(24).itemView.performClick();
        assertEquals("RT3001", shadowOf(screen).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void searchByMobileLoadsTheNextPageAtTheEnd() throws Exception {
        for (int i = 0; i < 25; i++) post("do_rech", "username", "RT3001", "operator", "2", "number", "9812345678", "amount", "20");
        recharges(1);
        more menu = start(more.class, "key", "RT3001", "type", "Retailer");
        click(menu, "Recharge search");
        rech_list2 screen = follow(menu, rech_list2.class);
        type(screen, R.id.mobile, "9812345678");
        click(screen, "Search");
        answered();
        RecyclerView rows = list(screen, R.id.recycler2);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("Jio", row(rows, 0, R.id.opnam));
        lastOfThreePages(screen);
    }

    @Test
    public void complaintTicketOnAReportRow() throws Exception {
        recharges(1);
        rech_list report = start(rech_list.class, "key", "RT3001");
        pickDates(report);
        click(report, "Show");
        answered();
        list(report, R.id.recycler2).findViewHolderForAdapterPosition(0).itemView.performClick();
        rech_details screen = follow(report, rech_details.class);
        assertEquals("9876543210", text(screen, R.id.rech_mob));
        assertEquals("Success", text(screen, R.id.rech_status));

        type(screen, R.id.edit_messsage, "Talk time not received");
        click(screen, "Open ticket");
        answered();
        assertEquals("Ticket opened for TXN1001", toast());
        assertEquals("Ticket Open", text(screen, R.id.rech_tst));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bookTick).getVisibility());
        assertTrue(post("checkst", "username", "RT3001", "number", "9876543210", "amount", "10").contains("\"Ticket Status\":\"open\""));

        recharges(1);
        rech_list again = start(rech_list.class, "key", "RT3001");
        pickDates(again);
        click(again, "Show");
        answered();
        RecyclerView rows = list(again, R.id.recycler2);
        RecyclerView.ViewHolder disputed = rows.findViewHolderForAdapterPosition(1);
        assertEquals("Dispute", row(rows, 1, R.id.t_st));
        rows.getAdapter().bindViewHolder(disputed, 0);
        assertEquals("", ((android.widget.TextView) disputed.itemView.findViewById(R.id.t_st)).getText().toString());
    }
}
