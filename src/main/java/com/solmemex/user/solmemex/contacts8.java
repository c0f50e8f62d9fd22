/*
 * Holds eight string fields for one entry; only key, mob and nam have getters. The constructor
 * passes seven still-null fields to their setters, and key is left at its default, so every field
 * starts null.
 */
package com.solmemex.user.solmemex;

public class contacts8 {
    String  acc_no,degn,mob,key,stock,nam,colm,dmr3;

    public String getKey() {
        return this.key;
    }

    /**
     * key is the one field not touched by the constructor; setKey and getKey are its only
     * accessors here.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getMob() {
        return mob;
    }

    public String getNam() {
        return nam;
    }

    public contacts8()  {
        setcolm(colm);
        setnam(nam);
        setacc_no(acc_no);
        setdegn(degn);
        setmob(mob);
        setstock(stock);
        setdmr3(dmr3);

    }

    public void setcolm(String colm) {
        this.colm = colm;
    }
    public void setnam(String nam) {
        this.nam = nam;
    }
    public void setstock(String stock) {
        this.stock = stock;
    }


    public void setdegn(String degn) {
        this.degn = degn;
    }
    public void setacc_no(String acc_no) {
        this.acc_no = acc_no;
    }
    public void setmob(String mob) {
        this.mob = mob;
    }
    public void setdmr3(String dmr3) {
        this.dmr3 = dmr3;
    }


}
