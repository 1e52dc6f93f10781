/*
 * Tests TcpConnection against a loopback echo server whose frames are a 4-byte length and the
 * bytes. It checks that auth passes the server's reply to a listener and fails when the listener
 * refuses, that call sends and receives one frame, and that a closed or refused connection and an
 * unused port raise IOException. Each test gets a fresh server on a free port.
 */
package com.nordenix.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TcpConnectionTest {
    private ServerSocket server;
    /**
     * The replies the auth listeners saw, as text and in order.
     */
    private final List<String> seen = new ArrayList<>();

    /** Answers each frame (4-byte big-endian length + bytes) with "echo:" and the frame's text. */
    @Before
    public void startServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Serves one client at a time; the next accept runs only after the current
                    // client disconnects.
                    while (true) {
                        Socket socket = server.accept();
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                        try {
                            while (true) {
                                // readInt throws EOFException when the client closes, which ends
                                // this client's loop. A length of 0 gives an empty frame and the
                                // reply "echo:".
                                byte[] frame = new byte[in.readInt()];
                                in.readFully(frame);
                                byte[] reply = ("echo:" + new String(frame, "UTF-8")).getBytes("UTF-8");
                                out.writeInt(reply.length);
                                out.write(reply);
                            }
                        } catch (IOException closed) {
                            socket.close();
                        }
                    }
                } catch (IOException stopped) {
                }
            }
        });
        // Daemon so that a thread still blocked in accept does not keep the JVM alive; closing the
        // server in stopServer makes accept throw and ends the loop.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    private TcpConnection.IOnAuthComplete listener(final boolean accept) {
        return new TcpConnection.IOnAuthComplete() {
            @Override
            public boolean auth(TcpResult result) throws Exception {
                seen.add(new String(result.getContent(), "UTF-8"));
                // The return value decides whether auth succeeds; the tests use both true and
                // false.
                return accept;
            }
        };
    }

    @Test
    public void connectsAuthenticatesCallsAndCloses() throws Exception {
        TcpConnection connection = new TcpConnection();
        connection.connect("127.0.0.1", server.getLocalPort());
        // Auth sends the token as one frame and hands the echoed reply to the listener before it
        // returns.
        connection.auth("token".getBytes("UTF-8"), listener(true));
        assertEquals("[echo:token]", seen.toString());
        assertEquals("echo:list", new String(connection.call("list".getBytes("UTF-8")), "UTF-8"));
        // An empty payload still makes a frame, with length 0.
        assertEquals("echo:", new String(connection.call(new byte[0]), "UTF-8"));
        assertEquals("127.0.0.1", connection.getIp());
        connection.close();
        try {
            connection.call("list".getBytes("UTF-8"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void refusedAuthAndMissingServerFail() throws Exception {
        TcpConnection connection = new TcpConnection();
        connection.connect("127.0.0.1", server.getLocalPort());
        try {
            connection.auth("bad".getBytes("UTF-8"), listener(false));
            fail();
        } catch (IOException expected) {
        }
        // The reply reaches the listener even when the listener refuses it.
        assertEquals("[echo:bad]", seen.toString());
        // A refused connection is closed.
        try {
            connection.call("list".getBytes("UTF-8"));
            fail();
        } catch (IOException expected) {
        }

        // A port nobody listens on (a socket blocked in accept may still take connections).
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The port is bound and then freed, so nothing listens on it.
        int port = closed.getLocalPort();
        closed.close();
        try {
            new TcpConnection().connect("127.0.0.1", port);
            fail();
        } catch (ConnectException expected) {
        }
    }
}
