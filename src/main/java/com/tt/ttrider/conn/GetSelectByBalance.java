/*
 * On success, reads riderBalance from the obj block into Info.balance; on failure, returns null.
 * When obj is missing, an Info with balance 0 is still returned.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.SELECTBYBALANCE)
public class GetSelectByBalance extends BaseAsyPost<GetSelectByBalance.Info> {

    public GetSelectByBalance(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            JSONObject obj = jsonObject.optJSONObject("obj");
            if (obj != null) {
                // optInt truncates a fractional balance, so 12.9 becomes 12. A missing or
                // non-numeric value gives 0.
                info.balance = obj.optInt("riderBalance", 0);
            }
            return info;
        }else{
            return null;
        }
    }

    public class Info{
        public int balance = 0;
    }

}
