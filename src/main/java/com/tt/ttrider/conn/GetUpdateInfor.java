/*
 * Copies msg into TOAST whatever the outcome, and returns an empty string when success is true and
 * null otherwise. The parser does not read id or name.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATEINFOR)
public class GetUpdateInfor extends BaseAsyPost<Object> {

    public GetUpdateInfor(AsyCallBack<Object> back){super(back);}

    public String id;
    public String name;

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // The message is kept even when success is false.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")){
            return "";
        }else{
            return null;
        }
    }

}
