/*
 * Keeps the server's msg in TOAST, and returns an empty string when success is true or null when
 * it is false. The id field is set by callers and not read here.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATERUNORDERSTATUS4)
public class GetUpdateRunOrderStatus4 extends BaseAsyPost<Object> {

    public GetUpdateRunOrderStatus4(AsyCallBack<Object> back){super(back);}

    public String id;

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // The message is stored first, so it is available on failure as well.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")){
            return "";
        }else{
            return null;
        }
    }

}
