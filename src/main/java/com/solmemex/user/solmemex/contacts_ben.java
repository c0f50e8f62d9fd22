/*
 * Holds ten string fields for one entry with getters and setters. The constructor passes eight of
 * them to their own setters while they are still null, and username and cus_no keep their default.
 * Every field therefore starts null.
 */
package com.solmemex.user.solmemex;

public class contacts_ben {


    String name,mob,bankacc,bank,ifsc,benid,otp,username;

    /**
     * cus_no and username have getters but no setters here, so only direct assignment from this
     * package can give them values.
     */
    public String getCus_no() {
        return cus_no;
    }

    String cus_no,cus_name;

    public contacts_ben()  {
        setmob(mob);
        setname(name);
        setbankacc(bankacc);
        setbank(bank);
        setifsc(ifsc);
        setbenid(benid);
        setotp(otp);
        setcus_name(cus_name);




}

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    /**
     * cus_name() and getCusname() both return the same cus_name field.
     */
    public String cus_name() {
        return cus_name;
    }


    public String getMob() {
        return mob;
    }

    public String getBankacc() {
        return bankacc;
    }

    public String getBank() {
        return bank;
    }
    public String getIfsc() {
        return ifsc;
    }

    public String getBenid() {
        return benid;
    }

    public String getOtp() {
        return otp;
    }
    public String getCusname() {
        return cus_name;
    }
    public void setname(String name) {
        this.name = name;
    }
    public void setcus_name(String cus_name) { this.cus_name = cus_name; }
    public void setmob(String mob) {
        this.mob = mob;
    }
    public void setbankacc(String bankacc) {
        this.bankacc = bankacc;
    }
    public void setbank(String bank) {
        this.bank = bank;
    }
    public void setifsc(String ifsc) {
        this.ifsc = ifsc;
    }
    public void setbenid(String benid) {
        this.benid = benid;
    }
    public void setotp(String otp) {
        this.otp = otp;
    }


}
