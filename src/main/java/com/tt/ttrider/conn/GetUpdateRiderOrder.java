/*
 * Saves msg into TOAST, then returns an empty string on success and null on failure. Callers set
 * orderId, riderStatus and the rider's coordinates; the parser itself reads none of them.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATERIDERORDER)
public class GetUpdateRiderOrder extends BaseAsyPost<Object> {

    public GetUpdateRiderOrder(AsyCallBack<Object> back){super(back);}

    public String orderId;
    public String riderStatus;

    public String latitude;//骑士纬度
    public String longitude;//骑士经度

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST holds the msg even when success is false, because it is set first.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")){
            return "";
        }else{
            return null;
        }
    }

}
