/*
 * Drives the stock transfer, more menu, account creation, account list, commission and report
 * screens against the local test server. Where a test needs data another user would have created,
 * it sets that up with direct posts. Each test starts screens or follows the intents they fire,
 * waits with answered until the progress dialogs close, then reads dialogs, toasts and bound
 * RecyclerView rows. DS2001 acts as a distributor and RT3001 as a retailer.
 */
package com.solmemex.user.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 18 to 27: stock transfer, the more menu, downline accounts and the reports. */
public class AccountsTest extends AppTest {

    /**
     * Fills in the amount and password, presses Transfer and waits for the reply, which leaves the
     * result dialog as the latest one for dialogText.
     */
    static void transfer(stock_trans screen, String amount, String password) {
        type(screen, R.id.st_stt, amount);
        type(screen, R.id.pass_stt, password);
        click(screen, "Transfer");
        answered();
    }

    static void secondRetailer() throws Exception {
        // Adds a second downline account so the lists have two rows to filter. post fails the test
        // unless the reply has status 1.
        post("create_acc", "username", "DS2001", "name", "Devi Telecom", "mobile", "9800000004", "dsgn", "Retailer");
    }

    /** Searches the toolbar's SearchView and answers the rows left. */
    static RecyclerView search(android.support.v7.app.AppCompatActivity screen, int toolbar, int list, String query) {
        // The query is set without submitting (false), so the filtering must follow the text as it
        // changes. The list is then laid out again so the remaining rows are bound.
        Toolbar bar = (Toolbar) screen.findViewById(toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        return list(screen, list);
    }

    @Test
    public void stockTransferToAnAccountPickedFromTheList() {
        Main2Activity home = StartTest.home("DS2001");
        click(home, "Stock transfer");
        stock_trans first = follow(home, stock_trans.class);
        click(first, "Accounts");
        sel_tran_stock accounts = follow(first, sel_tran_stock.class);
        answered();
        RecyclerView rows = list(accounts, R.id.recycler_sel);
        // Chand Mobiles is RT3001 with mobile 9800000003, as the stock report test also shows.
        assertEquals("Chand Mobiles", row(rows, 0, R.id.user_nam));
        // Picking a row starts a new stock_trans with the chosen mobile already filled in.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        stock_trans screen = follow(accounts, stock_trans.class);
        assertEquals("9800000003", text(screen, R.id.mbno_stt));

        // Three replies are checked in turn: success, a wrong password, and a mobile outside
        // DS2001's downline. Each reply writes to the same dialog text id.
        transfer(screen, "500", "ds2001");
        assertEquals("Stock of 500 transferred to Chand Mobiles", dialogText(R.id.dialogdesc2));
        transfer(screen, "500", "wrong");
        assertEquals("Wrong password", dialogText(R.id.dialogdesc2));
        type(screen, R.id.mbno_stt, "9800000001");
        transfer(screen, "500", "ds2001");
        assertEquals("9800000001 is not in your downline", dialogText(R.id.dialogdesc2));
    }

    @Test
    public void searchFiltersTheAccountsByName() throws Exception {
        secondRetailer();
        user_list users = start(user_list.class, "key", "DS2001", "type", "Distributor");
        answered();
        sel_tran_stock picker = start(sel_tran_stock.class, "key", "DS2001");
        answered();
        // Both screens finish loading before any search, so each filter starts from the full list
        // of two.
        assertEquals(2, list(users, R.id.recycler8).getAdapter().getItemCount());

        // Matching ignores case: "DEVI" and "chand" both find their row.
        RecyclerView rows = search(users, R.id.tool, R.id.recycler8, "DEVI");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Devi Telecom", row(rows, 0, R.id.user_nam));
        rows = search(picker, R.id.tool1, R.id.recycler_sel, "chand");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("No. 9800000003", row(rows, 0, R.id.user_mb));

        // With no server, the picker's load fails with a toast. Searching its empty list
        // afterwards must not throw.
        serve(null);
        sel_tran_stock offline = start(sel_tran_stock.class, "key", "DS2001");
        answered();
        assertEquals("connection error", toast());
        search(offline, R.id.tool1, R.id.recycler_sel, "chand");
    }

    @Test
    public void moreRefusesRetailersTheUserListAndStockReport() {
        more retailer = start(more.class, "key", "RT3001", "type", "Retailer");
        // For a retailer, both entries show a refusal toast and start no screen.
        for (String label : new String[] {"User list", "Stock report"}) {
            click(retailer, label);
            assertEquals("You Are Not Authorized !", toast());
            assertNull(shadowOf(retailer).getNextStartedActivity());
        }
        more distributor = start(more.class, "key", "DS2001", "type", "Distributor");
        click(distributor, "User list");
        Intent next = shadowOf(distributor).getNextStartedActivity();
        assertEquals(user_list.class.getName(), next.getComponent().getClassName());
        // The type extra passes through unchanged to user_list.
        assertEquals("Distributor", next.getStringExtra("type"));
    }

    @Test
    public void downlineAccountCreated() {
        more menu = start(more.class, "key", "DS2001", "type", "Distributor");
        click(menu, "Create account");
        adduser screen = follow(menu, adduser.class);
        answered();
        // Once the screen's own request is answered, the account type spinner shows Retailer.
        assertEquals("Retailer", ((Spinner) screen.findViewById(R.id.type)).getSelectedItem());
        type(screen, R.id.addacname, "Devi Telecom");
        type(screen, R.id.addacmb, "9800000004");
        click(screen, "Create account");
        answered();
        assertEquals("Account R4001 created", dialogText(R.id.dialogdesc2));
        // The result appears both in the dialog and in the messa text view.
        assertEquals("Account R4001 created", text(screen, R.id.messa));

        adduser refused = start(adduser.class, "key", "RT3001");
        answered();
        assertEquals("error", toast());
        click(refused, "Create account");
        answered();
        // The only non-progress dialog in the whole test is the success dialog from above. So
        // RT3001's refused screen shows no new dialog when Create is pressed.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());
    }

    @Test
    public void downlineAccountList() {
        more menu = start(more.class, "key", "DS2001", "type", "Distributor");
        click(menu, "User list");
        user_list screen = follow(menu, user_list.class);
        answered();
        RecyclerView rows = list(screen, R.id.recycler8);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Code: RT3001", row(rows, 0, R.id.user_colm));
        // RT3001's stock of 5000 matches the ledger test, where 5000 less a recharge of 10 leaves
        // 4990.
        assertEquals("Stock: ₹ 5000", row(rows, 0, R.id.user_stock));
    }

    @Test
    public void commissionRatesOfTheUser() {
        more menu = start(more.class, "key", "RT3001", "type", "Retailer");
        click(menu, "My commission");
        comission screen = follow(menu, comission.class);
        answered();
        RecyclerView rows = list(screen, R.id.recycler_com);
        // Four commission rows; the first is prepaid Airtel at 2.5.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Category: prepaid", row(rows, 0, R.id.com_cat));
        assertEquals("Airtel", row(rows, 0, R.id.com_op));
        assertEquals("Ref: 2.5", row(rows, 0, R.id.com_ref));
    }

    @Test
    public void purchaseReportShowsStockReceived() throws Exception {
        post("stock_trans", "username", "DS2001", "to_mobile", "9800000003", "stock", "500", "password", "ds2001");
        more menu = start(more.class, "key", "RT3001", "type", "Retailer");
        click(menu, "Purchase report");
        purchase screen = follow(menu, purchase.class);
        answered();
        RecyclerView rows = list(screen, R.id.recycler_com);
        assertEquals("Bala Stores", row(rows, 0, R.id.pur_nam));
        assertEquals("Stock: 500", row(rows, 0, R.id.pur_stock));
    }

    @Test
    public void stockReportShowsStockSent() throws Exception {
        post("stock_trans", "username", "DS2001", "to_mobile", "9800000003", "stock", "700", "password", "ds2001");
        more menu = start(more.class, "key", "DS2001", "type", "Distributor");
        click(menu, "Stock report");
        stockreport screen = follow(menu, stockreport.class);
        answered();
        RecyclerView rows = list(screen, R.id.recycler_com);
        assertEquals("Chand Mobiles", row(rows, 0, R.id.pur_nam));
        assertEquals("Acc No: RT3001", row(rows, 0, R.id.pur_no));
        assertEquals("Stock: 700", row(rows, 0, R.id.pur_stock));
    }

    @Test
    public void ledgerBetweenDates() throws Exception {
        // One recharge of 10 gives the ledger its first row: 10 out and a balance of 4990.
        RechargeTest.recharges(1);
        more menu = start(more.class, "key", "RT3001", "type", "Retailer");
        click(menu, "Ledger");
        ledger screen = follow(menu, ledger.class);
        click(screen, "Show");
        // Pressing Show before picking dates only toasts a prompt.
        assertEquals("ENTER DATE..", toast());
        RechargeTest.pickDates(screen);
        click(screen, "Show");
        answered();
        RecyclerView rows = list(screen, R.id.recycler_led);
        assertEquals("Recharge", row(rows, 0, R.id.user_nam));
        assertEquals("Out: ₹ 10", row(rows, 0, R.id.user_dmr));
        assertEquals("Balance: ₹ 4990", row(rows, 0, R.id.de));
    }

    @Test
    public void paymentRequestsBetweenDates() throws Exception {
        post("add_req", "username", "RT3001", "amt", "2000", "mode", "NEFT", "bank", "2", "info", "UTR 55");
        more menu = start(more.class, "key", "RT3001", "type", "Retailer");
        click(menu, "Payment requests");
        payment_lis screen = follow(menu, payment_lis.class);
        click(screen, "Show");
        assertEquals("ENTER DATE..", toast());
        RechargeTest.pickDates(screen);
        click(screen, "Show");
        answered();
        RecyclerView rows = list(screen, R.id.recycler_led);
        // The posted bank "2" comes back as the bank's display name. The amount appears under
        // "From:" and the undecided status under "In:".
        assertEquals("HDFC Bank - Current A/c", row(rows, 0, R.id.user_nam));
        assertEquals("From: 2000", row(rows, 0, R.id.user_parent));
        assertEquals("In: ₹ Pending", row(rows, 0, R.id.user_stock));
    }

    @Test
    public void newPaymentRequest() throws Exception {
        more menu = start(more.class, "key", "RT3001", "type", "Retailer");
        click(menu, "New payment request");
        pay_req screen = follow(menu, pay_req.class);
        answered();
        click(screen, "Send request");
        assertEquals("ENTER AMOUNT", toast());

        type(screen, R.id.req_amt, "1000");
        type(screen, R.id.req_info, "UTR 77");
        click(screen, "Send request");
        answered();
        assertEquals("Payment request of 1000 sent", toast());
        // The screen closes itself after a successful request.
        assertTrue(screen.isFinishing());
        // Queries the server for today in dd/MM/yy format. The saved request must carry the
        // default bank and mode, since the test chose neither.
        String dates = new java.text.SimpleDateFormat("dd/MM/yy").format(new java.util.Date());
        assertTrue(post("payment_lis", "username", "RT3001", "from_date", dates, "to_date", dates)
                .contains("\"BANK\":\"State Bank of India - Current A/c\",\"AMOUNT\":\"1000\",\"MODE\":\"Cash\""));
    }
}
