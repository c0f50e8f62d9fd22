/*
 * Holds eight strings for one row, written through the setters or directly. No getters exist here,
 * so reads go through field access. The constructor passes each still-null field to its setter, so
 * all start null.
 */
package com.solmemex.user.solmemex;

public class contacts_led {

    String date,head,from,trans,partic,in,out,bal;


    public contacts_led()  {
        setdate(date);
        sethead(head);
        setfrom(from);
        settrans(trans);
        setpartic(partic);
        setin(in);
        setout(out);
        setbal(bal);

    }


    public void setbal(String bal) {
        this.bal = bal;
    }
    public void setout(String out) {
        this.out = out;
    }
    public void setin(String in) {
        this.in = in;
    }
    public void setpartic(String partic) {
        this.partic = partic;
    }
    public void settrans(String trans) {
        this.trans = trans;
    }
    public void setfrom(String from) {
        this.from = from;
    }
    public void sethead(String head) {
        this.head = head;
    }
    public void setdate(String date) {
        this.date = date;
    }


}
