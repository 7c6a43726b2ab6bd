/*
 * Returns null when success is false; otherwise it returns an Info whose data is the response's
 * integer data, defaulting to 0.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.SELECTINFRACTION)
public class GetSelectInfraction extends BaseAsyPost<GetSelectInfraction.Info> {

    public GetSelectInfraction(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            // data is read from the top level of the response, not from an obj block as the other
            // parsers here do.
            info.data = jsonObject.optInt("data", 0);
            return info;
        }else{
            return null;
        }
    }

    public class Info{
        public int data;
    }

}
