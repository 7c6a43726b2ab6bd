/*
 * Sends a rider's complaint about an order by POST, with orderId and content fields.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  配送员申诉
 */
@HttpInlet(Conn.RIDERCOMPLAIN)
public class GetRiderComplain extends BaseAsyPost<Object> {

    public String orderId;

    public String content;

    public GetRiderComplain(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // msg goes to TOAST before the check; success gives an empty string and failure gives
        // null.
        TOAST = jsonObject.optString("msg");
        if(jsonObject.optBoolean("success")){
            return "";
        }
        return null;
    }

}
