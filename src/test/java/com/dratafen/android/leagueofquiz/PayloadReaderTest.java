/*
 * Checks PayloadReader on replies built the way the codec builds them, by mapping JSON with gson.
 * The top-level a is the action and m holds the values read by key. The tests cover reading a
 * string, a truncated number, a nested object and a list, defaults and KeyNullException for absent
 * or unusable keys, and StatsAnswers counting on its own.
 */
package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.data.payload.PayloadReader;
import app.game.timer.KeyNullException;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.google.gson.Gson;
import java.util.ArrayList;
import org.junit.Test;

/** Reading a server reply: the JSON of a reply, mapped by gson as the codec does, read through PayloadReader. */
public class PayloadReaderTest {

    /**
     * A fresh Gson maps the JSON straight into PayloadReader's fields, so each test sees what a
     * gson-decoded reply would hold.
     */
    private static PayloadReader reply(String json) {
        return new Gson().fromJson(json, PayloadReader.class);
    }

    @Test
    public void readsNumbersObjectsAndLists() throws Exception {
        PayloadReader r = reply("{\"a\":7,\"m\":{\"t\":\"tok\",\"n\":3.7,"
                + "\"u\":{\"u\":1001,\"n\":\"Ana\",\"a\":12,\"f\":\"es\",\"c\":30},"
                + "\"l\":[{\"c\":-14,\"t\":21},{\"c\":0,\"t\":7}]}}");
        assertEquals(7, r.getAction());
        assertEquals("tok", r.getValue("t"));
        // n is 3.7 in the JSON and getInt gives 3, so the fraction is dropped rather than rounded.
        assertEquals(3, r.getInt("n"));
        UserInfo user = (UserInfo) r.getObject(UserInfo.class, "u");
        assertEquals(1001, user.getUserId());
        assertEquals("Ana", user.getName());
        assertEquals("es", user.getCountryCode());
        // The stored c and t of the first element differ from the counts the getters report, so
        // the getters convert the stored form into 2 correct of 3.
        ArrayList<?> stats = r.getList(StatsAnswers.class, "l");
        assertEquals(2, ((StatsAnswers) stats.get(0)).getCorrectCount());
        assertEquals(3, ((StatsAnswers) stats.get(0)).getTotalCount());
        // A key absent from m gives null from getList, not an exception.
        assertNull(r.getList(StatsAnswers.class, "x"));
    }

    @Test
    public void missingKeysGiveTheDefaultOrKeyNullException() {
        PayloadReader r = reply("{\"a\":1,\"m\":{\"s\":\"x\"}}");
        // The default comes back for an absent key, for a key holding a string, and on a reader
        // built with only an action.
        assertEquals(5, r.getIntOrDefault(5, "n"));
        assertEquals(5, r.getIntOrDefault(5, "s"));
        assertEquals(9, new PayloadReader(2).getIntOrDefault(9, "n"));
        // Unlike the default variant, getInt throws KeyNullException naming the key in its
        // message.
        try {
            r.getInt("n");
            fail();
        } catch (KeyNullException e) {
            assertEquals("KEY n is null", e.getMessage());
        }
    }

    @Test
    public void statsAnswersKeepScaledCounters() {
        // Three answers, two right: the getters must report 2 of 3 whatever form the counters are
        // stored in.
        StatsAnswers s = new StatsAnswers();
        s.recordAnswer(true);
        s.recordAnswer(false);
        s.recordAnswer(true);
        assertEquals(2, s.getCorrectCount());
        assertEquals(3, s.getTotalCount());
    }
}
