/*
 * Fetches one page of a rider's income records by POST and parses them into Info together with
 * paging figures. Each entry in data becomes an IncomeDetailsItem. Some keys are renamed on the
 * way: runOrderWaterNum is stored in orderWaterNum and money in price.
 */
package com.tt.ttrider.conn;

import com.tt.ttrider.model.IncomeDetailsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  配送员流水
 */
@HttpInlet(Conn.RIDERWATER)
public class GetRiderWater extends BaseAsyPost<GetRiderWater.Info> {


    public String riderId;

    public String type;
    public int pageNo;
    public GetRiderWater(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // Total pages is total divided by per_page, rounded up, using integer division. Total
            // 21 with pageSize 10 gives 20/10+1 = 3, and total 20 gives 2. Total 0 gives 1,
            // because -1/10 is 0 in Java.
            info.total_page = (info.total-1)/info.per_page+1;
            // A missing data array leaves list empty, but the paging figures are still returned.
            JSONArray list = jsonObject.optJSONArray("data");
            if(list!=null){
                for (int i = 0; i < list.length(); i++) {
                    JSONObject data = list.optJSONObject(i);
                    IncomeDetailsItem incomeDetailsItem = new IncomeDetailsItem();
                    incomeDetailsItem.id = data.optString("id");
                    incomeDetailsItem.orderWaterNum = data.optString("runOrderWaterNum");
                    incomeDetailsItem.type = data.optString("type");
                    incomeDetailsItem.remarks = data.optString("remarks");
                    incomeDetailsItem.createTime = data.optString("createTime");
                    incomeDetailsItem.price = data.optString("money");
                    info.list.add(incomeDetailsItem);
                }
            }
            return info;
        }
        return null;
    }
    
    
    /**
     * current_page, per_page and total are copied straight from pageNum, pageSize and total; only
     * total_page is derived.
     */
    public class Info{
        public List<IncomeDetailsItem> list = new ArrayList<>();
        public int current_page;
        public int per_page;
        public int total;
        public int total_page;

    }

}
