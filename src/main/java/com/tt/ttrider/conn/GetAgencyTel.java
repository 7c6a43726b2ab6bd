/*
 * Requests the organisation's phone number by POST and returns the reply's data field as
 * Info.data.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  获取机构电话
 */
@HttpInlet(Conn.AGENCY_GETTEL)
public class GetAgencyTel extends BaseAsyPost<GetAgencyTel.Info> {

   public String tel;

    public GetAgencyTel(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // msg is stored in the inherited TOAST field before success is checked, so it is set even
        // when a failure returns null.
        TOAST = jsonObject.optString("msg");
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            info.data = jsonObject.optString("data");
            return info;
        }
        return null;
    }

    public class Info{
        public String data;
    }
}
