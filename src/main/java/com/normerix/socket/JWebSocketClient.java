/*
 * Connects to a WebSocket server using the RFC 6455 draft. Each of the four callbacks only passes
 * a line to LogUtil.e, so nothing here sends or parses messages, and whoever creates the client
 * must start the connection.
 */
package com.normerix.socket;

import com.ralveno.common.util.LogUtil;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient{

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtil.e("gbf", "onOpen");
    }

    @Override
    public void onMessage(String message) {
        LogUtil.e("gbf", "onMessage:" +message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.e("gbf", "onClose:"+reason);
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.e("gbf", "onError:"+ex.getMessage());
    }
}
