/*
 * Holds five strings for one row, with setters and no getters. The constructor passes each
 * still-null field to its setter, so all five start null until set.
 */
package com.solmemex.user.solmemex;

public class contacts_pur {
    String date,acc_no,name,narr,stock;


    public contacts_pur()  {
        setdate(date);
        setname(name);
        setacc_no(acc_no);
        setnarr(narr);
        setstock(stock);


    }

    public void setstock(String stock) {
        this.stock = stock;
    }
    public void setnarr(String narr) {
        this.narr = narr;
    }
    public void setname(String name) {
        this.name = name;
    }
    public void setdate(String date) {
        this.date = date;
    }
    public void setacc_no(String acc_no) {
        this.acc_no = acc_no;
    }

}
