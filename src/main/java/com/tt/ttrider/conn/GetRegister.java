/*
 * Registers a rider by POST. Its fields hold phone, password, and the province, city and area the
 * rider belongs to.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  注册
 */
@HttpInlet(Conn.USER_REGISTER)
public class GetRegister extends BaseAsyPost<Object> {

    public String tel;
    
    public String pwd;

    /**
     *  所属省份
     */
    public String province;

    /**
     *  所属城市
     */
    public String city;

    /**
     *  所属区
     */
    public String area;

    public GetRegister(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST takes msg first; success returns an empty string, and anything else returns null.
        TOAST = jsonObject.optString("msg");
        if(jsonObject.optBoolean("success")){
            return "";
        }
        return null;
    }

}
