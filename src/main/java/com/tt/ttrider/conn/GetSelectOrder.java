/*
 * Parses one order's detail into Info. It reads status fields, times and weight from obj, then the
 * address from dbOrderAddress, the rider coordinates, the evaluation text from dbOrderEvaluate,
 * and the complaint flags. A failed response gives null. A missing obj gives an Info that still
 * holds all its defaults: empty strings for location, contact and evaluation fields, 0 for the int
 * flags, and null for the rest.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ORDER_SELECTORDER)
public class GetSelectOrder extends BaseAsyPost<GetSelectOrder.Info> {

    public GetSelectOrder(AsyCallBack<Info> back) {
        super(back);
    }

    public String orderId;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            JSONObject obj = jsonObject.optJSONObject("obj");
            if (obj != null) {
                info.status = obj.optString("status");//0未完成 1已完成 2已取消
                info.riderStatus = obj.optString("riderStatus");//0已接单 1送达货物 2搬运货物 3完成货物
                info.createTime = obj.optString("createTime");
                info.classify = obj.optString("classify");
                info.weight = obj.optString("weight");
                info.appointmentTime = obj.optString("appointmentTime");

                //获取用户地址信息
                JSONObject dbOrderAddress = obj.optJSONObject("dbOrderAddress");
                // When dbOrderAddress is missing, tel, latitude, longitude and address keep their
                // empty-string defaults instead of becoming null.
                if (dbOrderAddress != null) {
                    info.tel = dbOrderAddress.optString("tel");//联系电话
                    info.latitude = dbOrderAddress.optString("latitude");//纬度
                    info.longitude = dbOrderAddress.optString("longitude");//经度
                    // Concatenates province, city, area and address with no separator. For
                    // example, "P", "C", "A", "No. 3" gives "PCANo. 3".
                    info.address =
                            dbOrderAddress.optString("province")
                                    + dbOrderAddress.optString("city")
                                    + dbOrderAddress.optString("area")
                                    + dbOrderAddress.optString("address");//（运单详情）（地址信息）
                }
                //获取骑士位置信息
                info.riderLatitude = obj.optString("riderLatitude");
                info.riderLongitude = obj.optString("riderLongitude");
                //1已评价  0未评价或忽略
                info.evaStatus = obj.optInt("evaStatus", 0);
                //用户的评论信息
                JSONObject dbOrderEvaluate = obj.optJSONObject("dbOrderEvaluate");
                // Without an evaluation block, evaContent stays an empty string.
                if (dbOrderEvaluate != null) {
                    info.evaContent = dbOrderEvaluate.optString("evaContent");
                }

                //投诉状态 0未投诉 1已投诉
                info.complainStatus = obj.optInt("complainStatus", 0);
                //1已评价  0未评价或忽略
                info.riderComStatus = obj.optInt("riderComStatus", 0);
            }
            return info;
        }else{
            return null;
        }
    }

    /**
     * Unlike the list parsers, this class gives location, contact and evaluation fields
     * empty-string defaults, so views can read them without null checks even when blocks are
     * absent.
     */
    public class Info{
        public String status;
        public String riderStatus;

        public String latitude = "";
        public String longitude = "";

        public String createTime;
        public String classify;
        public String weight;
        public String appointmentTime;

        public String riderLatitude = "";
        public String riderLongitude = "";

        public String tel = "";
        public String address = "";

        public int evaStatus = 0;
        public String evaContent = "";
        public int complainStatus = 0;
        public int riderComStatus = 0;
    }

}
