// Stand-in game server for tests (not part of the app): its in-memory state, seeded from seed.json.
// Started by GameServer (in-process from the tests and the launcher test; see GameServer for the command).
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Accounts, games, leagues, tournaments, friends, chats and questions. Public fields, so tests can read and set them. */
public final class ServerState {

	public static final class Account {
		public int id, avatar, pattern, psr = 1000, psrMax = 1000, played, won, lost, dailyGames;   // psrMax: the highest psr held
		public String name, flag = "loq", phrase = "", avatarUrl, restore, code, token, login = "loq", google;
		public String socialName;                                       // the name of a social login (seed "sn")
		public final Set<Integer> friends = new LinkedHashSet<>();
		public final Map<Integer, Integer> best = new HashMap<>();      // category (-1 all) -> best one-player score
		public final Map<Integer, int[]> answers = new HashMap<>();     // category -> {correct, total}
		public final List<Integer> seasons = new ArrayList<>();         // rank in each past season from 1 (0 unranked), seed "temporadas"
		public final List<Map<String, Object>> trophies = new ArrayList<>(); // latest first: {p place,t type,c category,s score,tn name,f flag}

		public Map<String, Object> info() {
			return GameServer.map("u", id, "n", name, "a", avatar, "f", flag, "fr", phrase, "c", pattern, "au", avatarUrl);
		}
	}

	public static final class Question {
		public int id, topic, category, correct, owner, state = 1;   // state: 1 accepted, 0 pending, -1 rejected
		public int up, down;                                          // votes of request 42
		public final Map<String, Integer> reasons = new LinkedHashMap<>(); // request 42's rd: reason key -> votes
		public String text, explanation, lang = "esES", region = "";
		public String[] answers = new String[4];

		public Map<String, Object> map() {
			return GameServer.map("i", id, "t", topic, "q", text, "a1", answers[0], "a2", answers[1], "a3", answers[2],
					"a4", answers[3], "c", correct, "e", explanation);
		}
	}

	/** 1-v-1 challenge; also a league game (type = league id) and a pub tournament game (type = tournament type). */
	public static final class Challenge {
		public int id, type, category, a, b, round, friendly, winner = -1;   // winner: -1 pending, 0 draw, else user id
		public String sa, sb;                                              // "right/wrong/avg" of a and b
		public List<Integer> questions = new ArrayList<>();
		public long finishedAt;                                            // ms, stamped by the first games list after it ended
	}

	public static final class BoardPlayer {
		public int uid, status, pos, wedges, color, score, errors;        // status 0 invited, 1 joined, 2 waits, 3 rolls, 4 answers, -1 left, -2 rejected
		public final int[] right = new int[7], wrong = new int[7];
	}

	public static final class Board {
		public int id, quick, friendly, max = 2, turn = 1, moveTurn, state, winner;   // state 0 waiting, 1 running, 2 finished, 3 cancelled
		public boolean random;
		public final List<BoardPlayer> players = new ArrayList<>();
		public final List<int[]> moves = new ArrayList<>();                // {index, user, action, position, category}
		public long finishedAt;                                            // ms, stamped by the first games list after it ended
	}

	public static final class League {
		public int id, owner, rounds, questions, state, round, totalRounds;  // rounds: the category sent as c (-1 all); state 0 waiting, 1 running, 2 finished, 3 cancelled
		public String name;
		public final Map<Integer, Integer> players = new LinkedHashMap<>(); // user -> 0 invited, 1 accepted, -1 removed
		public final Map<Integer, Integer> points = new HashMap<>();
		public final List<Challenge> games = new ArrayList<>();
		public final Map<Integer, Integer> rests = new HashMap<>();        // round -> the player who rests
	}

	public static final class Tournament {
		public int type, category, questions, max, state, round, winner;    // category -1 all; state 0 open, 1 running, 2 finished
		public String name;
		public final List<Integer> players = new ArrayList<>();
		public final List<Challenge> games = new ArrayList<>();
	}

	public static final class Message {
		public int from;
		public String chat, text, mid;
		public final Set<Integer> pending = new LinkedHashSet<>();         // the users it is for
	}

	public final Map<Integer, String> categories = new LinkedHashMap<>();
	public final List<Question> questions = new ArrayList<>();
	public final Map<Integer, Account> accounts = new LinkedHashMap<>();
	public final Map<Integer, Challenge> challenges = new LinkedHashMap<>();
	public final Map<Integer, Board> boards = new LinkedHashMap<>();
	public final Map<Integer, League> leagues = new LinkedHashMap<>();
	public final Map<Integer, Tournament> tournaments = new LinkedHashMap<>();
	public final List<Message> chats = new ArrayList<>();
	public final List<Map<String, Object>> reports = new ArrayList<>();   // request metadata + "u"; "again" for 73
	public final List<Map<String, Object>> ratings = new ArrayList<>();
	public final List<Map<String, Object>> errors = new ArrayList<>();    // request 999
	public final List<Map<String, Object>> fcmTokens = new ArrayList<>(); // request 5
	public int season = 3, dailyLimit = 50, minLeaguePlayers = 2, nextId = 5000;
	public long lastFinishedAt;                                            // the latest finishedAt given out

	public ServerState() {
		this("seed.json");
	}

	public ServerState(String resource) {
		try (Reader r = new InputStreamReader(ServerState.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
			JsonObject seed = new Gson().fromJson(r, JsonObject.class);
			Map<Integer, Integer> topics = new HashMap<>();
			for (JsonElement e : seed.getAsJsonArray("categorias")) {
				JsonObject c = e.getAsJsonObject();
				categories.put(c.get("id").getAsInt(), c.get("nombre").getAsString());
				topics.put(c.get("id").getAsInt(), c.get("tema").getAsInt());
			}
			for (JsonElement e : seed.getAsJsonArray("preguntas")) {
				JsonObject o = e.getAsJsonObject();
				Question q = new Question();
				q.id = questions.size() + 1;
				q.category = o.get("c").getAsInt();
				q.topic = topics.get(q.category);
				q.text = o.get("q").getAsString();
				JsonArray a = o.getAsJsonArray("a");
				for (int i = 0; i < 4; i++) q.answers[i] = a.get(i).getAsString();
				q.correct = o.get("ok").getAsInt();
				q.explanation = o.has("e") ? o.get("e").getAsString() : null;
				questions.add(q);
			}
			for (JsonElement e : seed.getAsJsonArray("cuentas")) {
				JsonObject o = e.getAsJsonObject();
				Account acc = new Account();
				acc.id = o.get("u").getAsInt();
				acc.name = o.get("n").getAsString();
				acc.avatar = o.get("a").getAsInt();
				acc.flag = o.get("f").getAsString();
				acc.pattern = o.get("c").getAsInt();
				acc.phrase = o.get("fr").getAsString();
				acc.restore = o.get("r").getAsString();
				acc.code = o.get("k").getAsString();
				acc.token = o.get("t").getAsString();
				acc.psr = acc.psrMax = o.get("psr").getAsInt();
				if (o.has("temporadas")) for (JsonElement rank : o.getAsJsonArray("temporadas")) acc.seasons.add(rank.getAsInt());
				if (o.has("trofeos"))
					for (JsonElement t : o.getAsJsonArray("trofeos")) {
						JsonObject x = t.getAsJsonObject();
						acc.trophies.add(GameServer.map("p", x.get("p").getAsInt(), "t", x.get("t").getAsInt(), "c", x.get("c").getAsInt(),
								"s", x.get("s").getAsInt(), "tn", x.get("tn").getAsString(), "f", acc.flag));
					}
				if (o.has("sn")) acc.socialName = o.get("sn").getAsString();
				accounts.put(acc.id, acc);
			}
			for (JsonElement e : seed.getAsJsonArray("torneos")) {
				JsonObject o = e.getAsJsonObject();
				Tournament t = new Tournament();
				t.type = o.get("t").getAsInt();
				t.name = o.get("n").getAsString();
				t.category = o.get("c").getAsInt();
				t.questions = o.get("q").getAsInt();
				t.max = o.get("m").getAsInt();
				for (JsonElement p : o.getAsJsonArray("jugadores")) t.players.add(p.getAsInt());
				tournaments.put(t.type, t);
			}
			for (JsonElement e : seed.getAsJsonArray("ligas")) {
				JsonObject o = e.getAsJsonObject();
				League l = new League();
				l.id = o.get("i").getAsInt();
				l.name = o.get("n").getAsString();
				l.owner = o.get("a").getAsInt();
				l.rounds = o.get("c").getAsInt();
				l.questions = o.get("q").getAsInt();
				for (JsonElement p : o.getAsJsonArray("jugadores")) l.players.put(p.getAsInt(), 1);
				leagues.put(l.id, l);
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed " + resource, e);
		}
	}

	public int newId() {
		return nextId++;
	}

	/** Question topic (1..13) -> category (0..6), as the app maps them. */
	public static int categoryOf(int topic) {
		switch (topic) {
			case 1: return 1;
			case 2: case 9: case 11: return 2;
			case 3: case 5: case 8: case 12: return 5;
			case 4: return 3;
			case 6: case 7: case 13: return 4;
			case 10: return 6;
			default: return 0;
		}
	}

	public Question question(int id) {
		for (Question q : questions) if (q.id == id) return q;
		return null;
	}

	/** Accepted questions of a category (-1 = any), the category's first, then others, up to n. */
	public List<Question> pick(int category, int n) {
		List<Question> first = new ArrayList<>(), rest = new ArrayList<>();
		for (Question q : questions) {
			if (q.state != 1) continue;
			(category < 0 || q.category == category ? first : rest).add(q);
		}
		java.util.Collections.shuffle(first);
		java.util.Collections.shuffle(rest);
		first.addAll(rest);
		return new ArrayList<>(first.subList(0, Math.min(n, first.size())));
	}
}
