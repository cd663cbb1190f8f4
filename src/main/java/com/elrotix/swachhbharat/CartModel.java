/*
 * Holds one cart row as DbHelper.getdata reads it: a numeric ID plus name, size, price, image URL,
 * quantity, max and min, all kept as strings. The fields are public and are also exposed through
 * getters and setters. CartCheckoutActivity reads the name, quantity and price when it builds
 * order records.
 */
package com.elrotix.swachhbharat;

public class CartModel {

    public String MIN;
    public String MAX;

    public String getMIN() {
        return MIN;
    }

    public void setMIN(String mIN) {
        this.MIN = mIN;
    }

    public String getMAX() {
        return MAX;
    }

    public void setMAX(String mAX) {
        this.MAX = mAX;
    }

    /**
     * Quantity is a string as stored in the QUANTITY text column, for example "1" for a newly
     * inserted row.
     */
    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(String QUANTITY) {
        this.QUANTITY = QUANTITY;
    }

    public String QUANTITY;
    public int ID;


    public String NAME;
    public String SIZE;
    public String PRIZE;
    public String IMAGEURL;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }


    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getPRIZE() {
        return PRIZE;
    }

    public void setPRIZE(String PRIZE) {
        this.PRIZE = PRIZE;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }


}
