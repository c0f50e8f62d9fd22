/*
 * Carries seven string fields for one entry, with getters and setters. Every field is null after
 * construction, because the constructor hands each setter a field that is still null. setno
 * receives email, which is also null, so no starts null as well.
 */
package com.solmemex.user.solmemex;

public class contacts {

    /**
     * The fields are package-private, so code in this package can read or assign them without the
     * accessors.
     */
    String name,no,status,key,bal,email,cat;

    public contacts()  {
        setName(name);
        setno(email);
        setstatus(status);
        setkey(key);
        setBal(bal);
        setCat(cat);

    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getNo() {
        return no;
    }

    public String getBal() {
        return bal;
    }

    public String getStatus() {
        return status;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getEmail() {
        return email;
    }

    public String getCat() {
        return cat;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setMobile(String mobile) {
    }
    public void setno(String no) {
        this.no = no;
    }
    public void setstatus(String status) {
        this.status = status;
    }
    public void setkey(String key) {
        this.key= key;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }
    public void setCat(String cat) {
        this.cat = cat;
    }




}
