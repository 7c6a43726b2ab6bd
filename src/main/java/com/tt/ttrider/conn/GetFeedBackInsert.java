/*
 * Sends feedback by POST; the parser returns an empty string on success and null otherwise.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  意见反馈
 */
@HttpInlet(Conn.FEEDBACK_INSERT)
public class GetFeedBackInsert extends BaseAsyPost<Object> {

    public String tel;
    public String content;

    public GetFeedBackInsert(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // msg is stored in TOAST before the check, so a failure message is still available.
        TOAST = jsonObject.optString("msg");
        if(jsonObject.optBoolean("success")){
            return "";
        }
        return null;
    }

}
