package com.tt.ttrider.model;

/**
 * A delivery order in the delivery list, with its recipient (shou) and sender (fa).
 */
public class RunOrderItem {
    public String id;
    public String runOrderId;
    public String payType;
    public String payTime;
    public String runOrderStatus;
    public String freightWeight;
    public String money;
    public String remarks;
    public String createTime;
    public String type;
    public String shou_name;
    public String shou_tel;
    public String shou_address;
    public String shou_addressStr;
    public String fa_name;
    public String fa_tel;
    public String fa_address;
    public String fa_addressStr;
}
