/*
 * Background service that owns the lifetime of the shared ServerConnection WebSocket. onCreate
 * sets the server URL, each start request connects with this service as the listener, and
 * onDestroy disconnects. The service cannot be bound, and its listener callbacks only log incoming
 * messages and status changes.
 */
package com.tt.ttrider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tt.ttrider.conn.Conn;

public class LongConnectionService extends Service implements ServerConnection.ServerListener {

    private static final String TAG = LongConnectionService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // A "conn.websocket" system property, if set, overrides the default URL from Conn.
        String mURL = System.getProperty("conn.websocket", Conn.URL_WEBSOCKET);
        ServerConnection.getInstance().init(mURL);
        Log.e("链接地址", mURL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request calls connect again, which creates fresh handlers and opens a new
        // socket.
        ServerConnection.getInstance().connect(this);
        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }


    @Override
    public void onDestroy() {
        ServerConnection.getInstance().disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onNewMessage(String message) {
        Log.i(TAG, "onNewMessage: " + message);
    }

    @Override
    public void onStatusChange(ServerConnection.ConnectionStatus status) {
        switch (status) {
            case CONNECTED:
                Log.i(TAG, "onStatusChangeConn Status: Connected.");
                break;
            case DISCONNECTED:
                Log.w(TAG, "onStatusChangeConn Status: Disconnected.");
                break;
            case CONNFAIL:
                Log.e(TAG,"onStatusChangeConn Status: Connected Fail.");
        }
    }


}
