/*
 * Holds one doctor's profile as eleven strings. The constructor sets all of them at once, and
 * getters read them back. Only name, image, degree, desc, mobile and hospital_address have
 * setters. The other five fields can't be changed through the public methods, but they have no
 * access modifier, so code in the same package can still write them directly.
 */
package com.garbedor.commondiseases.model;

public class DoctorModel {

    String name;
    String image;
    String degree;
    String desc;
    String mobile;
    String hospital_address;
    String country;
    String experience;
    /**
     * Unlike the other fields, Department, Award and Membership start with a capital letter, and
     * outside the package only their getters can reach them.
     */
    String Department;
    String Award;
    String Membership;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments swapped. Callers
     * must follow this exact order, which ends with country, experience, Department, Award and
     * Membership.
     */
    public DoctorModel(String name, String image, String degree, String desc, String mobile, String hospital_address,String country,String experience,String Department,String Award,String Membership) {
        this.name = name;
        this.image = image;
        this.degree = degree;
        this.desc = desc;
        this.mobile = mobile;
        this.hospital_address = hospital_address;
        this.country=country;
        this.experience=experience;
        this.Department=Department;
        this.Award=Award;
        this.Membership=Membership;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMembership() {
        return Membership;
    }

    public String getAward() {
        return Award;
    }

    public String getDepartment() {
        return Department;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getcountry() {
        return country;
    }

    public String getexperience() {
        return experience;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String gethospital_address() {
        return hospital_address;
    }

    public void sethospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }
}
