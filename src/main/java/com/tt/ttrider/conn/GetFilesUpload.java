/*
 * Uploads files by POST and parses the reply into Info, keeping both the raw data string and the
 * entries it contains.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  文件上传
 */
@HttpInlet(Conn.FILES_UPLOAD)
public class GetFilesUpload extends BaseAsyPost<GetFilesUpload.Info> {

    public List<File> files;
    public GetFilesUpload(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Returns null when success is false or missing.
     */
    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            info. data = jsonObject.optString("data");
            // data is split on commas: "a.jpg,b.jpg" gives list [a.jpg, b.jpg], while data keeps
            // the whole string.
            String[] split = jsonObject.optString("data").split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    info.list.add(split[i]);
                }
            }else{
                info.list.add(jsonObject.optString("data"));
            }
            return info;
        }
        return null;
    }
    
    
    public class Info{
        public String data;
        public List<String> list = new ArrayList<>();
    }
}
