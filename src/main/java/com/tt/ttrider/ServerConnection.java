/*
 * Singleton wrapping an OkHttp WebSocket, with automatic reconnection and delivery of callbacks
 * through Handlers. init must run first to build the client (10 s read timeout, retry on
 * connection failure, 10 s ping) and store the URL. connect then stores the listener and creates a
 * message Handler and a status Handler before it opens the socket. SocketListener callbacks post
 * messages and status values to these handlers, which call the listener on the Looper thread that
 * called connect. After a failure, or a close with a code above 1000 while needReConnect is set,
 * reConnect is scheduled 6 s later on the status handler. disconnect clears the flag, closes the
 * socket and removes pending work, including a scheduled reconnect.
 */
package com.tt.ttrider;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;

/**
 * 实时消息及状态回调 Handler 实现
 */
public class ServerConnection {

    private static final String TAG = ServerConnection.class.getSimpleName();

    /**
     * Created lazily by the synchronized getInstance, so all callers share one connection.
     */
    private static ServerConnection instance = null;
    private OkHttpClient mClient;//新版获取ok客户端
    private WebSocket mWebSocket;//新版建立socket
    private String mServerUrl;//链接地址
    /**
     * Set by connect and cleared by disconnect. The failure and closing callbacks check it before
     * scheduling a retry.
     */
    private boolean needReConnect;

    // 重连时间间隔
    private static final int RETRYINTERVAL = 6 * 1000;
    /**
     * Read timeout in seconds, applied in init.
     */
    private static final int READTIMEOUT = 10;
    // 心跳时间间隔
    private static final int PINGINTERVAL = 10;

    /**
     * Set to null by disconnect, so the handlers check it before calling back.
     */
    private ServerListener mListener;
    private Handler mMessageHandler;
    private Handler mStatusHandler;

    private ServerConnection() {

    }

    public static synchronized ServerConnection getInstance() {
        if (instance == null)
            instance = new ServerConnection();
        return instance;
    }

    public void init(String url) {
        // mClient and mServerUrl stay null until this runs, so connect or reConnect before init
        // would fail.
        mClient = new OkHttpClient.Builder()
                .readTimeout(READTIMEOUT, TimeUnit.SECONDS)//读超时
                .retryOnConnectionFailure(true)
                .pingInterval(PINGINTERVAL, TimeUnit.SECONDS) // 心跳
                .build();
        mServerUrl = url;
    }

    // 自动重连
    public void reConnect() {
        Log.w(TAG, "reConnect");
        // Reuses the client and URL and replaces the socket reference with a new socket.
        Request request = new Request.Builder().url(mServerUrl).build();
        mWebSocket = mClient.newWebSocket(request, new SocketListener());
    }

    // 建立连接
    public void connect(ServerListener listener) {
        this.mListener = listener;
            // Handler(Callback) binds to the calling thread's Looper, so connect needs a thread
            // that has one.
            mMessageHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message message) {
                    if (mListener != null)
                        try {
                            // A JSONException thrown by the listener is caught here and printed,
                            // and the message still counts as handled.
                            mListener.onNewMessage((String) message.obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    return true;
                }
            });
            mStatusHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message message) {
                    if (mListener != null)
                        mListener.onStatusChange((ConnectionStatus) message.obj);
                    return true;
                }
            });
            // Set before the first attempt, so that an initial failure also schedules retries.
            needReConnect = true;
            //初始化服务器链接 (after the handlers, which its callbacks use)
            Request request = new Request.Builder().url(mServerUrl).build();
            mWebSocket = mClient.newWebSocket(request,new SocketListener());//创建新的连接
    }

    // 手动关闭连接
    public void disconnect() {
        // Cleared first, so close callbacks triggered by this close do not schedule a reconnect.
        needReConnect = false;
        if (mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            mWebSocket.close(1000, "bye");
            mWebSocket = null;
            mListener = null;
            // 删除消息队列
            mMessageHandler.removeCallbacksAndMessages(null);
            mStatusHandler.removeCallbacksAndMessages(null);
        }
        Log.e(TAG, "disconnect");
    }

    // 发送消息
    public void sendMessage(String message) {
        Log.i(TAG, "sendMessage: " + message);
        // Messages sent while no socket exists are only logged and are dropped.
        if (mWebSocket != null) {
            mWebSocket.send(message);
        } else {
            Log.i(TAG, "发送信息失败");
        }
    }

    // 连接状态
    public enum ConnectionStatus {
        DISCONNECTED, CONNECTED, CONNFAIL
    }

    // SocketListener
    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.i(TAG, "onOpen");
            // Only obj is read by the handlers; the what values 0, 1 and 2 are not checked.
            Message msg = mStatusHandler.obtainMessage(0, ConnectionStatus.CONNECTED);
            mStatusHandler.sendMessage(msg);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.i(TAG, "onMessage: " + text);
            Message msg = mMessageHandler.obtainMessage(0, text);
            mMessageHandler.sendMessage(msg);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.w(TAG, "onClosed: " + code + ": " + reason);
            Message msg = mStatusHandler.obtainMessage(1, ConnectionStatus.DISCONNECTED);
            mStatusHandler.sendMessage(msg);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.i(TAG, "onClosing: " + code + ": " + reason);
            // Answers the peer's close with 1000. A peer code above 1000, such as 1001, triggers a
            // retry, while a normal 1000 does not.
            webSocket.close(1000, null);
            if (needReConnect && code > 1000) {
                mStatusHandler.postDelayed(reConnectRunnable, RETRYINTERVAL);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // response is null when the failure happened before any HTTP response arrived.
            String info = response == null ? "null" : response.code() + ":" + response.message();
            Log.e(TAG, "onFailure: " + info);
            Message msg = mStatusHandler.obtainMessage(2, ConnectionStatus.CONNFAIL);
            mStatusHandler.sendMessage(msg);
            if (needReConnect) {
                // Posting to the status handler lets disconnect cancel this pending retry.
                mStatusHandler.postDelayed(reConnectRunnable, RETRYINTERVAL);
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacksAndMessages on the status handler finds it.
     */
    private Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            reConnect();
        }
    };


    // 服务器消息回调
    public interface ServerListener {
        /**
         * May throw JSONException; the message handler in connect catches it.
         */
        void onNewMessage(String message) throws JSONException;

        void onStatusChange(ConnectionStatus status);
    }
}
