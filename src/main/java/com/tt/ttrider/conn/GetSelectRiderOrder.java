/*
 * Parses one page of the rider's orders into an Info holding paging numbers and a list of
 * OrderItem. For each element of data, it copies the order fields, the dbOrderAddress parts as
 * separate fields, the evaluation and complaint flags, and the goods images split from a
 * comma-separated goodsImgUrl. Items are added in response order. A failed response gives null,
 * and a missing data array gives an Info with an empty list.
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

@HttpInlet(Conn.SELECTRIDERORDER)
public class GetSelectRiderOrder extends BaseAsyPost<GetSelectRiderOrder.Info> {

    public GetSelectRiderOrder(AsyCallBack<Info> back) {
        super(back);
    }

    public String riderId;
    public int pageNo;
    public String status;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // pageSize must be nonzero because it is the divisor. This is ceiling division: total
            // 25 and size 10 give 24/10+1 = 3, total 20 gives 2, and total 0 gives -1/10+1 = 1,
            // because integer division truncates toward zero.
            info.total_page = ((info.total - 1) / info.per_page) + 1;
            JSONArray data = jsonObject.optJSONArray("data");

            if (data != null) {
                for (int i = 0; i<data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    OrderItem orderItem  = new OrderItem();
                    orderItem.id = obj.optString("id");
                    orderItem.orderId = obj.optString("orderId");
                    orderItem.status = obj.optString("status");
                    // riderStatus goes into state and defaults to "0" when absent, while status is
                    // read separately.
                    orderItem.state = obj.optString("riderStatus", "0");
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

                    if (obj.optString("evaStatus") == null) {
                        orderItem.evaStatus = 0;//0未评价或者忽略评价 1已评价
                    }else{
                        // optInt falls back to 0 when evaStatus is absent or not numeric.
                        orderItem.evaStatus = obj.optInt("evaStatus", 0);//0未评价或者忽略评价 1已评价
                    }
                    orderItem.complainStatus = obj.optInt("complainStatus", 0);//0未投诉 1已投诉

                    //货物图片
                    orderItem.goodsContent = obj.optString("goodsContent");
                    // optString gives an empty string for a missing goodsImgUrl, so orders without
                    // images leave list empty.
                    if (!obj.optString("goodsImgUrl").equals("")) {//有图片之后就显示
                        // split drops trailing empty strings. "a.jpg,b.jpg" gives two Icons,
                        // "a.jpg,,b.jpg" gives three including an empty one, and a value made only
                        // of commas gives an empty array.
                        String[] goodsImgUrls = obj.optString("goodsImgUrl").split(",");
                        if (goodsImgUrls != null && goodsImgUrls.length > 0) {
                            for (int j = 0; j < goodsImgUrls.length; j++) {//有多张货物图片
                                Icon icon = new Icon();
                                icon.img = goodsImgUrls[j];
                                orderItem.list.add(icon);
                            }
                        } else {//只有一张货物图片
                            // Reached only when split returned an empty array, so the raw
                            // goodsImgUrl string becomes the single Icon.
                            Icon icon = new Icon();
                            icon.img = obj.optString("goodsImgUrl");
                            orderItem.list.add(icon);
                        }
                    }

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
