/*
 * Logs a rider in by POST; on success the reply's data field becomes Info.uid.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  登录
 */
@HttpInlet(Conn.LOGIN)
public class GetLogin extends BaseAsyPost<GetLogin.Info> {

    public String tel;
    public String pwd;

    public GetLogin(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // TOAST takes msg before success is checked, so it holds the server's reason when a failed
        // login returns null.
        TOAST = jsonObject.optString("msg");
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            info.uid = jsonObject.optString("data");
            return info;
        }
        return null;
    }
    
    /**
     * Declared static, unlike the other Info classes here, so it can be created without a GetLogin
     * instance.
     */
    public static class Info{
        public String uid;
    }
}
