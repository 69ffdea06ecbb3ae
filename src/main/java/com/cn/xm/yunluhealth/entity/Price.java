/*
 * Serializable price entry that links a hospital id and name to a medical item id and name, with
 * the price as a string and a mutable selection flag.
 */
package com.cn.xm.yunluhealth.entity;

import java.io.Serializable;

public class Price implements Serializable {

    private static final long serialVersionUID = 1022489692992237297L;

    private String id;
    private String hospitalid;
    private String hospitalname;
    private String medicalid;
    private String medicalname;
    /**
     * Stored as text, so any sum or comparison of prices needs parsing by the caller.
     */
    private String price;
    /**
     * The explicit false matches the Java default. The flag is serialized together with the price
     * data.
     */
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only changes this instance's flag; nothing here keeps other Price objects in step, such as
     * enforcing a single selection.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getMedicalname() {
        return medicalname;
    }

    public void setMedicalname(String medicalname) {
        this.medicalname = medicalname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicalid() {
        return medicalid;
    }

    public void setMedicalid(String medicalid) {
        this.medicalid = medicalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
