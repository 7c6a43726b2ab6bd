/*
 * Plain holder for one recycling order: its ids, status strings, time and address strings,
 * coordinates kept as strings, two int flags, a list of images and a view width.
 */
package com.tt.ttrider.model;

import java.util.ArrayList;

/**
 * A recycling order in the order list.
 */
public class OrderItem {
    public String id;
    public String orderId;
    public String status;
    public String state;
    public String classify;
    public String weight;
    public String appointmentTime;
    public String createTime;
    public String img;
    public String tel;
    public String province;
    public String city;
    public String area;
    public String address;
    public String latitude;
    public String longitude;
    public int evaStatus;
    public int complainStatus;
    public String goodsContent;
    /**
     * Starts as an empty list, not null, so a caller can loop over it even when nothing was added.
     */
    public ArrayList<Icon> list = new ArrayList<>();
    public int viewWidth;
}
