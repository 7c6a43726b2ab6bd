/*
 * Base form-POST request that gives every subclass Conn.SERVICE as its server through @HttpServer.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T>  extends AsyPostForm<T> {

    public BaseAsyPost(AsyCallBack<T> back) {
        super(back);
    }
}
