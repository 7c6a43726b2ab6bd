/*
 * On success, copies img, nickName, name and tel from obj into an Info; on failure, returns null.
 * Callers set id; the parser does not read it.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTUSER)
public class GetSelectUser extends BaseAsyPost<GetSelectUser.Info> {

    public GetSelectUser(AsyCallBack<Info> back) {
        super(back);
    }

    public String id;

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")){
            Info info = new Info();
            JSONObject obj = jsonObject.optJSONObject("obj");
            // If obj is missing, a non-null Info is still returned with all four fields null, so
            // callers cannot tell it apart from a success by null alone.
            if (obj != null) {
                info.img = obj.optString("img");
                info.nickName = obj.optString("nickName");
                info.name = obj.optString("name");
                info.tel = obj.optString("tel");
            }
            return info;
        }else{
            return null;
        }
    }

    public class Info{
        public String img;
        public String nickName;
        public String name;
        public String tel;
    }

}
