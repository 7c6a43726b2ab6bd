/*
 * Parses one page of the rider's run orders into an Info holding paging numbers and a list of
 * RunOrderItem. Each element of data is copied field by field, including the shouRunOrderAddress
 * and faRunOrderAddress blocks when present. No image or rider data is read here, unlike the
 * detail parser. A failed response gives null, and a missing data array gives an empty list.
 */
package com.tt.ttrider.conn;

import com.tt.ttrider.model.RunOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.RUNORDER_SELECTBYRIDERID)
public class GetSelectRunOrder extends BaseAsyPost<GetSelectRunOrder.Info> {

    public GetSelectRunOrder(AsyCallBack<Info> back) {
        super(back);
    }

    public String riderId;
    public int pageNo;
    public String runOrderStatus;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // pageSize is the divisor and must be nonzero. For example, total 31 and size 10 give
            // 30/10+1 = 4 pages, and total 0 gives 1.
            info.total_page = ((info.total - 1) / info.per_page) + 1;
            JSONArray data = jsonObject.optJSONArray("data");

            if (data != null) {
                for (int i = 0; i<data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    RunOrderItem orderItem  = new RunOrderItem();
                    orderItem.id = obj.optString("id");
                    orderItem.runOrderId = obj.optString("runOrderId");
                    orderItem.payType = obj.optString("payType");
                    orderItem.payTime = obj.optString("payTime");
                    orderItem.runOrderStatus = obj.optString("runOrderStatus");
                    orderItem.freightWeight = obj.optString("freightWeight");
                    orderItem.money = obj.optString("money");
                    orderItem.remarks = obj.optString("remarks");
                    orderItem.createTime = obj.optString("createTime");

                    orderItem.type = obj.optString("type");

                    // Only name, tel and the address parts are copied; no coordinates are read
                    // from either block in the list view.
                    JSONObject shouRunOrderAddress = obj.optJSONObject("shouRunOrderAddress");
                    if (shouRunOrderAddress != null) {
                        orderItem.shou_name = shouRunOrderAddress.optString("name");
                        orderItem.shou_tel = shouRunOrderAddress.optString("tel");
                        orderItem.shou_address = shouRunOrderAddress.optString("address");
                        // Joins province, city, area and address with no separator, and any
                        // missing part adds an empty string.
                        orderItem.shou_addressStr = shouRunOrderAddress.optString("province")
                                + shouRunOrderAddress.optString("city")
                                + shouRunOrderAddress.optString("area")
                                + shouRunOrderAddress.optString("address");
                    }
                    JSONObject faRunOrderAddress = obj.optJSONObject("faRunOrderAddress");
                    if (faRunOrderAddress != null) {
                        orderItem.fa_name = faRunOrderAddress.optString("name");
                        orderItem.fa_tel = faRunOrderAddress.optString("tel");
                        orderItem.fa_address = faRunOrderAddress.optString("address");
                        orderItem.fa_addressStr = faRunOrderAddress.optString("province")
                                + faRunOrderAddress.optString("city")
                                + faRunOrderAddress.optString("area")
                                + faRunOrderAddress.optString("address");
                    }

                    // Items keep the order of the response's data array.
                    info.list.add(orderItem);
                }
            }
            return info;
        }else{
            return null;
        }
    }

    public class Info{
        public int current_page;
        public int per_page;
        public int total_page;
        public int total;
        public List<RunOrderItem> list = new ArrayList<RunOrderItem>();
    }

}
