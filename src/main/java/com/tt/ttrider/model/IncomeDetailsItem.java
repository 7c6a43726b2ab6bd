package com.tt.ttrider.model;

/**
 * One income or expense entry of the rider's wallet.
 */
public class IncomeDetailsItem {
    public String id;
    public String orderWaterNum;
    public String type;
    public String remarks;
    public String createTime;
    public String price;
}
