/*
 * Holds three strings for one list row. comission assigns cat, op and ref directly after
 * construction, and all three are null until then.
 */
package com.solmemex.user.solmemex;

public class contacts_com {
    String cat,op,ref;
    public contacts_com()  {
        setcat(cat);
        setop(op);
        setref(ref);


    }

    public void setcat(String cat) {
        this.cat = cat;
    }
    public void setop(String op) {
        this.op = op;
    }
    public void setref(String ref) {
        this.ref = ref;
    }
}
