/*
 * Records the server's msg in TOAST, then signals success with an empty string and failure with
 * null. The orderId, freightWeight and money fields are set by callers and never read by the
 * parser.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATEORDERSTATUS)
public class GetUpdateOrderStatus extends BaseAsyPost<Object> {

    public GetUpdateOrderStatus(AsyCallBack<Object> back){super(back);}

    public String orderId;
    public String freightWeight;
    public String money;

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST is assigned before branching, so both outcomes carry the server text.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")){
            return "";
        }else{
            return null;
        }
    }

}
