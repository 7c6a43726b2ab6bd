/*
 * Checks for an app update with a GET request, copying data, url and content from the reply into
 * Info.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  检测更新
 */
@HttpInlet(Conn.GETRIDERVERSION)
public class GetRiderVersion extends BaseAsyGet<GetRiderVersion.Info> {

    public GetRiderVersion(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // This parser does not set TOAST; a reply without success true returns null.
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            info.data = jsonObject.optString("data");
            info.url = jsonObject.optString("url");
            info.content = jsonObject.optString("content");
            return info;
        }
        return null;
    }

    public class Info{
        public String data;
        public String url;
        public String content;
    }

}
