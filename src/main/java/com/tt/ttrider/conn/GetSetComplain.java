/*
 * Stores the server's msg in TOAST on every outcome, then returns an empty string on success or
 * null on failure. The parser ignores the content and orderId fields.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.SETCOMPLAIN)
public class GetSetComplain extends BaseAsyPost<Object> {

    public GetSetComplain(AsyCallBack<Object> back){super(back);}

    public String content;
    public String orderId;

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST is set before the success check, so a failure still carries its message.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")){
            return "";
        }else{
            return null;
        }
    }

}
