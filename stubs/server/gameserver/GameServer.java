// Stand-in game server for tests (not part of the app). Started in-process by the tests and the launcher test
// (README start command), or alone after `mvn test-compile`:
//   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar gameserver.GameServer 9991 LoQ-local-seed01
package gameserver;

/*
 * Protocol: one TCP connection per request. Client: int 1090900 | int length | body; reply: int length | body
 * (big-endian). Body = AES/CBC/PKCS5Padding of the UTF-8 JSON, laid out IV[8..16) | cipher text | IV[0..8).
 * Request {"a":action,"u":user,"t":token,"m":{...}}, reply {"a":code,"m":{...}}. Unknown action -> 0.
 * Every request but 1, 2, 3 and 999 needs the account's token, else reply 16 (invalid session).
 *
 * Request -> replies ("*" = number picked here: the app does not show it; the app's senders use the same).
 *   1 start {v,rt,f,aux} -> 6 {u,t,cgt,fua,fui,qt} known rt | 4 unknown rt | 3 v < 1090900
 *   2 create account {u,t,tk,c} -> 1 {r,c,u,t,qt}
 *   3 sign in {t:"loq"|"g"|"f",u,tk} -> 7 {u,r,t,c,fua,fui} | 8 {t} | 100 {t} (no token)
 *   39 access -> 22;  5 FCM token {t} -> 1;  999 error {t,d} -> 1 (no session)
 *   4 profile update {u:{a,au,f,fr,c},ac,of} -> 1
 *   8 profile {p: user, 0 me; l} -> 18 | 1 {m: answers per category, pe: psr, pem: highest psr, we/le: challenges won/lost,
 *      wet/let: also league and pub games, rkw/rkwt: psr rank of all players, rkf/rkft: among the same flag,
 *      npubl/nprivl: leagues played, tll: trophies [{p,t,c,s,tn,f}] latest first, + count per TROPHY_KEYS[t] + p;
 *      with a past season ranked: lstr ranks per season from 1, lsts last one, bsr/bsrs best and its season, minv/maxv;
 *      another player's: f phrase, x/c boards, w/l challenges, wle/lle league games, won/lost by me against him}
 *      Trophies: a pub tournament's final gives 1st and 2nd (type 3), a league's standings 1st to 3rd (4 public, 5 private).
 *   10 games list {l,d} -> 10 {i,m,v,w,h}: i invites, m my turn, v their turn, w waiting; each item has k =
 *      1 challenge {g,t,tn,tl,f,c,u,fr,sc}, 2 board {g,t: 1 friendly,tn,tl,f,q,fr,mp,l:[player]}, 3 league round
 *      {g,t,tn,tl,f,c,u,i,o,p,r}, 4 pub round {g,t,tn,tl,f,r,c,u,i,s,l}. Board player = {i,u,s,p,w,ci,sc,e}.
 *      h (key picked here) = my 1-v-1 challenges and boards finished after d (ms; the app sends the latest d it
 *      stored, "0" at first), for the local history: {k,g,r: my result 1/0/-1,t:0,tn,f: friendly,p: my PSR change,
 *      d: finish ms as text} + k 1 MatchResult {c,u: rival,s: my "right/wrong/time",v: rival's} | k 2 GameDetails
 *      {s: my wedges,e: my status,q: quick,"": the others' PlayerScore [{u,s: wedges,e: status}]}
 *   30 tournaments {d,l} -> 30 {p:[{t,n,c,p,m,s,r,j}], l:[{i,n,a,p,c,q,r,s,ps}]}
 *  *20 one-player start {c} -> 21 {q} | 93 {t}
 *   6 one-player score {m,s,c,a} -> 1
 *   7 ranking {c,f,s} -> 20 {w,g,f,a,b,c,s,t[,l,r,us]};  71 hall of fame {t,s} -> 101 {s,l,r,us} | 102 same season
 *  *21 challenge start / rematch {c,u: user id or -1 random} -> 11 {q,g,t,c,f,u,fr} | 12 | 18 {u} | 91 | 92 | 93 {t}
 *   15 challenge accept {c,t,l,r} -> 13 {q} | 73;  17 challenge result {m,c,a,i,sp} -> 1 (challenged: {w,v,s}) | 73
 *  *50 board random {q: quick 0/1} -> 60 {g,t,d,f} | 61 (table complete) | 95
 *  *51 board with friends {l:[user ids],fr,q} -> 60 {g,t: 1 friendly,n,d,f} | 89 | 18 {u}
 *  *52 board open {g} -> 65 {t,mt,p,l,fn} | 73;  *53 accept {g} -> 62 | 73;  *57 reject {g} -> 63 | 73
 *  *58 abandon {g} -> 67 | 73;  *59 stats {g} -> 76 {l:[{u,w,ca,wa}]} | 78
 *   54 move {g,p,l,c,t} -> 64 {q} | 71 | 72;  55 answer {g,p,b,c,t} -> 66 (also wrong) | 68 | 69 {v} | 71 | 72
 *   56 unanswered {g,p,c,t} -> 75;  60 moves {g,i,o} -> 77 {l:[{i,u,a,p,w}],i};  103 poll {g} -> 79 {fn,t,mt,p,l} | 72
 *   72 report {q,r,t,l} -> 56;  73 re-report {q,r,t} -> 56;  70 restore games {t} -> 17
 *   61 add friend {f} -> 81 | 18 {u};  62 remove {f} -> 82;  63 search {s} -> 83 {l:[user]}
 *  *64 friends -> 84 {f:[{u,n: the name of the friend's social login, only for one}]}
 *   110 chat {c,m,mi,ct} -> 1
 *   40 my questions {o} -> 50 {q,aq,pq,rq} (o=0) | 55 {q}; row {q,s,u,d,l,r,"": down votes per reason {gr,sp,re,ca,ou,ot}}
 *   41 to rate {l} -> 51 {q};  42 rate {r: "id:1|-1,...", rd: "id::{reason:1}-..."} -> 1
 *   43 submit {q,l,r} -> 1 | 58 (same text);  46 delete {i} -> 54 | 0;  47 my reports -> 57 {l}
 *   92 create league {n,p: 1 public (named by its number),c,q} -> 124 {i} | 127;  *90 join public league {i} -> 129 {pl: [{u,a: 1 owner,s}]} | 122 | 134 | 135,
 *      without i: the next open public league -> 128 | 122
 *  *91 open league {i} -> 129 {pl,l} | 130/131 {l,cr,tr,n,rl,hl} | 135;  *65 invitation answer {i,a} -> 128 | 134 | 135
 *   93 invite {u,t} -> 31 | 38 | 37;  94 start {i} -> 125 {cr,tr,n,rl,hl} | 42 (too few);  95 cancel {i} -> 126
 *      hl: [{r,l: [{ui1,ui2,w,s1,s2: "right/wrong/time" or "-1" not played,st1,st2: 2 played, game open}]}],
 *      a rest week: ui1 == ui2
 *   101 leave {i} -> 133;  102 remove {li,ui} -> 136;  99 play {c,t,l,re} -> 132 {q} | 73;  100 result {c,t,a,m} -> 1 {a[,w,s]}
 *  *96 join pub tournament {t} -> 110 | 111 (full/started) | 112 (too many);  81 info {t} -> 1 {s[,n,l,w]}
 *   82 play round {r,t,l,re} -> 113 {c,q} | 73;  83 result {m,c,r,a} -> 1 {a,l[,w,r,s]};  85 round {t,r: players the round pairs} -> 115 {r: {s,ms,vs,q,l: [{r,me,vs}]}}, a side
 *      that hasn't played left out | 73
 */

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import gameserver.ServerState.Account;
import gameserver.ServerState.Board;
import gameserver.ServerState.BoardPlayer;
import gameserver.ServerState.Challenge;
import gameserver.ServerState.League;
import gameserver.ServerState.Message;
import gameserver.ServerState.Question;
import gameserver.ServerState.Tournament;

public final class GameServer {

	/**
	 * Every client request must open with this int, and start (action 1) also answers 3 to any app
	 * version below it.
	 */
	public static final int MAGIC = 1090900;
	/**
	 * Both are in seconds: 86399 is one day less a second and 172799 two days less a second; they
	 * fill the time-left fields (tl, n, d) of the replies.
	 */
	static final int DAY = 86399, TIME_LEFT = 172799;
	static final String FRIENDLY = "Amistosa";   // the type name (tn, n) of a friendly board, t 1
	/**
	 * Actions that process serves without checking the session token; every other known action
	 * needs the account's token.
	 */
	static final Set<Integer> OPEN = Set.of(1, 2, 3, 999);
	/** Trophy counts of reply 8 are keyed by type (0 ELO, 1 private tournament, 2 one player, 3 pub tournament,
	 *  4 public league, 5 private league, 6 one player by flag) and place, e.g. "tpubt1". */
	static final String[] TROPHY_KEYS = {"telo", "tprivt", "tone", "tpubt", "tpubl", "tprivl", "tonef"};
	/**
	 * An action outside this set gets reply 0 before any token check; of these, 81, 82, 83, 85 and
	 * 96 have no case of their own in handle and reach tournament through its default branch.
	 */
	static final Set<Integer> KNOWN = Set.of(1, 2, 3, 4, 5, 6, 7, 8, 10, 15, 17, 20, 21, 30, 39, 40, 41, 42, 43, 46, 47,
			50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 70, 71, 72, 73, 81, 82, 83, 85, 90, 91, 92,
			93, 94, 95, 96, 99, 100, 101, 102, 103, 110, 999);

	/** One request as received: action, user, token, metadata, and the reply code sent. */
	public static final class Request {
		/**
		 * reply is the code that went out as the reply's "a", so tests can check what each request
		 * was answered.
		 */
		public final int action, user, reply;
		public final String token;
		public final Map<String, Object> m;

		Request(int action, int user, String token, Map<String, Object> m, int reply) {
			this.action = action;
			this.user = user;
			this.token = token;
			this.m = m;
			this.reply = reply;
		}
	}

	/**
	 * All accounts, games and logs; handlers change it only under this server's lock, taken in
	 * process.
	 */
	public final ServerState state = new ServerState();
	/**
	 * Appended by the connection threads after each reply while tests read it without the server
	 * lock, hence the copy-on-write list.
	 */
	public final List<Request> requests = new CopyOnWriteArrayList<>();
	private final int port;
	/**
	 * Used for AES as given; a length other than 16, 24 or 32 bytes makes every cipher init throw,
	 * so each connection is closed without a reply.
	 */
	private final byte[] key;
	private final Gson gson = new Gson();
	/**
	 * Feeds tokens, sign-in codes, random opponents and bot scores; it is only used inside the
	 * synchronized handling.
	 */
	private final Random random = new Random();
	/**
	 * Set by start; getPort and the accept loop need start to have run first.
	 */
	private ServerSocket server;

	public GameServer(int port, byte[] key) {
		this.port = port;
		this.key = key.clone();
	}

	public static void main(String[] args) throws Exception {
		// args[0] is the port and args[1] the key, taken as its UTF-8 bytes.
		GameServer s = new GameServer(Integer.parseInt(args[0]), args[1].getBytes(StandardCharsets.UTF_8));
		s.start();
		System.out.println("gameserver on 127.0.0.1:" + s.getPort());
		// Joining the current thread blocks forever, which keeps the JVM alive since the accept
		// thread is a daemon.
		Thread.currentThread().join();
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket();
		// Reuse lets a test stop and restart on the same port at once; the bind is to the loopback
		// address only, and port 0 takes a free port that getPort reports.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		// The accept loop runs on its own daemon thread, so start returns as soon as the socket is
		// bound.
		daemon(this::acceptLoop);
	}

	/**
	 * Closing the socket makes the blocked accept throw, and the loop then exits because isClosed
	 * is true.
	 */
	public synchronized void stop() {
		try {
			if (server != null) server.close();
		} catch (IOException ignored) {
		}
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The last request with this action, or null. */
	public Request lastRequest(int action) {
		// Scans from the newest entry backward, so a repeated action gives its latest request.
		for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).action == action) return requests.get(i);
		return null;
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "gameserver");
		// Daemon threads do not keep the JVM running, so tests end without having to stop the
		// server.
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		// Each accepted connection is served on its own thread; the IOException accept throws
		// after stop is swallowed and the loop condition ends it.
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				daemon(() -> serve(s));
			} catch (IOException ignored) {
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			// A 20-second read timeout frees the thread when a client stalls mid-request.
			socket.setSoTimeout(20000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// A request without the magic number is closed with no reply and is not recorded.
			if (in.readInt() != MAGIC) return;
			int len = in.readInt();
			// Bodies above 1 << 22 bytes (4 MiB) or with a negative length are refused before the
			// buffer is allocated.
			if (len < 0 || len > (1 << 22)) return;
			byte[] body = new byte[len];
			in.readFully(body);
			// Any failure on the way (bad padding, JSON that is not an object, a wrong type in a
			// field) ends in the catch below: the client gets no reply and nothing is added to
			// requests.
			byte[] out = encrypt(process(decrypt(body)));
			DataOutputStream o = new DataOutputStream(socket.getOutputStream());
			o.writeInt(out.length);
			o.write(out);
			o.flush();
		} catch (Exception ignored) {
		}
	}

	/**
	 * A fresh random 16-byte IV per reply is split around the cipher text: for 32 bytes of cipher
	 * text the output is 48 bytes, IV bytes 8 to 15 first, then the cipher text, then IV bytes 0
	 * to 7, the layout decrypt reads back.
	 */
	public byte[] encrypt(String json) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] ct = c.doFinal(json.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[ct.length + 16];
		System.arraycopy(iv, 8, out, 0, 8);
		System.arraycopy(ct, 0, out, 8, ct.length);
		System.arraycopy(iv, 0, out, 8 + ct.length, 8);
		return out;
	}

	/**
	 * Rebuilds the IV with its first half from the last 8 bytes and its second half from the first
	 * 8; a body shorter than 16 bytes makes the copies throw.
	 */
	public String decrypt(byte[] body) throws Exception {
		byte[] iv = new byte[16];
		System.arraycopy(body, body.length - 8, iv, 0, 8);
		System.arraycopy(body, 0, iv, 8, 8);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return new String(c.doFinal(Arrays.copyOfRange(body, 8, body.length - 8)), StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	String process(String json) {
		// Gson reads a JSON object into a Map whose numbers are Doubles, which is why every field
		// goes through num or s.
		Map<String, Object> req = gson.fromJson(json, Map.class);
		// A missing or unreadable action becomes 0, which is not in KNOWN, so it is answered 0.
		int a = num(req.get("a"), 0), u = num(req.get("u"), 0);
		String t = (String) req.get("t");
		// A missing m or one that is not an object becomes an empty map, so handlers see 0 and
		// null for every field.
		Map<String, Object> m = req.get("m") instanceof Map ? (Map<String, Object>) req.get("m") : new LinkedHashMap<>();
		Map<String, Object> reply;
		// Account lookup and handling share one lock, so requests from parallel connections change
		// the state one at a time.
		synchronized (this) {
			Account me = state.accounts.get(u);
			// The unknown-action check comes first, so an unknown action is answered 0 even with
			// no valid session.
			if (!KNOWN.contains(a)) reply = reply(0);
			else if (!OPEN.contains(a) && (me == null || me.token == null || !me.token.equals(t))) reply = reply(16);
			else reply = handle(a, me, m);
		}
		// Recorded outside the lock once the reply is built; the code is read back from the
		// Integer that reply put under "a".
		requests.add(new Request(a, u, t, m, (Integer) reply.get("a")));
		return gson.toJson(reply);
	}

	// ---------------------------------------------------------------- helpers

	public static Map<String, Object> map(Object... kv) {
		// Arguments alternate key and value; an odd count throws on the missing value, and
		// insertion order keeps the JSON fields in argument order.
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * Every reply has the shape {"a": code, "m": {pairs}}, with an empty m when no pairs are
	 * given.
	 */
	static Map<String, Object> reply(int code, Object... kv) {
		return map("a", code, "m", map(kv));
	}

	/**
	 * Gson's Doubles are truncated by intValue (2.9 gives 2), booleans become 1 or 0, text is
	 * parsed after trimming, and null or anything unparsable gives def.
	 */
	static int num(Object v, int def) {
		if (v instanceof Number) return ((Number) v).intValue();
		if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
		try {
			return Integer.parseInt(String.valueOf(v).trim());
		} catch (Exception e) {
			return def;
		}
	}

	static int i(Map<String, Object> m, String k) {
		return num(m.get(k), 0);
	}

	/**
	 * Numbers come out as Gson parsed them, so a JSON 5 reads as the text "5.0".
	 */
	static String s(Map<String, Object> m, String k) {
		return m.get(k) == null ? null : String.valueOf(m.get(k));
	}

	private List<Map<String, Object>> questions(List<Integer> ids) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (int id : ids) l.add(state.question(id).map());
		return l;
	}

	private List<Integer> ids(List<Question> qs) {
		List<Integer> l = new ArrayList<>();
		for (Question q : qs) l.add(q.id);
		return l;
	}

	/**
	 * An id with no account, such as a bot or 0, gets a placeholder with u 0 and an empty name, so
	 * lists never hold null users.
	 */
	private Map<String, Object> info(int user) {
		Account a = state.accounts.get(user);
		return a != null ? a.info() : map("u", 0, "n", "", "a", 0, "c", 0, "f", "loq");
	}

	private List<Map<String, Object>> friends(Account me) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (int f : me.friends) l.add(info(f));
		return l;
	}

	/**
	 * Masking the sign bit keeps the hex text free of a minus sign; it has up to 16 digits.
	 */
	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/** "right/wrong/avg" -> {right, wrong, avg*1000}. */
	static int[] score(String s) {
		// "3/1/4,5" gives {3, 1, 4500}: a comma is read as the decimal point, the time is kept in
		// thousandths, and missing or unparsable parts stay 0, as does all of a null score.
		String[] p = (s == null ? "0/0/0" : s).split("/");
		int[] r = new int[3];
		for (int k = 0; k < 3 && k < p.length; k++) {
			try {
				r[k] = (int) Math.round(Double.parseDouble(p[k].replace(',', '.')) * (k == 2 ? 1000 : 1));
			} catch (NumberFormatException ignored) {
			}
		}
		return r;
	}

	/** > 0 when a beats b: more right, then fewer wrong, then less time. */
	static int compare(String a, String b) {
		// "3/1/4.5" against "3/2/3.0" ties on right answers, then y[1] - x[1] = 1 makes the first
		// win despite its longer time; equal scores give 0.
		int[] x = score(a), y = score(b);
		if (x[0] != y[0]) return x[0] - y[0];
		if (x[1] != y[1]) return y[1] - x[1];
		return y[2] - x[2];
	}

	/** Adds the client's per-category answers (sent scaled: c = -7*right, t = 7*total). */
	@SuppressWarnings("unchecked")
	private void addAnswers(Account me, Object answers) {
		// Keys are category numbers (a non-numeric key counts as category 0); c = -21 and t = 35
		// add 3 right and 5 answered, and integer division drops any part of a value that is not a
		// multiple of 7.
		if (!(answers instanceof Map)) return;
		for (Map.Entry<String, Object> e : ((Map<String, Object>) answers).entrySet()) {
			if (!(e.getValue() instanceof Map)) continue;
			Map<String, Object> v = (Map<String, Object>) e.getValue();
			int[] cur = me.answers.computeIfAbsent(num(e.getKey(), 0), k -> new int[2]);
			cur[0] += i(v, "c") / -7;
			cur[1] += i(v, "t") / 7;
		}
	}

	/**
	 * Counts to the next midnight UTC: 3600 s after midnight gives 82800, and exactly at midnight
	 * it gives 86400, a full day.
	 */
	private int secondsToMidnight() {
		return (int) (86400 - (System.currentTimeMillis() / 1000) % 86400);
	}

	// ---------------------------------------------------------------- dispatch

	private Map<String, Object> handle(int a, Account me, Map<String, Object> m) {
		switch (a) {
			case 1: return start(m);
			case 2: return create(m);
			case 3: return signIn(m);
			// Error reports are kept as sent and need no session.
			case 999: state.errors.add(m); return reply(1);
			case 39: return reply(22);
			// me is set here because 5 is not an open action, so the token check has passed.
			case 5: state.fcmTokens.add(map("u", me.id, "t", s(m, "t"))); return reply(1);
			case 4: return updateProfile(me, m);
			case 8: return profile(me, m);
			case 10: return games(me, m);
			case 30: return tournaments(me);
			case 20: return onePlayerStart(me, m);
			case 6: return onePlayerScore(me, m);
			case 7: return ranking(me, m);
			case 71: return hallOfFame(me, m);
			case 21: return challengeStart(me, m);
			case 15: return challengeAccept(me, m);
			case 17: return challengeResult(me, m);
			case 50: return boardRandom(me, m);
			case 51: return boardFriends(me, m);
			case 52: case 53: case 57: case 58: case 59: case 54: case 55: case 56: case 60: case 103:
				return board(a, me, m);
			case 72: case 73:
				// A copy gets the reporter and the re-report flag, so the m kept in the recorded
				// Request is left as the client sent it.
				Map<String, Object> r = new LinkedHashMap<>(m);
				r.put("u", me.id);
				r.put("again", a == 73);
				state.reports.add(r);
				return reply(56);
			// Restoring games zeroes the daily count that one-player starts and challenge starts
			// check.
			case 70: me.dailyGames = 0; return reply(17);
			case 61: case 62: case 63: case 64: return friendsRequest(a, me, m);
			case 110: return chat(me, m);
			case 40: case 41: case 42: case 43: case 46: case 47: return questionsRequest(a, me, m);
			case 92: case 90: case 91: case 65: case 93: case 94: case 95: case 101: case 102: case 99: case 100:
				return league(a, me, m);
			default: return tournament(a, me, m);
		}
	}

	// ---------------------------------------------------------------- start chain and profile

	private Map<String, Object> session(int code, Account acc) {
		// The reply of a known restore token (6) or a sign-in (7); fui is always empty and qt
		// fixed at 7000.
		return reply(code, "u", acc.info(), "t", acc.token, "r", acc.restore, "c", acc.code, "cgt", 1,
				"fua", friends(acc), "fui", new ArrayList<>(), "qt", 7000);
	}

	private Map<String, Object> start(Map<String, Object> m) {
		// The version check comes before the restore lookup; an empty or missing rt never matches
		// an account, so it gets 4.
		if (i(m, "v") < MAGIC) return reply(3);
		String rt = s(m, "rt");
		for (Account acc : state.accounts.values())
			if (rt != null && !rt.isEmpty() && rt.equals(acc.restore)) return session(6, acc);
		return reply(4);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> create(Map<String, Object> m) {
		// A missing user object still creates an account, with a null name, flag "loq" and zeros
		// elsewhere.
		Map<String, Object> u = m.get("u") instanceof Map ? (Map<String, Object>) m.get("u") : map();
		Account acc = new Account();
		acc.id = state.newId();
		acc.name = s(u, "n");
		acc.avatar = i(u, "a");
		acc.flag = s(u, "f") != null ? s(u, "f") : "loq";
		acc.pattern = i(u, "c");
		acc.avatarUrl = s(u, "au");
		acc.login = s(m, "t") != null ? s(m, "t") : "loq";
		// The sign-in token is kept only for a non-"loq" login, and signIn matches social logins
		// against it.
		if (!"loq".equals(acc.login)) acc.google = s(m, "tk");
		acc.restore = "RT-" + acc.id + "-" + token();
		// Six-digit code from 100000 to 999999, which signIn checks for a "loq" login; restore and
		// session tokens embed the id, so they differ per account.
		acc.code = String.valueOf(100000 + random.nextInt(900000));
		acc.token = "tok-" + acc.id + "-" + token();
		state.accounts.put(acc.id, acc);
		return reply(1, "r", acc.restore, "c", acc.code, "u", acc.id, "t", acc.token, "qt", 7000);
	}

	private Map<String, Object> signIn(Map<String, Object> m) {
		String type = s(m, "t"), tk = s(m, "tk");
		if ("loq".equals(type)) {
			// The id comes through s and num, so it is read from text; an unknown id or a wrong
			// code gives 8.
			Account acc = state.accounts.get(num(s(m, "u"), -1));
			return acc != null && acc.code != null && acc.code.equals(tk) ? session(7, acc) : reply(8, "t", "loq");
		}
		// A social sign-in with no token is answered 100; otherwise the first account holding that
		// token gets a session, and no match gives 8.
		if (tk == null || tk.isEmpty()) return reply(100, "t", type);
		for (Account acc : state.accounts.values()) if (tk.equals(acc.google)) return session(7, acc);
		return reply(8, "t", type);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> updateProfile(Account me, Map<String, Object> m) {
		// Avatar, avatar URL and pattern are overwritten even when absent (becoming 0 or null);
		// flag and phrase change only when sent.
		if (m.get("u") instanceof Map) {
			Map<String, Object> u = (Map<String, Object>) m.get("u");
			me.avatar = i(u, "a");
			me.avatarUrl = s(u, "au");
			if (s(u, "f") != null) me.flag = s(u, "f");
			if (s(u, "fr") != null) me.phrase = s(u, "fr");
			me.pattern = i(u, "c");
		}
		return reply(1);
	}

	private Map<String, Object> profile(Account me, Map<String, Object> m) {
		// p of 0 or missing means my own profile; an unknown id gives 18.
		Account who = i(m, "p") == 0 ? me : state.accounts.get(i(m, "p"));
		if (who == null) return reply(18, "u", i(m, "p"));
		Map<String, Object> stats = new LinkedHashMap<>();
		int[] all = new int[2];
		for (Map.Entry<Integer, int[]> e : who.answers.entrySet()) {
			// Counts are sent back scaled as the client sent them (c = -7 right, t = 7 answered),
			// and "-1" holds the totals over all categories.
			stats.put(String.valueOf(e.getKey()), map("c", -7 * e.getValue()[0], "t", 7 * e.getValue()[1]));
			all[0] += e.getValue()[0];
			all[1] += e.getValue()[1];
		}
		stats.put("-1", map("c", -7 * all[0], "t", 7 * all[1]));
		// all-time: the 1-v-1 challenges (we, le) and the league and pub tournament games
		int[] total = {who.won, who.lost}, versusLeague = new int[2];
		int pubLeagues = 0, privLeagues = 0;
		for (League l : state.leagues.values()) {
			add(total, record(l.games, who.id, 0));
			add(versusLeague, record(l.games, me.id, who.id));
			// A league counts once it is running or finished (state 1 or 2) and who has accepted
			// (status 1); owner 0 marks a public league.
			if (l.state >= 1 && l.state <= 2 && Integer.valueOf(1).equals(l.players.get(who.id))) {
				if (l.owner == 0) pubLeagues++; else privLeagues++;
			}
		}
		for (Tournament t : state.tournaments.values()) add(total, record(t.games, who.id, 0));
		// The rank is 1 plus the number of players with a higher PSR, so ties share a place: PSRs
		// 120, 100, 100 rank the two 100s both 2nd of 3.
		int[] world = psrRank(who, null), flag = psrRank(who, who.flag);
		Map<String, Object> r = reply(1, "m", stats, "pe", who.psr, "pem", Math.max(who.psrMax, who.psr), "we", who.won, "le", who.lost,
				"wet", total[0], "let", total[1], "rkw", world[0], "rkwt", world[1], "rkf", flag[0], "rkft", flag[1],
				"npubl", pubLeagues, "nprivl", privLeagues, "tll", who.trophies);
		// Later puts go into the inner map of r, so they are sent as part of its m.
		Map<String, Object> mm = body(r);
		// A public-league first place (type 4, place 1) counts under "tpubl1"; merge starts a key
		// at 1 and adds 1 per further trophy.
		for (Map<String, Object> t : who.trophies) mm.merge(TROPHY_KEYS[num(t.get("t"), 0)] + t.get("p"), 1, (x, y) -> num(x, 0) + 1);
		int best = 0, bestSeason = 0, min = Integer.MAX_VALUE, max = 0;
		// Entry k is the rank in season k + 1, and a rank of 0 or below is skipped; [0, 5, 3, 3]
		// gives best 3 in season 3, min 3 and max 5.
		for (int k = 0; k < who.seasons.size(); k++) {
			int rank = who.seasons.get(k);
			if (rank <= 0) continue;
			if (best == 0 || rank < best) { best = rank; bestSeason = k + 1; }
			min = Math.min(min, rank);
			max = Math.max(max, rank);
		}
		// The season keys are sent only when at least one season has a positive rank.
		if (best > 0) {
			mm.put("bsr", best);
			mm.put("bsrs", bestSeason);
			mm.put("lstr", who.seasons);
			mm.put("lsts", who.seasons.size());
			mm.put("minv", min);
			mm.put("maxv", max);
		}
		if (who != me) {
			// "Contra ti", counted from my side: boards (x, c), challenges (w, l), league games (wle, lle)
			int x = 0, c = 0;
			for (Board b : state.boards.values()) {
				BoardPlayer mine = player(b, me.id), theirs = player(b, who.id);
				// A board counts only when finished (state 2) with both of us in it and neither
				// having rejected (-2); a board with no winner counts on neither side.
				if (b.state != 2 || mine == null || theirs == null || mine.status == -2 || theirs.status == -2) continue;
				if (b.winner == me.id) x++;
				else if (b.winner == who.id) c++;
			}
			// Counts all stored challenges between the two of us that have a winner.
			int[] versus = record(state.challenges.values(), me.id, who.id);
			mm.put("f", who.phrase);
			mm.put("x", x);
			mm.put("c", c);
			mm.put("w", versus[0]);
			mm.put("l", versus[1]);
			mm.put("wle", versusLeague[0]);
			mm.put("lle", versusLeague[1]);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> body(Map<String, Object> reply) {
		return (Map<String, Object>) reply.get("m");
	}

	/** {rank by psr, players ranked}, among all (flag null) or among the players of that flag. */
	private int[] psrRank(Account who, String flag) {
		int r = 1, n = 0;
		for (Account a : state.accounts.values()) {
			if (flag != null && !flag.equals(a.flag)) continue;
			n++;
			if (a.psr > who.psr) r++;
		}
		return new int[]{r, n};
	}

	/** {won, lost} of the user's decided games among these, against other (0 = anyone); draws count neither. */
	private static int[] record(Iterable<Challenge> games, int user, int other) {
		int[] r = new int[2];
		for (Challenge g : games) {
			// Skips undecided games (winner -1), draws (winner 0), games without user, and, when
			// other is set, games without other.
			if (g.winner <= 0 || (g.a != user && g.b != user) || (other != 0 && g.a != other && g.b != other)) continue;
			r[g.winner == user ? 0 : 1]++;
		}
		return r;
	}

	private static void add(int[] sum, int[] x) {
		sum[0] += x[0];
		sum[1] += x[1];
	}

	/**
	 * psrMax keeps the highest PSR reached, so a loss lowers psr but not the maximum.
	 */
	private static void psr(Account a, int v) {
		a.psr += v;
		a.psrMax = Math.max(a.psrMax, a.psr);
	}

	/** A trophy (type as trophyTypeKey numbers it) for the user, latest first; bots (no account) get none. */
	private void trophy(int user, int type, int place, int category, int score, String name) {
		Account a = state.accounts.get(user);
		// Inserted at index 0 so the list stays newest first; the flag saved is the player's flag
		// when the trophy is given.
		if (a != null) a.trophies.add(0, map("p", place, "t", type, "c", category, "s", score, "tn", name, "f", a.flag));
	}

	// ---------------------------------------------------------------- lists

	/**
	 * The 1-v-1 challenges and boards of me that finished after the date d (ms). A game gets its finishing time the
	 * first time a games list is built after it ended; the times are unique and grow, so a game is given out once.
	 */
	private List<Object> history(Account me, String d) {
		long since;
		try {
			// A missing d throws inside trim and a non-numeric one fails to parse; both are caught
			// as RuntimeException and give 0, so every finished game is sent.
			since = Long.parseLong(d.trim());
		} catch (RuntimeException e) {
			since = 0;
		}
		// Stamps start above the last one given and rise by 1 per game: with lastFinishedAt 1000
		// and a clock at 900, the next games get 1001, 1002, so they stay unique and increasing.
		long now = Math.max(System.currentTimeMillis(), state.lastFinishedAt + 1);
		for (Challenge c : state.challenges.values())
			if (c.type == 0 && c.winner >= 0 && c.finishedAt == 0) c.finishedAt = state.lastFinishedAt = now++;
		for (Board b : state.boards.values())
			if (b.state == 2 && b.finishedAt == 0) b.finishedAt = state.lastFinishedAt = now++;
		List<Object> h = new ArrayList<>();
		for (Challenge c : state.challenges.values()) {
			if (c.type != 0 || c.winner < 0 || c.finishedAt <= since || (c.a != me.id && c.b != me.id)) continue;
			String mine = mine(c, me), theirs = c.a == me.id ? c.sb : c.sa;
			// The result is from my side, recomputed from both scores; the PSR change shown is 15
			// times it, or 0 for a friendly game.
			int w = Integer.signum(compare(mine, theirs));
			h.add(map("k", 1, "g", c.id, "r", w, "t", 0, "tn", "", "f", c.friendly, "p", c.friendly == 1 ? 0 : 15 * w,
					"d", String.valueOf(c.finishedAt), "c", c.category, "u", info(c.a == me.id ? c.b : c.a), "s", mine, "v", theirs));
		}
		for (Board b : state.boards.values()) {
			BoardPlayer p = player(b, me.id);
			if (b.state != 2 || b.finishedAt <= since || p == null || p.status == -2) continue;
			List<Object> others = new ArrayList<>();
			for (BoardPlayer o : b.players)
				if (o != p && o.status != -2) others.add(map("u", info(o.uid), "s", o.wedges, "e", o.status));
			int r = b.winner == me.id ? 1 : b.winner == 0 ? 0 : -1;
			// the winner by wedges of a board that counts gets 20 PSR (answer reply 69)
			int v = r > 0 && b.friendly != 1 && p.wedges == 127 ? 20 : 0;
			h.add(map("k", 2, "g", b.id, "r", r, "t", 0, "tn", "", "f", b.friendly, "p", v, "d", String.valueOf(b.finishedAt),
					"s", p.wedges, "e", p.status, "q", b.quick, "", others));
		}
		return h;
	}

	private Map<String, Object> games(Account me, Map<String, Object> m) {
		List<Object> inv = new ArrayList<>(), mine = new ArrayList<>(), theirs = new ArrayList<>(), wait = new ArrayList<>();
		for (Challenge c : state.challenges.values()) {
			// An open challenge is listed only once the challenger has played (sa set): the
			// challenger sees it as their turn (v), the challenged as theirs to play (m); only the
			// challenger gets their own score in sc.
			if (c.type != 0 || c.winner >= 0 || c.sa == null) continue;
			Map<String, Object> item = map("k", 1, "g", c.id, "t", 0, "tn", "", "tl", TIME_LEFT, "f", 0, "c", c.category,
					"u", info(c.a == me.id ? c.b : c.a), "fr", c.friendly, "sc", c.a == me.id ? c.sa : "");
			if (c.a == me.id) theirs.add(item);
			else if (c.b == me.id) mine.add(item);
		}
		for (League l : state.leagues.values()) {
			// Only running leagues, and in them only my undecided games of the current round; c
			// carries l.rounds, the value startLeague passes to state.pick in the category's
			// place.
			if (l.state != 1) continue;
			for (Challenge g : l.games) {
				if (g.round != l.round || (g.a != me.id && g.b != me.id) || g.winner >= 0) continue;
				Map<String, Object> item = map("k", 3, "g", g.id, "t", l.id, "tn", l.name, "tl", DAY, "f", 0,
						"c", l.rounds, "u", info(g.a == me.id ? g.b : g.a), "i", g.round, "o", 0,
						"p", l.owner == 0 ? 1 : 0, "r", g.round);
				(mine(g, me) == null ? mine : theirs).add(item);
			}
		}
		for (Tournament t : state.tournaments.values()) {
			if (t.state != 1) continue;
			for (Challenge g : t.games)
				if (g.round == t.round && g.winner < 0 && (g.a == me.id || g.b == me.id))
					(mine(g, me) == null ? mine : theirs).add(pubRound(t, g, me));
		}
		for (Board b : state.boards.values()) {
			BoardPlayer p = player(b, me.id);
			if (p == null || p.status < 0 || b.state > 1) continue;
			Map<String, Object> item = boardItem(b);
			if (b.state == 0) (p.status == 0 ? inv : wait).add(item);
			else (p.status >= 3 ? mine : theirs).add(item);
		}
		return reply(10, "i", inv, "m", mine, "v", theirs, "w", wait, "h", history(me, s(m, "d")));
	}

	private static String mine(Challenge g, Account me) {
		return g.a == me.id ? g.sa : g.sb;
	}

	private Map<String, Object> tournaments(Account me) {
		List<Object> pubs = new ArrayList<>(), leagues = new ArrayList<>();
		for (Tournament t : state.tournaments.values())
			pubs.add(map("t", t.type, "n", t.name, "c", t.category, "p", t.players.size(), "m", t.max, "s", t.state,
					"r", t.state == 0 ? 0 : playersIn(t, t.round), "j", t.players.contains(me.id) ? 1 : 0));
		for (League l : state.leagues.values()) {
			Integer st = l.players.get(me.id);
			if (l.state == 3 || ((st == null || st < 0) && (l.owner != 0 || l.state != 0))) continue;
			leagues.add(leagueInfo(l, me));
		}
		return reply(30, "p", pubs, "l", leagues);
	}

	// ---------------------------------------------------------------- one player, rankings

	private Map<String, Object> onePlayerStart(Account me, Map<String, Object> m) {
		// The limit is checked before the count rises; reply 93 gives the milliseconds left to
		// midnight UTC.
		if (me.dailyGames >= state.dailyLimit) return reply(93, "t", secondsToMidnight() * 1000);
		me.dailyGames++;
		List<Map<String, Object>> qs = new ArrayList<>();
		// Ten questions of the requested category.
		for (Question q : state.pick(i(m, "c"), 10)) qs.add(q.map());
		return reply(21, "q", qs);
	}

	private Map<String, Object> onePlayerScore(Account me, Map<String, Object> m) {
		int s = i(m, "s"), c = i(m, "c");
		// Keeps the best score per category and, under -1, the best over all.
		me.best.merge(c, s, Math::max);
		me.best.merge(-1, s, Math::max);
		addAnswers(me, m.get("m"));
		return reply(1);
	}

	/**
	 * Integer.MIN_VALUE asks for everyone by PSR; otherwise only accounts with a best score in
	 * that category, best first; friendsOf keeps that account and its friends.
	 */
	private List<Account> sorted(int category, String flag, Account friendsOf) {
		List<Account> l = new ArrayList<>();
		for (Account a : state.accounts.values()) {
			if (category != Integer.MIN_VALUE && !a.best.containsKey(category)) continue;
			if (flag != null && !flag.equals(a.flag)) continue;
			if (friendsOf != null && a != friendsOf && !friendsOf.friends.contains(a.id)) continue;
			l.add(a);
		}
		l.sort((x, y) -> category == Integer.MIN_VALUE ? y.psr - x.psr : y.best.get(category) - x.best.get(category));
		return l;
	}

	private List<Object> rows(List<Account> l, int category) {
		List<Object> out = new ArrayList<>();
		// At most 50 rows, place k + 1; "a" is the answered total stored for that category, or 0
		// when none is stored.
		for (int k = 0; k < l.size() && k < 50; k++) {
			Account a = l.get(k);
			int[] ans = a.answers.get(category);
			out.add(map("u", a.info(), "s", category == Integer.MIN_VALUE ? a.psr : a.best.get(category), "p", k + 1,
					"a", ans == null ? 0 : ans[1]));
		}
		return out;
	}

	private Map<String, Object> ranking(Account me, Map<String, Object> m) {
		int c = i(m, "c");
		List<Account> w = sorted(c, null, null), g = sorted(c, me.flag, null), f = sorted(c, null, me);
		// Positions come from indexOf + 1, so a player missing from a list is reported at 0; t is
		// three days in seconds (259200).
		Map<String, Object> r = reply(20, "w", rows(w, c), "g", rows(g, c), "f", rows(f, c), "a", w.indexOf(me) + 1,
				"b", g.indexOf(me) + 1, "c", f.indexOf(me) + 1, "s", state.season, "t", 3 * 86400);
		// When the client names a season other than the current one, the world list, my place and
		// my best score are added for it.
		if (i(m, "s") != state.season) {
			body(r).put("l", rows(w, c));
			body(r).put("r", w.indexOf(me) + 1);
			body(r).put("us", me.best.getOrDefault(c, 0));
		}
		return r;
	}

	private Map<String, Object> hallOfFame(Account me, Map<String, Object> m) {
		// Asking for the current season gives 102 with no list.
		if (i(m, "s") == state.season) return reply(102);
		List<Account> l = sorted(Integer.MIN_VALUE, null, null);
		return reply(101, "s", state.season, "l", rows(l, Integer.MIN_VALUE), "r", l.indexOf(me) + 1, "us", me.psr);
	}

	// ---------------------------------------------------------------- 1-v-1 challenges

	private Map<String, Object> challengeStart(Account me, Map<String, Object> m) {
		// u above 0 names the opponent; 0, a negative id or a missing u (read as -1) asks for a
		// random one.
		int cat = i(m, "c"), u = num(m.get("u"), -1);
		Account opp = null;
		if (u > 0) {
			opp = state.accounts.get(u);
			if (opp == null) return reply(18, "u", u);
		} else {
			List<Account> others = new ArrayList<>(state.accounts.values());
			others.remove(me);
			// The random opponent is any other account; with none, the reply is 12.
			if (!others.isEmpty()) opp = others.get(random.nextInt(others.size()));
		}
		if (opp == null) return reply(12);
		// The opponent is checked before the daily limit, so 18 or 12 comes ahead of 93.
		if (me.dailyGames >= state.dailyLimit) return reply(93, "t", secondsToMidnight() * 1000);
		// My open 1-v-1 challenges are counted: 20 of them gives 91, and 3 with this opponent
		// gives 92.
		int open = 0, same = 0;
		for (Challenge c : state.challenges.values()) {
			if (c.type != 0 || c.winner >= 0 || (c.a != me.id && c.b != me.id)) continue;
			open++;
			if (c.a == opp.id || c.b == opp.id) same++;
		}
		if (open >= 20) return reply(91);
		if (same >= 3) return reply(92);
		me.dailyGames++;
		Challenge c = new Challenge();
		c.id = state.newId();
		c.category = cat;
		c.a = me.id;
		c.b = opp.id;
		// The starter is always side a, and the challenge gets five questions of the category.
		c.questions = ids(state.pick(cat, 5));
		state.challenges.put(c.id, c);
		return reply(11, "q", questions(c.questions), "g", c.id, "t", 0, "c", cat, "f", 0, "u", opp.info(), "fr", opp.phrase);
	}

	private Map<String, Object> challengeAccept(Account me, Map<String, Object> m) {
		Challenge c = state.challenges.get(i(m, "c"));
		// Only the challenged player may accept, after the challenger has played and before
		// answering themself; accepting only hands back the questions.
		if (c == null || c.b != me.id || c.sa == null || c.sb != null) return reply(73);
		return reply(13, "q", questions(c.questions));
	}

	private Map<String, Object> challengeResult(Account me, Map<String, Object> m) {
		Challenge c = state.challenges.get(i(m, "c"));
		// Any participant of an undecided challenge may report; anyone else, or a report after the
		// decision, gets 73.
		if (c == null || (c.a != me.id && c.b != me.id) || c.winner >= 0) return reply(73);
		addAnswers(me, m.get("m"));
		// The challenger's report only stores the score; the challenged player's report decides
		// the game.
		if (c.a == me.id) {
			c.sa = s(m, "a");
			return reply(1);
		}
		c.sb = s(m, "a");
		// With sb "4/1/5.0" against sa "3/0/4.0", w is 1 and v 15: the challenged gains 15 PSR and
		// the challenger loses 15, or neither changes for a friendly game.
		int cmp = compare(c.sb, c.sa), w = Integer.signum(cmp), v = c.friendly == 1 ? 0 : 15 * w;
		Account other = state.accounts.get(c.a);
		// A tie leaves winner 0, a decided draw.
		c.winner = w == 0 ? 0 : w > 0 ? me.id : c.a;
		result(me, other, w);
		psr(me, v);
		psr(other, -v);
		return reply(1, "w", w, "v", v, "s", c.sa);
	}

	private static void result(Account me, Account other, int w) {
		me.played++;
		other.played++;
		if (w > 0) { me.won++; other.lost++; }
		if (w < 0) { me.lost++; other.won++; }
	}

	// ---------------------------------------------------------------- board games

	private static BoardPlayer player(Board b, int user) {
		for (BoardPlayer p : b.players) if (p.uid == user) return p;
		return null;
	}

	private BoardPlayer newPlayer(Board b, int user, int status) {
		BoardPlayer p = new BoardPlayer();
		p.uid = user;
		p.status = status;
		b.players.add(p);
		return p;
	}

	private Map<String, Object> playerMap(BoardPlayer p) {
		return map("i", p.uid, "u", info(p.uid), "s", p.status, "p", p.pos, "w", p.wedges, "ci", p.color, "sc", p.score, "e", p.errors);
	}

	private List<Object> others(Board b, int user) {
		List<Object> l = new ArrayList<>();
		for (BoardPlayer p : b.players) if (p.uid != user) l.add(playerMap(p));
		return l;
	}

	private Map<String, Object> boardItem(Board b) {
		List<Object> l = new ArrayList<>();
		for (BoardPlayer p : b.players) l.add(playerMap(p));
		// f is 1 once the board has finished, and the type name is set only for a friendly board.
		return map("k", 2, "g", b.id, "t", b.friendly, "tn", b.friendly == 1 ? FRIENDLY : "", "tl", TIME_LEFT, "f", b.state == 2 ? 1 : 0, "q", b.quick,
				"fr", b.friendly, "mp", b.max, "l", l);
	}

	/**
	 * The creator joins at once with status 1 (joined), so a board counts them among its players.
	 */
	private Board newBoard(Account me, int quick, int friendly, int max, boolean random) {
		Board b = new Board();
		b.id = state.newId();
		b.quick = quick;
		b.friendly = friendly;
		b.max = max;
		b.random = random;
		newPlayer(b, me.id, 1);
		state.boards.put(b.id, b);
		return b;
	}

	private Map<String, Object> created(Board b) {
		return reply(60, "g", b.id, "t", b.friendly, "n", b.friendly == 1 ? FRIENDLY : "", "d", TIME_LEFT, "f", 0);
	}

	private Map<String, Object> boardRandom(Account me, Map<String, Object> m) {
		int quick = i(m, "q"), mine = 0;
		Board found = null;
		for (Board b : state.boards.values()) {
			if (!b.random || b.state != 0) continue;
			if (player(b, me.id) != null) mine++;
			else if (found == null && b.quick == quick) found = b;
		}
		// Three waiting random boards give 95; with no match a new two-player board is made for
		// me.
		if (mine >= 3) return reply(95);
		if (found == null) return created(newBoard(me, quick, 0, 2, true));
		newPlayer(found, me.id, 1);
		// The player that fills the board starts it, and the reply is 61 whether or not it
		// started.
		if (found.players.size() >= found.max) startBoard(found);
		return reply(61, "g", found.id);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> boardFriends(Account me, Map<String, Object> m) {
		List<Object> l = m.get("l") instanceof List ? (List<Object>) m.get("l") : new ArrayList<>();
		// One to three friends are allowed (else 89), each must have an account (else 18), and the
		// board seats them plus the creator.
		if (l.isEmpty() || l.size() > 3) return reply(89);
		for (Object o : l) if (!state.accounts.containsKey(num(o, 0))) return reply(18, "u", num(o, 0));
		Board b = newBoard(me, i(m, "q"), i(m, "fr"), l.size() + 1, false);
		// Invitees start pending (status 0) until they accept or reject.
		for (Object o : l) newPlayer(b, num(o, 0), 0);
		return created(b);
	}

	/**
	 * Colors go 0, 1, ... in seat order, skipping negative statuses; the first colored player gets
	 * the turn (3), the others wait (2).
	 */
	private void startBoard(Board b) {
		int color = 0;
		for (BoardPlayer p : b.players) {
			if (p.status < 0) continue;
			p.color = color;
			p.status = color++ == 0 ? 3 : 2;
		}
		b.state = 1;
	}

	/** After an answer or an invitation reply: start when nobody is pending, cancel when fewer than 2 are left. */
	private void checkBoard(Board b) {
		int pending = 0, joined = 0;
		for (BoardPlayer p : b.players) {
			if (p.status == 0) pending++;
			if (p.status == 1) joined++;
		}
		if (pending + joined < 2) b.state = 3;
		else if (pending == 0) startBoard(b);
	}

	private void passTurn(Board b, BoardPlayer me) {
		// Players at status 2 or above are still in; if fewer than two remain the board finishes,
		// won by the one left or by nobody (0).
		if (me.status >= 3) me.status = 2;
		List<BoardPlayer> active = new ArrayList<>();
		for (BoardPlayer p : b.players) if (p.status >= 2) active.add(p);
		if (active.size() < 2) {
			b.state = 2;
			b.winner = active.isEmpty() ? 0 : active.get(0).uid;
			return;
		}
		active.sort((x, y) -> x.color - y.color);
		BoardPlayer next = active.get(0);
		// The turn goes to the next higher color, wrapping to the lowest: with colors 0, 1, 2 and
		// me at 2, color 0 plays; the turn number rises and the move count restarts.
		for (BoardPlayer p : active) if (p.color > me.color) { next = p; break; }
		next.status = 3;
		b.turn++;
		b.moveTurn = 0;
	}

	private String vs(Board b, int user) {
		StringBuilder sb = new StringBuilder();
		for (BoardPlayer p : b.players)
			if (p.uid != user) sb.append(sb.length() > 0 ? ";" : "").append(p.uid).append(':').append(p.status).append(':').append(p.pos).append(':').append(p.wedges);
		return sb.toString();
	}

	private Map<String, Object> board(int a, Account me, Map<String, Object> m) {
		Board b = state.boards.get(i(m, "g"));
		BoardPlayer p = b == null ? null : player(b, me.id);
		if (p == null) return reply(a == 54 || a == 55 || a == 103 ? 72 : 73);
		// 54 sends the cell's category; 55 and 56 the question's topic (1-13), filed under its category as the app does
		int cat = a == 54 ? Math.max(0, Math.min(6, i(m, "c"))) : ServerState.categoryOf(i(m, "c"));
		switch (a) {
			case 52:
				// Opening a waiting or cancelled board gives 73; a finished board reports turn -1.
				if (b.state == 0 || b.state == 3) return reply(73);
				return reply(65, "t", b.state == 2 ? -1 : b.turn, "mt", b.moveTurn, "p", playerMap(p), "l", others(b, me.id), "fn", b.state == 2 ? 1 : 0);
			case 53:
			case 57:
				// Only a pending invitee of a waiting board may answer: accepting sets 1,
				// rejecting -2, then checkBoard may start or cancel the board.
				if (b.state != 0 || p.status != 0) return reply(73);
				p.status = a == 53 ? 1 : -2;
				checkBoard(b);
				return reply(a == 53 ? 62 : 63);
			case 58:
				// Leaving on my turn first hands the turn on; a waiting board is rechecked, and on
				// a running one a single player left wins.
				if (b.state == 1 && p.status >= 3) passTurn(b, p);
				p.status = -1;
				if (b.state == 0) checkBoard(b);
				else if (b.state == 1) {
					int left = 0, last = 0;
					for (BoardPlayer o : b.players) if (o.status >= 2) { left++; last = o.uid; }
					if (left < 2) { b.state = 2; b.winner = last; }
				}
				return reply(67);
			case 59:
				// Stats come only once a move exists (else 78), my own row first and then the
				// others in seat order.
				if (b.moves.isEmpty()) return reply(78);
				List<Object> stats = new ArrayList<>();
				List<BoardPlayer> order = new ArrayList<>(b.players);
				order.remove(p);
				order.add(0, p);
				for (BoardPlayer o : order) stats.add(map("u", info(o.uid), "w", o.wedges, "ca", o.right, "wa", o.wrong));
				return reply(76, "l", stats);
			case 60:
				// Pages of 20 moves, newest first; i above 0 takes only moves below that index,
				// and the reply's i is the lowest index sent: with 45 moves, i 0 gives 44 down to
				// 25, then i 25 gives 24 down to 5.
				int cursor = i(m, "i");
				List<Object> page = new ArrayList<>();
				int last = 0;
				for (int k = b.moves.size() - 1; k >= 0 && page.size() < 20; k--) {
					int[] mv = b.moves.get(k);
					if (cursor > 0 && mv[0] >= cursor) continue;
					page.add(map("i", mv[0], "u", mv[1], "a", mv[2], "p", mv[3], "w", mv[4]));
					last = mv[0];
				}
				return reply(77, "l", page, "i", last);
			case 103:
				if (b.state == 3) return reply(72);
				return reply(79, "fn", b.state == 2 ? 1 : 0, "t", b.state == 2 ? -1 : b.turn, "mt", b.moveTurn, "p", playerMap(p), "l", others(b, me.id));
		}
		// Moves and answers need a running board, else 72.
		if (b.state != 1) return reply(72);
		if (a == 54) {
			if (p.status != 3 || i(m, "t") != b.turn) return reply(71);
			p.pos = i(m, "p");
			p.status = 4;
			b.moveTurn++;
			// Each move row is {index, user, kind, position, category}: kind 1 for a move, 2 a
			// right answer, 4 a wedge won, 3 a wrong or missing answer.
			b.moves.add(new int[]{b.moves.size(), me.id, 1, p.pos, cat});
			return reply(64, "q", state.pick(cat, 1).get(0).map());
		}
		if (p.status != 4) return reply(71);
		if (a == 55 && i(m, "b") == 3) {
			p.score++;
			p.right[cat]++;
			p.status = 3;
			b.moveTurn++;
			b.moves.add(new int[]{b.moves.size(), me.id, 2, p.pos, cat});
			if (p.pos % 7 != 0 || (p.wedges & (1 << cat)) != 0) return reply(66);
			p.wedges |= 1 << cat;
			b.moves.add(new int[]{b.moves.size(), me.id, 4, p.pos, cat});
			// Wedge bits 0..6 make 127 when all seven are held: at position 14, category 2 with
			// wedges 3 becomes 7 and gets 68; the seventh wedge ends the board with 20 PSR unless
			// friendly.
			if (p.wedges != 127) return reply(68);
			b.state = 2;
			b.winner = me.id;
			int v = b.friendly == 1 ? 0 : 20;
			psr(me, v);
			return reply(69, "v", v);
		}
		// Any other answer, or no answer (56), counts as wrong and passes the turn.
		p.errors++;
		p.wrong[cat]++;
		b.moves.add(new int[]{b.moves.size(), me.id, 3, p.pos, cat});
		passTurn(b, p);
		// a wrong answer: 66 without the right-answer mark passes the turn in the app; 75 {i} keeps it
		return a == 55 ? reply(66) : reply(75, "i", vs(b, me.id), "gt", b.turn, "mt", b.moveTurn);
	}

	// ---------------------------------------------------------------- friends, chat

	private Map<String, Object> friendsRequest(int a, Account me, Map<String, Object> m) {
		if (a == 64) {
			List<Object> l = new ArrayList<>();
			for (int f : me.friends) l.add(map("u", info(f), "n", state.accounts.get(f).socialName));   // n only for a social login
			return reply(84, "f", l);
		}
		if (a == 63) {
			// Matches the exact id or a case-insensitive part of the name, and leaves me out.
			String q = String.valueOf(s(m, "s")).trim().toLowerCase();
			List<Object> l = new ArrayList<>();
			for (Account acc : state.accounts.values())
				if (acc != me && (String.valueOf(acc.id).equals(q) || (acc.name != null && acc.name.toLowerCase().contains(q))))
					l.add(acc.info());
			return reply(83, "l", l);
		}
		int f = i(m, "f");
		if (a == 62) {
			me.friends.remove(f);
			return reply(82);
		}
		// Adding an unknown id or myself gives 18; the friendship goes only into my own list.
		if (!state.accounts.containsKey(f) || f == me.id) return reply(18, "u", f);
		me.friends.add(f);
		return reply(81);
	}

	private Map<String, Object> chat(Account me, Map<String, Object> m) {
		// "b" plus a board id addresses that board's players, "l" plus a league id its accepted
		// players, otherwise a user id that user; an unknown target leaves no recipients, yet the
		// message is kept and answered 1.
		Message msg = new Message();
		msg.from = me.id;
		msg.chat = String.valueOf(s(m, "c"));
		msg.text = s(m, "m");
		msg.mid = s(m, "mi");
		if (msg.chat.startsWith("b")) {
			Board b = state.boards.get(num(msg.chat.substring(1), 0));
			if (b != null) for (BoardPlayer p : b.players) msg.pending.add(p.uid);
		} else if (msg.chat.startsWith("l")) {
			League l = state.leagues.get(num(msg.chat.substring(1), 0));
			if (l != null) for (Map.Entry<Integer, Integer> e : l.players.entrySet()) if (e.getValue() > 0) msg.pending.add(e.getKey());
		} else if (state.accounts.containsKey(num(msg.chat, 0))) msg.pending.add(num(msg.chat, 0));
		// The sender is never one of the message's pending recipients.
		msg.pending.remove(me.id);
		state.chats.add(msg);
		return reply(1);
	}

	// ---------------------------------------------------------------- proposed questions

	@SuppressWarnings("unchecked")
	private Map<String, Object> questionsRequest(int a, Account me, Map<String, Object> m) {
		switch (a) {
			case 40:
				List<Object> rows = new ArrayList<>();
				// Counts cover all my questions (state 1 accepted, 0 pending, any other rejected);
				// rows are paged 10 at a time from offset o, so with 23 questions o 20 gives 3
				// rows.
				int acc = 0, pend = 0, rej = 0, o = i(m, "o");
				for (Question q : state.questions) {
					if (q.owner != me.id) continue;
					if (q.state == 1) acc++; else if (q.state == 0) pend++; else rej++;
					Map<String, Object> row = map("q", q.map(), "s", q.state, "u", q.up, "d", q.down, "l", q.lang, "r", q.region);
					if (!q.reasons.isEmpty()) row.put("", q.reasons);
					rows.add(row);
				}
				List<Object> page = rows.subList(Math.min(o, rows.size()), Math.min(o + 10, rows.size()));
				// Only the first page (o 0) carries the counts, under 50; later pages answer 55.
				return o == 0 ? reply(50, "q", page, "aq", acc, "pq", pend, "rq", rej) : reply(55, "q", page);
			case 41:
				List<Object> toRate = new ArrayList<>();
				// Pending questions of other players only.
				for (Question q : state.questions) if (q.state == 0 && q.owner != me.id) toRate.add(q.map());
				return reply(51, "q", toRate);
			case 42:
				Map<String, Object> r = new LinkedHashMap<>(m);
				r.put("u", me.id);
				state.ratings.add(r);
				// Votes look like "7:1,9:-1": a positive value counts up, anything else down, and
				// a vote on a pending question settles it, accepted on up and rejected on down.
				for (String vote : String.valueOf(s(m, "r")).split(",")) {
					String[] p = vote.split(":");
					Question q = p.length == 2 ? state.question(num(p[0], 0)) : null;
					if (q != null && num(p[1], 0) > 0) q.up++; else if (q != null) q.down++;
					if (q != null && q.state == 0) q.state = num(p[1], 0) > 0 ? 1 : -1;
				}
				// rd: "id::{reason:1,...}" per down vote, joined by "-"
				for (String detail : String.valueOf(s(m, "rd")).split("-")) {
					// A detail without "::" or naming no stored question is skipped; each reason
					// key adds one to that question's reason count.
					String[] p = detail.split("::", 2);
					Question q = p.length == 2 ? state.question(num(p[0], 0)) : null;
					if (q == null) continue;
					for (Object reason : gson.fromJson(p[1], Map.class).keySet()) q.reasons.merge((String) reason, 1, Integer::sum);
				}
				return reply(1);
			case 43:
				// A question is edited only when it is mine; otherwise a new one is made, unless
				// any stored question has the same text ignoring case (58).
				Map<String, Object> in = m.get("q") instanceof Map ? (Map<String, Object>) m.get("q") : map();
				Question q = state.question(i(in, "i"));
				if (q == null || q.owner != me.id) {
					for (Question other : state.questions) if (other.text.equalsIgnoreCase(String.valueOf(s(in, "q")).trim())) return reply(58);
					q = new Question();
					q.id = state.newId();
					q.owner = me.id;
					state.questions.add(q);
				}
				// An edit returns the question to pending, and its category follows from the
				// topic.
				q.state = 0;
				q.text = s(in, "q");
				q.topic = i(in, "t");
				q.category = ServerState.categoryOf(q.topic);
				for (int k = 0; k < 4; k++) q.answers[k] = s(in, "a" + (k + 1));
				q.correct = i(in, "c");
				q.explanation = s(in, "e");
				q.lang = s(m, "l");
				q.region = s(m, "r");
				return reply(1);
			case 46:
				Question del = state.question(i(m, "i"));
				// Only my own question can be deleted; others get 0.
				if (del == null || del.owner != me.id) return reply(0);
				state.questions.remove(del);
				return reply(54);
			default:
				List<Object> mineReports = new ArrayList<>();
				List<Integer> seen = new ArrayList<>();
				for (Map<String, Object> rep : state.reports) {
					Question rq = state.question(i(rep, "q"));
					if (num(rep.get("u"), 0) == me.id && rq != null && !seen.contains(rq.id)) {
						seen.add(rq.id);
						mineReports.add(rq.map());
					}
				}
				return reply(57, "l", mineReports);
		}
	}

	// ---------------------------------------------------------------- leagues

	private Map<String, Object> leagueInfo(League l, Account me) {
		Integer st = l.players.get(me.id);
		List<Object> rank = rankingLeague(l);
		int pos = 0;
		for (int k = 0; k < rank.size(); k++) if (num(((Map<?, ?>) ((Map<?, ?>) rank.get(k)).get("u")).get("u"), 0) == me.id) pos = k + 1;
		return map("i", l.id, "n", l.name, "a", info(l.owner), "p", rank.size(), "c", l.rounds, "q", l.questions, "r", pos,
				"s", l.state, "ps", st == null ? -9 : st);
	}

	private List<Object> players(League l) {
		List<Object> pl = new ArrayList<>();
		for (Map.Entry<Integer, Integer> e : l.players.entrySet()) pl.add(map("u", info(e.getKey()), "a", e.getKey() == l.owner ? 1 : 0, "s", e.getValue()));
		return pl;
	}

	/**
	 * Accepted players ranked by points, most first; the sort is stable, so ties keep map order,
	 * and ca and wa sum the right and wrong answers of every league game each played.
	 */
	private List<Object> rankingLeague(League l) {
		List<Integer> ids = new ArrayList<>();
		for (Map.Entry<Integer, Integer> e : l.players.entrySet()) if (e.getValue() > 0) ids.add(e.getKey());
		ids.sort((x, y) -> l.points.getOrDefault(y, 0) - l.points.getOrDefault(x, 0));
		List<Object> out = new ArrayList<>();
		for (int u : ids) {
			int ca = 0, wa = 0;
			for (Challenge g : l.games) {
				String sc = g.a == u ? g.sa : g.b == u ? g.sb : null;
				if (sc == null) continue;
				ca += score(sc)[0];
				wa += score(sc)[1];
			}
			out.add(map("u", info(u), "p", out.size() + 1, "s", l.points.getOrDefault(u, 0), "ca", ca, "wa", wa));
		}
		return out;
	}

	private Map<String, Object> leagueState(int code, League l, Account me) {
		List<Object> hist = new ArrayList<>();
		// Rounds 1 up to the current one, capped at the last, since a finished league's round is
		// one past it; st is 2 for a side that has played an undecided game.
		for (int r = 1; r <= Math.min(l.round, l.totalRounds); r++) {
			List<Object> games = new ArrayList<>();
			for (Challenge g : l.games)
				if (g.round == r)
					games.add(map("ui1", g.a, "ui2", g.b, "w", g.winner, "s1", g.sa == null ? "-1" : g.sa, "s2", g.sb == null ? "-1" : g.sb,
							"st1", g.winner < 0 && g.sa != null ? 2 : 0, "st2", g.winner < 0 && g.sb != null ? 2 : 0));
			Integer rest = l.rests.get(r);
			// A rest week is sent as a game of the resting player against themself with no winner
			// (-1).
			if (rest != null) games.add(map("ui1", rest, "ui2", rest, "w", -1, "s1", "-1", "s2", "-1", "st1", 0, "st2", 0));
			hist.add(map("r", r, "l", games, "", games));
		}
		return reply(code, "l", leagueInfo(l, me), "cr", l.round, "tr", l.totalRounds, "n", DAY, "rl", rankingLeague(l), "hl", hist);
	}

	/**
	 * Round-robin by the circle method: an odd number of players gets a 0 as rest, and each round
	 * pairs first with last inward, then the last moves to index 1 while index 0 stays.
	 */
	private void startLeague(League l) {
		List<Integer> ids = new ArrayList<>();
		for (Map.Entry<Integer, Integer> e : l.players.entrySet()) if (e.getValue() > 0) ids.add(e.getKey());
		if (ids.size() % 2 == 1) ids.add(0);
		int n = ids.size();
		l.totalRounds = n - 1;
		// With A, B, C the list is [A, B, C, 0]: round 1 pairs B with C while A rests, round 2
		// pairs A with C while B rests, round 3 pairs A with B while C rests.
		for (int r = 0; r < n - 1; r++) {
			for (int k = 0; k < n / 2; k++) {
				int x = ids.get(k), y = ids.get(n - 1 - k);
				if (x == 0 || y == 0) {
					l.rests.put(r + 1, x + y);
					continue;
				}
				Challenge g = new Challenge();
				g.id = state.newId();
				g.type = l.id;
				g.round = r + 1;
				g.a = x;
				g.b = y;
				// Questions are picked with l.rounds in the category's place, l.questions of them.
				g.questions = ids(state.pick(l.rounds, l.questions));
				l.games.add(g);
			}
			ids.add(1, ids.remove(n - 1));
		}
		l.state = 1;
		l.round = 1;
	}

	private Map<String, Object> league(int a, Account me, Map<String, Object> m) {
		// At most 3 of my leagues may be unfinished (127); p 1 makes a public league with no owner
		// (0), named by its id, and the creator joins accepted.
		if (a == 92) {
			int owned = 0;
			for (League l : state.leagues.values()) if (l.owner == me.id && l.state < 2) owned++;
			if (owned >= 3) return reply(127);
			League l = new League();
			l.id = state.newId();
			l.owner = i(m, "p") == 1 ? 0 : me.id;
			l.name = l.owner == 0 ? String.valueOf(l.id) : s(m, "n") != null ? s(m, "n") : "Liga " + l.id;
			l.rounds = i(m, "c");
			l.questions = i(m, "q") > 0 ? i(m, "q") : 5;
			l.players.put(me.id, 1);
			state.leagues.put(l.id, l);
			return reply(124, "i", l.id);
		}
		if (a == 90 && !m.containsKey("i")) {
			// The "Pública" button: the next public league that waits for players, or a new one
			League open = null;
			// The loop keeps the last waiting public league with under 8 entries; a new one gets
			// rounds -1 and five questions.
			for (League x : state.leagues.values()) if (x.owner == 0 && x.state == 0 && x.players.size() < 8) open = x;
			if (open == null) {
				open = new League();
				open.id = state.newId();
				open.name = String.valueOf(open.id);   // a public league is named by its number
				open.rounds = -1;
				open.questions = 5;
				state.leagues.put(open.id, open);
			}
			Integer in = open.players.get(me.id);
			// A player already accepted there gets 122.
			if (in != null && in > 0) return reply(122);
			open.players.put(me.id, 1);
			return reply(128);
		}
		// The league id comes from t for actions 93, 99 and 100, from li for 102 and from i
		// otherwise; a missing or cancelled league gives 135.
		League l = state.leagues.get(i(m, a == 93 ? "t" : a == 102 ? "li" : a == 99 || a == 100 ? "t" : "i"));
		if (l == null || l.state == 3) return reply(135);
		Integer st = l.players.get(me.id);
		switch (a) {
			case 90:
				if (st != null && st > 0) return reply(122);
				if (l.state != 0) return reply(134);
				l.players.put(me.id, 1);
				return reply(129, "pl", players(l), "l", leagueInfo(l, me));
			case 91:
				if (l.state == 0) return reply(129, "pl", players(l), "l", leagueInfo(l, me));
				// A waiting league answers with its players (129), a running one 130 and a
				// finished one 131 with its full state.
				return leagueState(l.state == 2 ? 131 : 130, l, me);
			case 65:
				// Only a waiting league takes an answer, and only from a listed player; accepting
				// sets 1, declining removes the entry.
				if (l.state != 0) return reply(134);
				if (st == null) return reply(135);
				if (i(m, "a") == 1) l.players.put(me.id, 1);
				else l.players.remove(me.id);
				return reply(128);
			case 93:
				int u = i(m, "u");
				// A user listed with status 0 or more gets 38, a league with 8 entries of any
				// status 37; otherwise the user is invited (0).
				if (l.players.containsKey(u) && l.players.get(u) >= 0) return reply(38);
				if (l.players.size() >= 8) return reply(37);
				l.players.put(u, 0);
				return reply(31);
			case 94:
				if (l.state != 0) return reply(134);
				int accepted = 0;
				for (int v : l.players.values()) if (v > 0) accepted++;
				// Starting needs state.minLeaguePlayers accepted players, else 42.
				if (accepted < state.minLeaguePlayers) return reply(42);
				startLeague(l);
				return leagueState(125, l, me);
			case 95:
				// A cancelled league answers 135 and is hidden from the tournaments list.
				l.state = 3;
				return reply(126);
			case 101:
				l.players.put(me.id, -1);
				return reply(133);
			case 102:
				l.players.put(i(m, "ui"), -1);
				return reply(136);
		}
		Challenge g = null;
		// Play (99) and result (100) need my game c in a running league, not yet played by me,
		// else 73.
		for (Challenge x : l.games) if (x.id == i(m, "c") && (x.a == me.id || x.b == me.id)) g = x;
		if (g == null || l.state != 1 || mine(g, me) != null) return reply(73);
		if (a == 99) return reply(132, "q", questions(g.questions));
		addAnswers(me, m.get("m"));
		if (g.a == me.id) g.sa = s(m, "a"); else g.sb = s(m, "a");
		String opp = g.a == me.id ? g.sb : g.sa;
		// The first of the two to report gets a 0; the second decides the game.
		if (opp == null) return reply(1, "a", 0);
		int w = Integer.signum(compare(mine(g, me), opp));
		int other = g.a == me.id ? g.b : g.a;
		g.winner = w == 0 ? 0 : w > 0 ? me.id : other;
		// A win gives 2 points, a draw 1 to each.
		if (w == 0) { l.points.merge(me.id, 1, Integer::sum); l.points.merge(other, 1, Integer::sum); }
		else l.points.merge(g.winner, 2, Integer::sum);
		boolean done = true;
		for (Challenge x : l.games) if (x.round == l.round && x.winner < 0) done = false;
		// The round moves on once all its games are decided; passing the last round finishes the
		// league and gives trophies to its first three, public type 4 or private type 5, scored by
		// points.
		if (done && ++l.round > l.totalRounds) {
			l.state = 2;
			List<Object> rank = rankingLeague(l);   // its first three get a trophy
			for (int k = 0; k < rank.size() && k < 3; k++) {
				Map<?, ?> row = (Map<?, ?>) rank.get(k);
				trophy(num(((Map<?, ?>) row.get("u")).get("u"), 0), l.owner == 0 ? 4 : 5, k + 1, l.rounds, num(row.get("s"), 0), l.name);
			}
		}
		return reply(1, "a", 1, "w", w, "s", opp);
	}

	// ---------------------------------------------------------------- pub tournaments

	private boolean bot(int user) {
		// Ids below 1000 are played by the server: pair gives them a score at once.
		return user < 1000;
	}

	private void pair(Tournament t, List<Integer> ids) {
		// Consecutive ids are paired, so with an odd count the last is left out; bots score 2 to 4
		// right, 1 wrong, in 4.5 s as a or 5.0 s as b.
		for (int k = 0; k + 1 < ids.size(); k += 2) {
			Challenge g = new Challenge();
			g.id = state.newId();
			g.type = t.type;
			g.round = t.round;
			g.a = ids.get(k);
			g.b = ids.get(k + 1);
			g.questions = ids(state.pick(t.category, t.questions));
			if (bot(g.a)) g.sa = (2 + random.nextInt(3)) + "/1/4.5";
			if (bot(g.b)) g.sb = (2 + random.nextInt(3)) + "/1/5.0";
			t.games.add(g);
			// A game between two bots is decided at once, a tie going to side a.
			if (g.sa != null && g.sb != null) g.winner = compare(g.sa, g.sb) >= 0 ? g.a : g.b;
		}
		advance(t);
	}

	private void advance(Tournament t) {
		List<Integer> winners = new ArrayList<>();
		for (Challenge g : t.games) {
			if (g.round != t.round) continue;
			// Nothing moves on while any game of the current round is undecided.
			if (g.winner < 0) return;
			winners.add(g.winner);
		}
		// One winner left ends the tournament (with no games it ends with winner 0); the final's
		// winner gets first place and its loser second.
		if (winners.size() <= 1) {
			t.state = 2;
			t.winner = winners.isEmpty() ? 0 : winners.get(0);
			for (Challenge g : t.games)
				if (g.round == t.round) {   // the final: its winner 1st, its loser 2nd
					int loser = g.winner == g.a ? g.b : g.a;
					trophy(g.winner, 3, 1, t.category, score(g.winner == g.a ? g.sa : g.sb)[0], t.name);
					trophy(loser, 3, 2, t.category, score(loser == g.a ? g.sa : g.sb)[0], t.name);
				}
			return;
		}
		t.round++;
		// With 8 players, rounds of 4, 2 and 1 games follow as each round's winners are paired
		// again in order.
		pair(t, winners);
	}

	/** My rounds, me as player 1: 1 won, 2 lost, -2 only I played, -1 only the other played, 3 both pending. */
	private List<Integer> statuses(Tournament t, Account me) {
		List<Integer> l = new ArrayList<>();
		for (Challenge g : t.games) {
			if (g.a != me.id && g.b != me.id) continue;
			boolean played = mine(g, me) != null, other = (g.a == me.id ? g.sb : g.sa) != null;
			l.add(g.winner >= 0 ? (g.winner == me.id ? 1 : 2) : played ? -2 : other ? -1 : 3);
		}
		return l;
	}

	/** A round is named by the players it pairs: 2 the final, 4 the semifinal, 8 the quarters. */
	private static int playersIn(Tournament t, int round) {
		// Two players per game of that round, so the count names the round.
		int n = 0;
		for (Challenge g : t.games) if (g.round == round) n += 2;
		return n;
	}

	private Map<String, Object> pubRound(Tournament t, Challenge g, Account me) {
		return map("k", 4, "g", g.id, "t", t.type, "tn", t.name, "tl", DAY, "f", g.winner >= 0 ? 1 : 0, "r", playersIn(t, g.round),
				"c", t.category, "u", info(g.a == me.id ? g.b : g.a), "i", g.round, "s", g.winner < 0 ? 0 : g.winner == me.id ? 1 : 2,
				"l", statuses(t, me));
	}

	private Map<String, Object> tournament(int a, Account me, Map<String, Object> m) {
		Tournament t = state.tournaments.get(i(m, "t"));
		// The game id is searched in every tournament, and a match replaces any t sent.
		if (a == 83)    // the result names only the game
			for (Tournament x : state.tournaments.values()) for (Challenge g : x.games) if (g.id == i(m, "c")) t = x;
		// A missing tournament answers 111 to a join and 73 to the rest.
		if (t == null) return reply(a == 96 ? 111 : 73);
		if (a == 96) {
			// Already in gives 110, not waiting or full 111, and three unfinished tournaments 112;
			// the seat that fills it starts round 1 with the players shuffled.
			if (t.players.contains(me.id)) return reply(110);
			if (t.state != 0 || t.players.size() >= t.max) return reply(111);
			int open = 0;
			for (Tournament x : state.tournaments.values()) if (x.state < 2 && x.players.contains(me.id)) open++;
			if (open >= 3) return reply(112);
			t.players.add(me.id);
			if (t.players.size() == t.max) {
				t.state = 1;
				t.round = 1;
				List<Integer> ids = new ArrayList<>(t.players);
				Collections.shuffle(ids);
				pair(t, ids);
			}
			return reply(110);
		}
		if (a == 81) {
			// Waiting gives s 0; finished gives s 2 with the winner; running gives s 1 with a day
			// left; both list my rounds.
			if (t.state == 0) return reply(1, "s", 0);
			List<Object> l = new ArrayList<>();
			for (Challenge g : t.games) if (g.a == me.id || g.b == me.id) l.add(pubRound(t, g, me));
			return t.state == 2 ? reply(1, "s", 2, "w", info(t.winner), "l", l) : reply(1, "s", 1, "n", DAY, "l", l);
		}
		Challenge g = null;
		for (Challenge x : t.games)
			if ((x.a == me.id || x.b == me.id) && (a == 85 ? playersIn(t, x.round) == i(m, "r") : x.id == i(m, a == 82 ? "r" : "c"))) g = x;
		if (g == null) return reply(73);
		String opp = g.a == me.id ? g.sb : g.sa;
		if (a == 85) {
			int res = g.winner < 0 ? 0 : g.winner == me.id ? 1 : -1;
			List<Object> l = List.of(map("r", res, "me", mine(g, me), "vs", opp));   // a side that hasn't played is left out
			return reply(115, "r", map("s", res, "ms", score(mine(g, me))[0], "vs", score(opp)[0], "q", g.questions.size(), "l", l, "", l));
		}
		if (mine(g, me) != null || g.winner >= 0) return reply(73);
		if (a == 82) return reply(113, "c", g.id, "q", questions(g.questions));
		addAnswers(me, m.get("m"));
		if (g.a == me.id) g.sa = s(m, "a"); else g.sb = s(m, "a");
		if (opp == null) return reply(1, "a", 0, "l", statuses(t, me));
		int cmp = compare(mine(g, me), opp);
		// A tie goes to side a, as in pair; advance may then start the next round or end the
		// tournament.
		g.winner = cmp > 0 || (cmp == 0 && g.a == me.id) ? me.id : g.a == me.id ? g.b : g.a;
		advance(t);
		int place = g.winner != me.id ? -1 : t.state == 2 ? 2 : 1;   // r: -1 lost, 1 round won, 2 tournament won
		return reply(1, "a", 1, "w", g.winner == me.id ? 1 : -1, "r", place, "s", opp, "l", statuses(t, me));
	}
}
