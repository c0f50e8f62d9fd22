/*
 * Holds one record's string fields with plain getters and setters. The constructor passes each
 * field to a setter while every field is still null, so a new instance starts with all fields
 * null. Values are filled afterwards through the setters, or by direct assignment, because the
 * fields are package-private. Setter names are lower-case, while getter names use the capitalised
 * field names.
 */
package com.solmemex.user.solmemex;

public class contact2 {

    String status;
    String id;
    String ticket_status;
    String op_name;
    String rch_amt;
    String acc_no;
    String date;
    String type;
    /**
     * open and close are read through getOpen and getClose and written by sets_open and
     * sets_close.
     */
    String open,close;
    /**
     * getNo returns no, which setno writes. rech_no is returned by getRech_no, and no method in
     * this class writes it.
     */
    String no;
    String rech_no;
    String s_id;
    String key;

    /**
     * Accessors for name, whose declaration follows them below.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String name;

    public contact2()  {

        // Copies rech_no into no; both are null at this point.
        setno(rech_no);
        setid(id);
        setstatus(status);
        setticket_status(ticket_status);
        setop_name(op_name);
        setrech_amt(rch_amt);
        setacc_no(acc_no);
        setdate(date);
        settype(type);
        sets_close(close);
        sets_open(open);
        setkey(key);
        sets_id(s_id);
    }

    public String getRech_no() {
        return rech_no;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTicket_status() {
        return ticket_status;
    }

    public String getOp_name() {
        return op_name;
    }

    /**
     * Returns rch_amt, which setrech_amt and direct assignment both write.
     */
    public String getRech_amt() {
        return rch_amt;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getS_id() {
        return s_id;
    }

    public String getKey() {
        return key;
    }

    public void setMobile(String mobile) {
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }
    public String getNo() {
        return no;
    }

    public void setno(String no) {
        this.no = no;
    }
    public void setstatus(String status) {
        this.status = status;
    }
    public void setid(String id) {
        this.id = id;
    }
    public void setticket_status(String ticket_status) {
        this.ticket_status = ticket_status;
    }
    public void setop_name(String op_name) {
        this.op_name = op_name;
    }
    public void setrech_amt(String rech_amt) {
        this.rch_amt = rech_amt;
    }
    public void setacc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public void setdate(String date) {
        this.date = date;
    }
    public void settype(String type) {
        this.type = type;
    }
    public void sets_id(String s_id) {
        this.s_id = s_id;
    }
    public void sets_open(String open) {
        this.open = open;
    }
    public void sets_close(String close) {
        this.close = close;
    }
    public void setkey(String key) { this.key= key; }





}
