package com.nordenix.library.net;

/**
 * The server's reply to TcpConnection.auth, handed to its IOnAuthComplete listener.
 */
public class TcpResult {
    private byte[] content;

    public TcpResult(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
