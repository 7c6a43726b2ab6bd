/*
 * Base GET request that gives every subclass Conn.SERVICE as its server through @HttpServer.
 */
package com.tt.ttrider.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyGet<T> extends AsyGet<T> {

    public BaseAsyGet(AsyCallBack<T> back) {
        super(back);
    }
}
