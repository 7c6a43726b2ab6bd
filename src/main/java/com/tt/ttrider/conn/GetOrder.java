/*
 * Claims an order by POST, with orderId and riderId fields, and reads an integer obj from the
 * reply into Info.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  抢单
 */
@HttpInlet(Conn.GETORDER)
public class GetOrder extends BaseAsyPost<GetOrder.Info> {

    public String orderId;
    public String riderId;

    public GetOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            // obj falls back to 0 when it is absent or not a number. TOAST holds msg in either
            // case, and a failed claim returns null.
            info.obj = jsonObject.optInt("obj",0);
            return info;
        }
        return null;
    }

    public class Info {
        public int obj = 0;
    }
}
