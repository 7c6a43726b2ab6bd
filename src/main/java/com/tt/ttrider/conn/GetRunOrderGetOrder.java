/*
 * Parses the response from the endpoint named by Conn.RUNORDER_GETORDER. It stores msg in TOAST
 * before checking success, so the text is set on both outcomes. On success it returns an Info
 * whose obj is the integer obj, or 0 when that value is missing or not numeric; on failure it
 * returns null.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.RUNORDER_GETORDER)
public class GetRunOrderGetOrder extends BaseAsyPost<GetRunOrderGetOrder.Info> {

    public GetRunOrderGetOrder(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;
    public String riderId;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            info.obj = jsonObject.optInt("obj", 0);
            return info;
        }else{
            return null;
        }
    }

    public class Info{
        public int obj = 0;
    }

}
