/*
 * Parses one page of orders into an Info holding paging numbers and a list of OrderItem. It
 * follows the same steps as the rider order list, but marks every item's status as "0" and reads
 * no riderStatus, evaluation or complaint fields. Callers set latitude, longitude, riderId and
 * pageNo; the parser does not read them. A failed response gives null.
 */
package com.tt.ttrider.conn;

import com.tt.ttrider.model.Icon;
import com.tt.ttrider.model.OrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.SELECTUSERORDERALL)
public class GetSelectUserOrder extends BaseAsyPost<GetSelectUserOrder.Info> {

    public GetSelectUserOrder(AsyCallBack<Info> back) {
        super(back);
    }

    public int pageNo;

    public String latitude;
    public String longitude;
    public String riderId;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // pageSize must be nonzero since it is the divisor. For example, total 9 and size 10
            // give 8/10+1 = 1 page, and total 11 gives 2.
            info.total_page = ((info.total - 1) / info.per_page) + 1;
            JSONArray data = jsonObject.optJSONArray("data");

            if (data != null) {
                for (int i = 0; i<data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    OrderItem orderItem  = new OrderItem();
                    orderItem.id = obj.optString("id");
                    orderItem.orderId = obj.optString("orderId");
                    // status is fixed here instead of being read from the response, so every item
                    // in this list is marked "0".
                    orderItem.status = "0";//0未完成 1已完成 2已取消
                    orderItem.classify = obj.optString("classify");
                    orderItem.weight = obj.optString("weight");
                    orderItem.appointmentTime = obj.optString("appointmentTime");
                    orderItem.createTime = obj.optString("createTime");
                    orderItem.img = obj.optString("img");

                    //获取用户地址信息
                    JSONObject dbOrderAddress = obj.optJSONObject("dbOrderAddress");
                    if (dbOrderAddress != null) {
                        orderItem.tel = dbOrderAddress.optString("tel");
                        orderItem.province = dbOrderAddress.optString("province");
                        orderItem.city = dbOrderAddress.optString("city");
                        orderItem.area = dbOrderAddress.optString("area");
                        orderItem.address = dbOrderAddress.optString("address");
                        orderItem.latitude = dbOrderAddress.optString("latitude");
                        orderItem.longitude = dbOrderAddress.optString("longitude");
                    }

                    //货物图片
                    orderItem.goodsContent = obj.optString("goodsContent");
                    // A missing goodsImgUrl reads as an empty string, so orders without images get
                    // an empty list.
                    if (!obj.optString("goodsImgUrl").equals("")) {//有图片之后就显示
                        // Each comma-separated part becomes one Icon, and empty parts between
                        // commas are kept. A value made only of commas splits to an empty array,
                        // which sends control to the else branch.
                        String[] goodsImgUrls = obj.optString("goodsImgUrl").split(",");
                        if (goodsImgUrls != null && goodsImgUrls.length > 0) {
                            for (int j = 0; j < goodsImgUrls.length; j++) {//有多张货物图片
                                Icon icon = new Icon();
                                icon.img = goodsImgUrls[j];
                                orderItem.list.add(icon);
                            }
                        } else {//只有一张货物图片
                            Icon icon = new Icon();
                            icon.img = obj.optString("goodsImgUrl");
                            orderItem.list.add(icon);
                        }
                    }

                    // Items are appended in the order of the data array.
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
        public List<OrderItem> list = new ArrayList<OrderItem>();
    }

}
