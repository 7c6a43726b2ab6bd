/*
 * Fetches one page of all delivery orders by POST, with riderId, pageNo and coordinate fields. It
 * turns the reply into the RunOrderItem objects that RunOrderAdapter binds. Paging figures follow
 * the same rule as GetRiderWater. Each order's sender and receiver come in nested address objects,
 * which are flattened into the item's fa_ and shou_ fields.
 */
package com.tt.ttrider.conn;

import com.tt.ttrider.model.RunOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  查询所有小件订单
 */
@HttpInlet(Conn.RUNORDER_SELECTALLORDER)
public class GetRunOrderAll extends BaseAsyPost<GetRunOrderAll.Info> {

    public String riderId;

    public int pageNo;
    public String latitude;
    public String longitude;

    
    public GetRunOrderAll(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // Same round-up formula: total 35 with pageSize 10 gives 34/10+1 = 4 pages.
            info.total_page = (info.total-1)/info.per_page+1;
            JSONArray list = jsonObject.optJSONArray("data");
            if(list!=null){
                for (int i = 0; i < list.length(); i++) {
                    JSONObject data = list.optJSONObject(i);
                    RunOrderItem runOrderItem = new RunOrderItem();
                    runOrderItem.id = data.optString("id");
                    runOrderItem.runOrderId = data.optString("runOrderId");
                    runOrderItem.payType = data.optString("payType");
                    runOrderItem.payTime = data.optString("payTime");
                    // runOrderStatus and type stay strings; RunOrderAdapter compares them with
                    // "1", "3" and so on to choose labels and button actions.
                    runOrderItem.runOrderStatus = data.optString("runOrderStatus");
                    runOrderItem.freightWeight = data.optString("freightWeight");
                    runOrderItem.money = data.optString("money");
                    runOrderItem.remarks = data.optString("remarks");
                    runOrderItem.createTime = data.optString("createTime");
                    runOrderItem.type = data.optString("type");
                    // shouRunOrderAddress fills the receiver fields; when it is absent, those
                    // fields keep whatever RunOrderItem starts them with.
                    JSONObject shou = data.optJSONObject("shouRunOrderAddress");
                    if(shou!=null){
                        runOrderItem.shou_name = shou.optString("name");
                        runOrderItem.shou_tel = shou.optString("tel");
                        runOrderItem.shou_address = shou.optString("address");
                        // shou_addressStr joins province, city, area and address with no
                        // separator, so parts P, C, D and "No. 5" give "PCDNo. 5". The adapter
                        // shows only the bare address field.
                        runOrderItem.shou_addressStr = shou.optString("province")+shou.optString("city")+shou.optString("area")+shou.optString("address");
                    }
                    // faRunOrderAddress fills the sender fields in the same way, including the
                    // joined fa_addressStr.
                    JSONObject fa = data.optJSONObject("faRunOrderAddress");
                    if(fa!=null){
                        runOrderItem.fa_name = fa.optString("name");
                        runOrderItem.fa_tel = fa.optString("tel");
                        runOrderItem.fa_address = fa.optString("address");
                        runOrderItem.fa_addressStr = fa.optString("province")+fa.optString("city")+fa.optString("area")+fa.optString("address");
                    }
                    info.list.add(runOrderItem);
                }
            }
            return info;
        }
        return null;
    }


    /**
     * One page of orders plus paging figures, filled from pageNum, pageSize and total.
     */
    public class Info{
        public List<RunOrderItem> list = new ArrayList<>();
        public int current_page;
        public int per_page;
        public int total;
        public int total_page;

    }

}
