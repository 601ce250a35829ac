/*
 * Drives HttpClient.send end to end under Robolectric, checking three things. A create-account
 * Payload sent to a GameServer started by StandIn must come back decoded to the host, and the
 * server must store the account. A socket on the configured server port that accepts but never
 * answers must produce the time-out reply. CipherUtils.decrypt must recover only what a GameServer
 * built from the app's key seed encrypted. Each test that starts a server stops it in a finally
 * block.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.click2.CipherUtils;
import app.data.payload.Payload;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import gameserver.GameServer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import network.HttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request path: HttpClient -> frames and cipher -> the stand-in server -> the reply back on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, pass or fail, so the next test meets Picasso reset by StandIn.
        StandIn.resetPicasso();
    }

    @Test
    public void createAccountRequestComesBackDecodedToTheHost() throws Exception {
        GameServer server = StandIn.start();
        try {
            UserInfo user = new UserInfo();
            user.setName("Ana");
            user.setCountryCode("es");
            // The request carries action 2, which the host reports back as host.action, while the
            // reply carries its own action 1.
            Payload p = new Payload(2);
            p.putMetadata(user, "u");
            p.putMetadata("loq", "t");
            p.putMetadata("", "tk");
            p.putMetadata("1", "c");
            // local must come back to the host unchanged as localData, checked through the k -> v
            // entry.
            HashMap<String, Object> local = new HashMap<>();
            local.put("k", "v");
            StandIn.Host host = new StandIn.Host();
            HttpClient.send(p, host, local);
            // The reply arrives later, so the test polls host.reply for up to 10 s instead of
            // reading it at once.
            assertTrue(StandIn.await(() -> host.reply != null, 10000));
            assertEquals(1, host.reply.getAction());
            assertEquals(2, host.action);
            assertEquals("v", host.localData.get("k"));
            // A positive id under u must also key an account named Ana in the server state, which
            // shows the UserInfo reached the server intact.
            assertTrue(host.reply.getInt("u") > 0);
            assertTrue(((String) host.reply.getValue("t")).length() > 0);
            assertTrue(((String) host.reply.getValue("r")).length() > 0);
            assertTrue(((String) host.reply.getValue("c")).length() > 0);
            assertEquals("Ana", server.state.accounts.get(host.reply.getInt("u")).name);
        } finally {
            // Stopped even when an assertion fails, so the port is free for the next test.
            server.stop();
        }
    }

    @Test
    public void silentServerGivesTheTimeOutCode() throws Exception {
        // Bound on the app's configured server port, so the request lands on this socket.
        int port = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.server_port);
        try (ServerSocket silent = new ServerSocket()) {
            // Reuse lets the bind succeed when the port was only just closed by another test.
            silent.setReuseAddress(true);
            silent.bind(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port));
            StandIn.Host host = new StandIn.Host();
            HttpClient.send(new Payload(39), host, null);
            // The connection is accepted and nothing is written back, so the client must give up
            // by itself; the 30 s wait leaves room for that. Reply action 2 is the time-out code.
            Socket held = silent.accept();
            assertTrue(StandIn.await(() -> host.reply != null, 30000));
            assertEquals(2, host.reply.getAction());
            // Closed only after the reply is checked, so the client saw a silent peer rather than
            // a closed one.
            held.close();
        }
    }

    @Test
    public void anotherKeyDoesNotDecrypt() throws Exception {
        // Port 0 and a different 16-byte key; this server is only used for encrypt.
        GameServer other = new GameServer(0, "another-key-0000".getBytes(StandardCharsets.UTF_8));
        String json = "{\"a\":1,\"m\":{}}";
        byte[] body = other.encrypt(json);
        String plain;
        // Under the wrong key decrypt may throw or return other text; an exception becomes null,
        // and either way the result must differ from the JSON.
        try {
            plain = CipherUtils.decrypt(body);
        } catch (Exception e) {
            plain = null;
        }
        assertNotEquals(json, plain);
        // A server built from the app's key seed must round-trip the same JSON, so the first check
        // failed only because of the key.
        GameServer same = new GameServer(0, RuntimeEnvironment.getApplication()
                .getString(R.string.server_key_seed).getBytes(StandardCharsets.UTF_8));
        assertEquals(json, CipherUtils.decrypt(same.encrypt(json)));
    }
}
