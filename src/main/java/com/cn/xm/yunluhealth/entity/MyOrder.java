/*
 * Serializable order bean with no behaviour of its own. Ids, dates, status and all money values
 * are kept as strings, alongside three MyOrderItem parts, an Examinate list, a Price list and a
 * boolean selection flag.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrder implements Serializable {
    private static final long serialVersionUID = -6135098844534442212L;
    private String id;
    private String createdate;
    private String userid;
    private String doctorid;
    /**
     * The accessors use this same spelling (getHostpitalid and setHostpitalid), so renaming the
     * field means renaming them as well.
     */
    private String hostpitalid;
    private String status;
    /**
     * Stored as an unparsed string, as are price and newprice. Nothing here computes newprice from
     * price and zhekou, so callers must parse and validate any arithmetic themselves.
     */
    private String zhekou;
    private String saledetailid;
    private String price;
    private String newprice;
    private String tjrid;
    private String date;
    private String saletype;
    private MyOrderItem h;
    private MyOrderItem s;
    private MyOrderItem u;
    /**
     * Both lists are handed out and replaced by reference, and are null until set. Callers that
     * modify a returned list change this order.
     */
    private ArrayList<Examinate> tjr;
    private ArrayList<Price> dp;
    private String tjrname;
    /**
     * Defaults to false. Because it is neither transient nor static, it is serialized along with
     * the order data.
     */
    private boolean isSelected;


    public String getId() {
        return id;
    }

    public ArrayList<Examinate> getTjr() {
        return tjr;
    }

    public void setTjr(ArrayList<Examinate> tjr) {
        this.tjr = tjr;
    }

    public ArrayList<Price> getDp() {
        return dp;
    }

    public void setDp(ArrayList<Price> dp) {
        this.dp = dp;
    }

    public String getTjrname() {
        return tjrname;
    }

    public void setTjrname(String tjrname) {
        this.tjrname = tjrname;
    }

    public String getSaletype() {
        return saletype;
    }

    public void setSaletype(String saletype) {
        this.saletype = saletype;
    }

    public MyOrderItem getH() {
        return h;
    }

    public void setH(MyOrderItem h) {
        this.h = h;
    }

    public MyOrderItem getU() {
        return u;
    }

    public void setU(MyOrderItem u) {
        this.u = u;
    }

    public MyOrderItem getS() {
        return s;
    }

    public void setS(MyOrderItem s) {
        this.s = s;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getHostpitalid() {
        return hostpitalid;
    }

    public void setHostpitalid(String hostpitalid) {
        this.hostpitalid = hostpitalid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZhekou() {
        return zhekou;
    }

    public void setZhekou(String zhekou) {
        this.zhekou = zhekou;
    }

    public String getSaledetailid() {
        return saledetailid;
    }

    public void setSaledetailid(String saledetailid) {
        this.saledetailid = saledetailid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNewprice() {
        return newprice;
    }

    public void setNewprice(String newprice) {
        this.newprice = newprice;
    }

    public String getTjrid() {
        return tjrid;
    }

    public void setTjrid(String tjrid) {
        this.tjrid = tjrid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter shadows the field, which is why the assignment needs this.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
