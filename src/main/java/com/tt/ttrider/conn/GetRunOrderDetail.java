/*
 * Parses the detail response for one run order into an Info of mostly flat string fields. The
 * parser returns null when success is false. Otherwise it always returns an Info, even when obj is
 * absent, and in that case every field keeps its initial value. When obj is present, it copies the
 * top-level order fields, then the shouRunOrderAddress, faRunOrderAddress and rider blocks, each
 * only if that nested object exists. Last, it turns a non-empty image into a one-entry Icon list.
 */
package com.tt.ttrider.conn;

import com.tt.ttrider.model.Icon;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONObject;

@HttpInlet(Conn.RUNORDER_SELECTBYID)
public class GetRunOrderDetail extends BaseAsyPost<GetRunOrderDetail.Info> {

    public GetRunOrderDetail(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Callers set this field; the parser never reads it.
     */
    public String id;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // A missing success key reads as false, so the method returns null without looking at obj.
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            JSONObject obj = jsonObject.optJSONObject("obj");
            if (obj != null) {
                info.id = obj.optString("id");
                info.runOrderId = obj.optString("runOrderId");
                info.payType = obj.optString("payType");
                info.payTime = obj.optString("payTime");
                info.runOrderStatus = obj.optString("runOrderStatus");
                info.freightWeight = obj.optString("freightWeight");
                info.money = obj.optString("money");
                info.remarks = obj.optString("remarks");
                info.createTime = obj.optString("createTime");

                info.type = obj.optString("type");
                // optString yields an empty string when kilometre is absent, so this overwrites
                // the "0" default in Info. That default survives only when obj itself is missing.
                info.kilometre = obj.optString("kilometre");

                JSONObject shouRunOrderAddress = obj.optJSONObject("shouRunOrderAddress");
                if (shouRunOrderAddress != null) {
                    info.shou_name = shouRunOrderAddress.optString("name");
                    info.shou_tel = shouRunOrderAddress.optString("tel");
                    info.shou_address = shouRunOrderAddress.optString("address");
                    info.shou_latitude = shouRunOrderAddress.optString("latitude");
                    info.shou_longitude = shouRunOrderAddress.optString("longitude");
                    // Joins province, city, area and address with no separator, and absent parts
                    // add an empty string. For example, "P" + "C" + "" + "Road 5" gives "PCRoad
                    // 5".
                    info.shou_addressStr = shouRunOrderAddress.optString("province")
                            + shouRunOrderAddress.optString("city")
                            + shouRunOrderAddress.optString("area")
                            + shouRunOrderAddress.optString("address");
                }
                JSONObject faRunOrderAddress = obj.optJSONObject("faRunOrderAddress");
                if (faRunOrderAddress != null) {
                    info.fa_name = faRunOrderAddress.optString("name");
                    info.fa_tel = faRunOrderAddress.optString("tel");
                    info.fa_address = faRunOrderAddress.optString("address");
                    info.fa_latitude = faRunOrderAddress.optString("latitude");
                    info.fa_longitude = faRunOrderAddress.optString("longitude");
                    // Built the same way as shou_addressStr, but from the faRunOrderAddress parts.
                    info.fa_addressStr = faRunOrderAddress.optString("province")
                            + faRunOrderAddress.optString("city")
                            + faRunOrderAddress.optString("area")
                            + faRunOrderAddress.optString("address");
                }

                JSONObject rider = obj.optJSONObject("rider");
                // Without a rider object, riderId, img, nickName and qs_tel stay null.
                if (rider != null) {
                    info.riderId = rider.optString("id");
                    info.img = rider.optString("img");
                    info.nickName = rider.optString("nickName");
                    info.qs_tel = rider.optString("tel");
                }

                info.image = obj.optString("image");

                // optString returns an empty string rather than null for a missing key, so equals
                // is safe to call here. A non-empty image becomes the only Icon in list, with an
                // empty title.
                if(!info.image.equals("")){
                    Icon icon = new Icon();
                    icon.img = info.image;
                    icon.title = "";
                    info.list.add(icon);
                }
            }
            return info;
        }else{
            return null;
        }
    }

    /**
     * A non-static inner class, so each Info is tied to the GetRunOrderDetail instance that parsed
     * it. Fields from a missing nested block stay null, while list starts empty rather than null.
     */
    public class Info{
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
        public String kilometre = "0";
        public String shou_name;
        public String shou_tel;
        public String shou_address;
        public String shou_addressStr;
        public String shou_latitude;
        public String shou_longitude;
        public String fa_name;
        public String fa_tel;
        public String fa_address;
        public String fa_addressStr;
        public String fa_latitude;
        public String fa_longitude;
        public String riderId;
        public String img;
        public String nickName;
        public String qs_tel;
        public String image;
        public ArrayList<Icon> list = new ArrayList<Icon>();//急件图片
    }

}
