/*
 * Runs one online card game session for a PlayActivity by polling a game server and replaying its
 * event queue on screen. The constructor copies the room data held by Engine into the activity and
 * then starts a background thread. That thread's play loop calls gameRefresh() over and over, and
 * each reply with events goes through doAnimation(), which turns the events into activity calls
 * spaced by half-second delays. Player actions (playCard, timeout_play, exchange) post to the
 * server and feed their reply through the same synchronized doAnimation, so polled replies and
 * action replies advance the shared qid one batch at a time. Most requests go through retryPost
 * and parseGameRefresh, and a failed reply blocks on showErrorDialog before the request is tried
 * again, while the stop flag and gamePlay.isFinishing() end the polling and action loops.
 */
package th.co.fenmeren.slave.engine;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.fenmeren.slave.PlayActivity;
import th.co.fenmeren.slave.SummaryActivity;
import th.co.fenmeren.slave.model.GameEvent;
import th.co.fenmeren.slave.model.GameRefresh;
import th.co.fenmeren.slave.model.Player;
import th.co.fenmeren.slave.utils.CrieConstant;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.Utils;

/**
 * The static instance field always holds the most recently constructed client. getInstance()
 * therefore returns null until the first client is built, and after that it returns the newest
 * one.
 */
public class OnlineClient {
    private static OnlineClient instance = null;
    private PlayActivity gamePlay;
    /**
     * Queue position of the last event batch that was applied. It is sent with refresh and action
     * requests, and doAnimation accepts a reply only when the reply's qid equals this value plus
     * its event count. It starts from Engine's stored qid, so a client built for a game already in
     * progress continues from that position.
     */
    public int qid = 0;
    /**
     * Game id taken from the room data at construction. Only leave() reads it; the other requests
     * take Engine.getInstance().getGid() at call time instead.
     */
    private int gid;
    /**
     * Last known rank for each seat. It is written by every finished event and passed to
     * showEndPoint on summary. Because it is static it outlives each client, and the constructor
     * shows it again when a game resumes with a nonzero qid. It has four slots, so seat indexes
     * must be 0 to 3, and any other index throws ArrayIndexOutOfBoundsException in doAnimation.
     */
    private static int[] oldRank = new int[4];
    /**
     * Stays null until a summary event arrives. It is then set on the worker thread, and set again
     * inside the UI runnable that opens SummaryActivity.
     */
    public GameEvent gameEventSummary = null;
    /**
     * Pause in milliseconds before the next poll when the last reply was empty or failed. A reply
     * that carried events makes play() poll again right after animating it.
     */
    private static final long sleepRefresh = 1000;
    /**
     * Raised by the summary event and by leave(). The polling loop, the action retry loops and
     * retryPost read it so they can end early. Only play() lowers it again, when the loop starts.
     */
    private boolean stop;
    private int timeRetry = 10; // retries while the server answers 408, 3s apart
    /**
     * Raised by timeout_play() before its request. doAnimation then renders one of the local
     * seat's own throw, passed or sendcard events instead of skipping it, and lowers the flag as
     * it does so.
     */
    private boolean isTimeout = false;

    public static OnlineClient getInstance() {
        return instance;
    }

    /**
     * Engine must already hold room data and a qid when this runs. The constructor registers
     * itself as the instance, sets the player index and seats on the activity, and only then calls
     * start(), so the polling thread begins after the activity knows who sits where.
     */
    public OnlineClient(PlayActivity gamePlay) {
        instance = this;
        this.gamePlay = gamePlay;

        // Taking qid from Engine means the first refresh asks only for events after the position
        // already consumed.
        qid = Engine.getInstance().getQid();
        gid = Engine.getInstance().getRoomData().gid;
        // your_index is the local seat from the room data. doAnimation and doChat compare event
        // indexes against this same value to tell the local player's events from the others.
        gamePlay.setPlayerIndex(Engine.getInstance().getRoomData().your_index);
        ArrayList<Player> players = Engine.getInstance().getRoomData().players;
        // setPlayers takes an array, so the list is copied in order and seat i becomes
        // players.get(i). An empty player list gives an empty array.
        Player[] playerArray = new Player[players.size()];
        for (int i = 0; i < players.size(); i++) {
            playerArray[i] = players.get(i);
        }

        gamePlay.setPlayers(playerArray);
        // A nonzero qid means earlier events were already consumed, so each seat's rank from the
        // static oldRank is shown again. This is the only call that passes a fourth argument to
        // eventFinished. A seat with no recorded finish passes 0, the default value of the array.
        if (qid != 0) {
            for (int i = 0; i < oldRank.length; i++) {
                gamePlay.eventFinished(i, oldRank[i], false, true);
            }
        }

        // Starting last means the worker thread reads qid, gid and the activity's seats only after
        // they have all been set.
        start();
    }

    private void setGamePlay(PlayActivity gamePlay) {
        this.gamePlay = gamePlay;
    }

    /**
     * Each call spawns a new unnamed thread with its own polling loop over the shared fields. The
     * constructor calls it once.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Holds off the first request for 1650 ms (3300 / 2). An interrupt is printed
                    // and only shortens the wait.
                    Thread.sleep(3300 / 2); //wait animation
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    // The first refresh result goes to play() as is, even a failed one. play()
                    // handles a null or error reply by waiting sleepRefresh before it polls again.
                    play(gameRefresh());
                } catch (Exception e) {
                    Log.e("toei", "error play " + e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void play(GameRefresh _gameRefresh) {
        play(_gameRefresh, false);
    }

    /**
     * Polling loop. It renders the current reply, waits, then fetches the next one, and keeps
     * retrying behind an error dialog until a good reply arrives. It returns only when stop is set
     * or the activity is finishing; there is no other way out.
     */
    private void play(GameRefresh _gameRefresh, boolean fromThrow) {
        stop = false;
        GameRefresh gameRefresh = null;
        while(true) {
            // The pause defaults to sleepRefresh and drops to 0 only when the reply carried
            // events. Example: an empty reply waits 1000 ms before the next poll, while a reply
            // with 3 events is animated (two 500 ms delays between them) and the next poll follows
            // at once.
            long sleeptime = sleepRefresh;
            // Only the first pass can see a null or error reply here, because the inner retry loop
            // below leaves only with a good one.
            if (_gameRefresh == null || _gameRefresh.error) {
                Log.e("toei", "_gameRefresh null");
                sleeptime = sleepRefresh;
            } else {
                // gameRefresh keeps the last good reply, and _gameRefresh is overwritten by each
                // new fetch.
                gameRefresh = _gameRefresh;
                if (gameRefresh.data.size() > 0) {
                    sleeptime = 0;
                    doAnimation(gameRefresh, fromThrow);
                }
            }

            // Checking before and after the sleep, and again around the request, keeps a stop or a
            // finishing activity from starting one more request or showing an error dialog.
            if (stop || gamePlay.isFinishing()) {
                return;
            }

            try {
                // An interrupt is printed and only shortens the pause; the loop goes on.
                Thread.sleep(sleeptime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (stop || gamePlay.isFinishing()) {
                return;
            }

            // Inner retry loop. On failure it blocks on the dialog until the user dismisses it,
            // waits 3 s, and asks again with the same qid, because qid moves only inside
            // doAnimation.
            boolean isShownDialog = true;
            while (isShownDialog) {
                if (stop || gamePlay.isFinishing()) {
                    return;
                }
                // Uses the current qid, which doAnimation has just advanced if it applied the
                // previous batch. It may also have been advanced by an action method on another
                // thread.
                _gameRefresh = gameRefresh();
                // Checked after the request because retryPost may have given up early for exactly
                // this reason. Its empty result would otherwise bring up an error dialog for a
                // game that is ending.
                if (stop || gamePlay.isFinishing()) {
                    return;
                }
                if (_gameRefresh == null || _gameRefresh.error) {
                    // Blocks this worker thread until the alert is dismissed, or returns at once
                    // if the activity is already finishing.
                    showErrorDialog(gamePlay);

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    isShownDialog = false;
                }
            }
        }
    }

    /**
     * Applies one reply's events in order on the calling thread, with delay() between them, so a
     * batch of n events holds the caller for up to 500 ms times (n - 1). Because the method is
     * synchronized, the polling thread and action methods called from other threads never apply
     * batches at the same time, and each qid check-and-update happens under the same lock.
     */
    private synchronized void doAnimation(GameRefresh _gameRefresh, boolean fromThrow) {
        ArrayList<GameEvent> data = _gameRefresh.data;

        // The batch must start exactly at the local qid. Example: with qid 5, a reply with qid 8
        // and 3 events is applied and qid becomes 8. A reply with qid 5 is treated as nothing new,
        // and a reply with qid 9 and 3 events does not line up and is dropped, so the next request
        // asks from 5 again.
        if (qid == _gameRefresh.qid
                || _gameRefresh.qid != qid + data.size()
                || gamePlay.isFinishing()
                || stop) {
            return;
        }
        // qid moves forward before any event runs. If an event throws or the activity starts
        // finishing partway through, the rest of this batch is not requested again.
        qid = _gameRefresh.qid;
        // Every chat line in the batch is shown first, before the game events and their delays.
        doChat(_gameRefresh);

        for (int i = 0; i < data.size(); i++) {
            GameEvent gameEvent = data.get(i);

            // chat is handled by doChat
            if (gameEvent.event.equals("chat")) {
                continue;
            }

            // own throw, pass and sendcard are skipped unless they follow a timeout
            if ((gameEvent.event.equals("throw")
                    || gameEvent.event.equals("passed")
                    || (gameEvent.event.equals("sendcard")))
                    && gameEvent.index == Engine.getInstance().getRoomData().your_index) {
                // Only the first matching own event after a timeout gets through, because the flag
                // is lowered there. Later own throw, passed or sendcard events in the same batch
                // are skipped again.
                if (isTimeout) {
                    isTimeout = false;
                } else {
                    continue;
                }
            }

            // isSleep stays true for every recognised event, including ones ignored for the local
            // seat, so only unknown events skip the pause after them.
            boolean isSleep = true;

            if (gameEvent.event.equals("activate")) {
                // patterns is passed on as the raw string from the reply, with no parsing here.
                gamePlay.activateToPlay(gameEvent.patterns);
            } else if (gameEvent.event.equals("updatecards")) {
                // cards is a comma-separated list of integers; for example "3,17,40" becomes {3,
                // 17, 40}. A missing field gives the empty string, and its single empty piece
                // makes parseInt throw NumberFormatException. That exception leaves doAnimation,
                // and on the polling thread it ends polling through start()'s catch.
                String[] cardTexts = gameEvent.cards.split(",");
                int[] cards = new int[cardTexts.length];
                for (int j = 0; j < cardTexts.length; j++) {
                    cards[j] = Integer.parseInt(cardTexts[j]);
                }
                gamePlay.dealCards(cards);
            } else if (gameEvent.event.equals("spotto")) {
                // Hands the turn to seat index, passing the event's newround and reverse values
                // through unchanged.
                gamePlay.eventTurn(gameEvent.index, gameEvent.newround, gameEvent.reverse);
            } else if (gameEvent.event.equals("throw") ||
                    (gameEvent.event.equals("sendcard")
                            && gameEvent.index == Engine.getInstance().getRoomData().your_index)) {
                // Reached for a throw from any seat, and for the local seat's sendcard only when
                // isTimeout let it through above. Both are drawn as a throw of the parsed cards by
                // that seat, and the cards field has the same comma-separated format and the same
                // parse rules as updatecards.
                String[] cardTexts = gameEvent.cards.split(",");
                int[] cards = new int[cardTexts.length];
                for (int j = 0; j < cardTexts.length; j++) {
                    cards[j] = Integer.parseInt(cardTexts[j]);
                }
                gamePlay.eventThrow(gameEvent.index, cards);
            } else if (gameEvent.event.equals("passed")) {
                // The local seat's passed events reach this point only when isTimeout let them
                // through.
                gamePlay.eventPass(gameEvent.index);
            } else if (gameEvent.event.equals("finished")) {
                // defeated equal to 1 is passed as true and any other value as false. The rank is
                // also stored in oldRank, where the summary and a later resume read it.
                gamePlay.eventFinished(gameEvent.index, gameEvent.rank, gameEvent.defeated == 1);
                oldRank[gameEvent.index] = gameEvent.rank;
            } else if (gameEvent.event.equals("summary")) {
                // The end screen shows the ranks gathered in oldRank from finished events. The
                // summary's own rank string is stored separately in rankAll on the event.
                gamePlay.showEndPoint(oldRank);
                // Three delays keep the end screen up for 1500 ms before the activity is replaced.
                delay();
                delay();
                delay();
                // stop ends the polling loop and makes the action retry loops return. The for loop
                // itself checks only isFinishing, so later events in this batch are still handled
                // until the activity reports it is finishing.
                stop = true;

                // Set here as soon as the summary is reached, before the UI runnable runs.
                gameEventSummary = gameEvent;

                // Activity changes are posted to the UI thread. The runnable sets Engine's
                // showNewActivity flag, finishes this activity and opens SummaryActivity.
                // Exceptions in it are only logged.
                gamePlay.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Engine.getInstance().showNewActivity = true;
                            gameEventSummary = gameEvent;

                            gamePlay.finish();
                            gamePlay.startActivity(new Intent(gamePlay, SummaryActivity.class));
                            // Passing 0 for both animations turns off the transition between the
                            // two activities.
                            gamePlay.overridePendingTransition(0, 0);
                        } catch (Exception e) {
                            Log.e("toei", "runOnUiThread " + e);
                            e.printStackTrace();
                        }
                    }
                });
            } else if (gameEvent.event.equals("needexchange")) {
                // needcards is passed through as the int parsed from the reply, 0 if the key was
                // missing.
                gamePlay.activateToExchanged(gameEvent.needcards);
            } else if (gameEvent.event.equals("exchanged")) {
                // yourcards and exchanging are handed over as the raw strings from the reply.
                gamePlay.updateExchanged(gameEvent.yourcards, gameEvent.exchanging);
            } else if (gameEvent.event.equals("updatename")) {
                // The name arrives with two specific character sequences already removed by
                // parseGameRefresh.
                gamePlay.updateName(gameEvent.index, gameEvent.name);
            } else if (gameEvent.event.equals("disconnect")) {
                // Only a disconnect of the local seat reaches the activity. Other seats'
                // disconnect events are ignored, yet still followed by the usual pause.
                if (gameEvent.index == Engine.getInstance().getRoomData().your_index) {
                    gamePlay.disconnect();
                }
            } else if (gameEvent.event.equals("waiting")) {
                // waiting and online drive the same indicator for other seats, true for waiting
                // and false for online. Events about the local seat are ignored but still paused
                // after.
                if (gameEvent.index != Engine.getInstance().getRoomData().your_index) {
                    gamePlay.eventWaiting(gameEvent.index, true);
                }
            } else if (gameEvent.event.equals("online")) {
                if (gameEvent.index != Engine.getInstance().getRoomData().your_index) {
                    gamePlay.eventWaiting(gameEvent.index, false);
                }
            } else {
                // An unknown event type is logged and takes no pause.
                isSleep = false;
                Log.e("toei", "error new event " + gameEvent.event);
            }

            // Once the activity is finishing, the rest of the batch is dropped. qid has already
            // moved past it, so those events are not fetched again.
            if (gamePlay.isFinishing()) {
                return;
            }

            // sleep for animation
            if (i != data.size() - 1 && isSleep) { // but skip for last event
                // There is no pause after the last event, so the next poll, which uses sleep 0
                // after a non-empty batch, can start right away.
                delay();

                if (gamePlay.isFinishing()) {
                    return;
                }
            }
        }
    }

    /**
     * Shows every chat message in the batch that came from another seat, and skips the local
     * seat's own lines. It is called from doAnimation only after the qid check, so chat in a
     * rejected batch is never shown. It is also synchronized, and since doAnimation already holds
     * the same monitor, the reentrant lock lets it run.
     */
    private synchronized void doChat(GameRefresh _gameRefresh) {
        ArrayList<GameEvent> data = _gameRefresh.data;
        GameEvent gameEvent;
        for (int i = 0; i < data.size(); i++) {
            gameEvent = data.get(i);

            // chat
            if (gameEvent.event.equals("chat")) {
                if (gameEvent.index != Engine.getInstance().getRoomData().your_index) {
                    gamePlay.eventChat(gameEvent.index, gameEvent.message);
                }
            }
        }
    }

    public GameRefresh gameRefresh() {
        // Polls with Engine's current uid and gid and this client's qid.
        return gameRefresh(Engine.getInstance().getUid(), Engine.getInstance().getGid(), qid);
    }

    /**
     * Builds the JSON body {uid, gid, qid}. A JSONException is only logged, and any fields after
     * the failing put are left out of the body.
     */
    public GameRefresh gameRefresh(String uid, int gid, int qid) {
        String url = Engine.server_url + "refresh";
        String result = "";
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("gid", gid);
            data.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            se = new StringEntity(data.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // In simulate mode no request is sent, and a fixed reply string is parsed in place of a
        // server answer.
        if (Engine.simulateData) {
            result = "{\"queue\": {\"qid\": 5, \"data\": [{\"cards\": \"2,6,7,13,19,26,27,33,34,40,41,48,51\", \"event\": \"updatecards\", \"order\": 0}, {\"index\": 3, \"newround\": 1, \"order\": 0, \"reverse\": 0, \"event\": \"spotto\"}, {\"cards\": \"15\", \"index\": 3, \"event\": \"throw\", \"order\": 0}, {\"index\": 0, \"newround\": 0, \"order\": 0, \"reverse\": 0, \"event\": \"spotto\"}, {\"patterns\": \"19|26|27|33|34|40|41|48|51\", \"event\": \"activate\", \"order\": 0}]}}";
        } else {
            try {
                // retryPost returns "", the last "408", or a response body. parseGameRefresh turns
                // the first two into an error reply, which play() answers with the error dialog.
                result = retryPost(url, se);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("toei", "e " + e);
            }
        }
        return parseGameRefresh(result);
    }

    /**
     * Sends the chosen cards, retrying behind an error dialog until the server gives a good reply,
     * and then applies that reply at once instead of waiting for the next poll. The calling thread
     * is blocked the whole time: network waits, dialogs, 3 s gaps and animation delays all run on
     * it.
     */
    public void playCard(int[] cards) {
        GameRefresh gameRefresh = null;
        boolean isShownDialog = true;
        while (isShownDialog) {
            if (stop || gamePlay.isFinishing()) {
                return;
            }
            // The current qid goes with the cards. If the polling thread applies a batch covering
            // the same events first, the check in doAnimation rejects this reply as already seen.
            // Example: both replies carry qid 8; after the first sets qid to 8, the second fails
            // the qid check.
            gameRefresh = playCard(Engine.getInstance().getUid(), Engine.getInstance().getGid(), qid, cards);
            if (stop || gamePlay.isFinishing()) {
                return;
            }
            if (gameRefresh == null || gameRefresh.error) {
                showErrorDialog(gamePlay);

                try {
                    // The 3 s gap starts only after the dialog is dismissed.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                isShownDialog = false;
            }
        }
        if (gameRefresh == null || gameRefresh.error) {
            Log.e("toei", "_gameRefresh null");
        } else {
            // An empty batch means nothing new has happened, so doAnimation is skipped.
            if (gameRefresh.data.size() > 0) {
                doAnimation(gameRefresh, true);
            }
        }
    }

    /**
     * Body is {uid, gid, qid, cards}, where cards is a JSON array of ints in the given order; for
     * example {3, 4} becomes [3,4], and an empty array sends []. It is posted through retryPost
     * and parsed like a refresh.
     */
    public GameRefresh playCard(String uid, int gid, int qid, int[] cards) {
        String url = Engine.server_url + "playcard";
        String result = "";
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("gid", gid);
            data.put("qid", qid);
            JSONArray arraycards = new JSONArray();
            for (int i = 0; i < cards.length; i++) {
                arraycards.put(cards[i]);
            }

            data.put("cards", arraycards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            se = new StringEntity(data.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Simulate mode parses the same fixed reply string that gameRefresh uses.
        if (Engine.simulateData) {
            result = "{\"queue\": {\"qid\": 5, \"data\": [{\"cards\": \"2,6,7,13,19,26,27,33,34,40,41,48,51\", \"event\": \"updatecards\", \"order\": 0}, {\"index\": 3, \"newround\": 1, \"order\": 0, \"reverse\": 0, \"event\": \"spotto\"}, {\"cards\": \"15\", \"index\": 3, \"event\": \"throw\", \"order\": 0}, {\"index\": 0, \"newround\": 0, \"order\": 0, \"reverse\": 0, \"event\": \"spotto\"}, {\"patterns\": \"19|26|27|33|34|40|41|48|51\", \"event\": \"activate\", \"order\": 0}]}}";
        } else {
            try {
                result = retryPost(url, se);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("toei", "e " + e);
            }
        }
        return parseGameRefresh(result);
    }

    /**
     * Reports that the local player's time ran out. isTimeout is raised before the request so that
     * the local seat's own throw, pass or sendcard in the reply is rendered instead of skipped.
     * Retrying and blocking work as in playCard.
     */
    public void timeout_play() {
        isTimeout = true;
        GameRefresh gameRefresh = null;
        boolean isShownDialog = true;
        while (isShownDialog) {
            if (stop || gamePlay.isFinishing()) {
                return;
            }
            // Every retry sends the current qid, which the polling thread may advance between
            // attempts.
            gameRefresh = timeout_play(Engine.getInstance().getUid(), Engine.getInstance().getGid(), qid);
            if (stop || gamePlay.isFinishing()) {
                return;
            }
            if (gameRefresh == null || gameRefresh.error) {
                showErrorDialog(gamePlay);

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                isShownDialog = false;
            }
        }
        if (gameRefresh == null || gameRefresh.error) {
            Log.e("toei", "_gameRefresh null");
        } else {
            if (gameRefresh.data.size() > 0) {
                // The reply goes through the same qid check, so a batch already applied by polling
                // is rejected here. In that case isTimeout stays raised until the next own event.
                doAnimation(gameRefresh, true);
            }
        }
    }

    /**
     * Same body as a refresh, {uid, gid, qid}, sent to the timeout_play endpoint through
     * retryPost.
     */
    public GameRefresh timeout_play(String uid, int gid, int qid) {
        String url = Engine.server_url + "timeout_play";
        String result = "";
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("gid", gid);
            data.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            se = new StringEntity(data.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Simulate mode parses the fixed reply string here as well.
        if (Engine.simulateData) {
            result = "{\"queue\": {\"qid\": 5, \"data\": [{\"cards\": \"2,6,7,13,19,26,27,33,34,40,41,48,51\", \"event\": \"updatecards\", \"order\": 0}, {\"index\": 3, \"newround\": 1, \"order\": 0, \"reverse\": 0, \"event\": \"spotto\"}, {\"cards\": \"15\", \"index\": 3, \"event\": \"throw\", \"order\": 0}, {\"index\": 0, \"newround\": 0, \"order\": 0, \"reverse\": 0, \"event\": \"spotto\"}, {\"patterns\": \"19|26|27|33|34|40|41|48|51\", \"event\": \"activate\", \"order\": 0}]}}";
        } else {
            try {
                result = retryPost(url, se);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("toei", "e " + e);
            }
        }
        return parseGameRefresh(result);
    }

    /**
     * Sends on the calling thread, with no retry and no error dialog.
     */
    public void sendchat(String message) {
        sendchat(Engine.getInstance().getUid(), Engine.getInstance().getGid(), qid, message);
    }

    /**
     * Body is {uid, gid, message}. There is a single attempt: a failure is only logged and the
     * message is not sent again, and the server's answer is never read.
     */
    public void sendchat(String uid, int gid, int qid, String message) {
        String url = Engine.server_url + "sendchat";
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("gid", gid);
            data.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            se = new StringEntity(data.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Simulate mode sends nothing.
        if (!Engine.simulateData) {
            try {
                Utils.postUrlDataJson(url, se);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("toei", "e " + e);
            }
        }
    }

    /**
     * The default form keeps the early exit on stop or a finishing activity.
     */
    private String retryPost(String url, HttpEntity se) {
        return retryPost(url, se, false);
    }

    /**
     * Posts the same entity up to timeRetry times and stops at the first answer other than "408".
     * An exception counts as a failed attempt and leaves the previous result in place, so the
     * method returns "" if no attempt returned, and otherwise the last answer. pointStage true
     * turns off the early exit on stop or a finishing activity; continued() needs that because it
     * runs after a summary has set stop and finished the play activity.
     */
    private String retryPost(String url, HttpEntity se, boolean pointStage) {
        String result = "";

        for (int i = 0; i < timeRetry; i++) {
            try {
                result = Utils.postUrlDataJson(url, se);
                // Only the exact body "408" is retried. Any other string ends the loop and is
                // returned.
                if (!result.equals("408")) {
                    break;
                }
            } catch (Exception e) {
                // The failed attempt still goes through the stop check and the 3 s pause below.
                Log.e("toei", "retryPost url " + url + " e " + e);
                e.printStackTrace();
            }
            // Checked after each failed attempt. Once stop is raised, at most one more request
            // goes out before the loop gives up.
            if (!pointStage && (stop || gamePlay.isFinishing())) {
                break;
            }

            try {
                // The pause follows every failed attempt, the last one included. With timeRetry at
                // 10, a server that answers 408 every time holds the caller for at least 30 s.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Example: the first attempt returns 408, the second throws, and stop is then set, so the
        // method returns "408" after two attempts and parseGameRefresh marks it as an error.
        return result;
    }

    /**
     * Turns a response body into a GameRefresh and never returns null. The bodies "" and "408"
     * give an error object at once, and any parse failure sets error. Missing keys fall back to 0
     * from optInt and to the empty string from optString, so every event field gets a value even
     * when the server leaves keys out.
     */
    private GameRefresh parseGameRefresh(String result) {
        GameRefresh gameRefresh = new GameRefresh();
        if (result.equals("") || result.equals("408")) {
            gameRefresh.error = true;
            Log.e("toei", "parseGameRefresh result empty");
            return gameRefresh;
        }

        try {
            // On an exception partway through the array, this object keeps the events added so
            // far, with error set. Every caller in this class checks error before it reads data.
            gameRefresh = new GameRefresh();
            // A body without a queue object leaves json null. The next optInt then throws
            // NullPointerException, which the catch reports as an error.
            JSONObject json = new JSONObject(result).optJSONObject("queue");
            // A missing qid parses as 0. doAnimation then rejects the batch, because 0 either
            // equals a starting qid of 0 or falls short of qid plus the event count.
            gameRefresh.qid = json.optInt("qid");
            gameRefresh.data = new ArrayList<>();
            // A queue without a data array gives an empty list and no error, which play() treats
            // as nothing new.
            JSONArray array = json.optJSONArray("data");

            if (array != null) {
                for (int i = 0; i < array.length(); i++)  {
                    // An entry that is not an object comes back as null from optJSONObject. The
                    // following optInt throws, and the whole reply becomes an error.
                    JSONObject jsonEvent = array.optJSONObject(i);

                    GameEvent gameEvent = new GameEvent();
                    gameEvent.index = jsonEvent.optInt("index");
                    gameEvent.event = jsonEvent.optString("event");
                    gameEvent.cards = jsonEvent.optString("cards");
                    gameEvent.patterns = jsonEvent.optString("patterns");
                    gameEvent.newround = jsonEvent.optInt("newround");
                    gameEvent.order = jsonEvent.optInt("order");
                    gameEvent.reverse = jsonEvent.optInt("reverse");
                    gameEvent.defeated = jsonEvent.optInt("defeated");
                    gameEvent.endgame = jsonEvent.optInt("endgame");
                    gameEvent.score = jsonEvent.optString("score");
                    gameEvent.filled_point = jsonEvent.optString("filled_point");
                    // rank is a string on summary events and goes into rankAll; on every other
                    // event it is an int and goes into rank. So the same key fills two different
                    // fields.
                    if (gameEvent.event.equals("summary")) {
                        gameEvent.rankAll = jsonEvent.optString("rank");
                    } else {
                        gameEvent.rank = jsonEvent.optInt("rank");
                    }
                    gameEvent.needcards = jsonEvent.optInt("needcards");
                    gameEvent.exchanging = jsonEvent.optString("exchanging");
                    gameEvent.yourcards = jsonEvent.optString("yourcards");
                    // Two specific character sequences are removed from player names before they
                    // are shown.
                    gameEvent.name = jsonEvent.optString("name").replace("\uf435", "").replace("\uD83D\uDC35", "");
                    gameEvent.message = jsonEvent.optString("message");

                    gameRefresh.data.add(gameEvent);
                }
            }
        } catch (Exception e) {
            // Bad JSON, a missing queue or a null entry all end here, and the reply is marked as
            // an error.
            gameRefresh.error = true;
            e.printStackTrace();
            Log.e("toei", "parseGameRefresh " + e);
        }
        return gameRefresh;
    }

    /**
     * Asks the server to continue after a game, and retries every 3 s behind an error dialog on
     * the given activity until a good reply comes back. Unlike the in-game loops it checks neither
     * stop nor a finishing activity, so it returns only with a good reply and blocks the caller
     * until then. If the activity is finishing, the dialog returns at once and only the 3 s sleep
     * spaces the retries.
     */
    public GameRefresh continued(Activity activity) {
        GameRefresh gameRefresh = null;
        boolean isShownDialog = true;
        while (isShownDialog) {
            // Each attempt reads the current qid. This method does not change qid itself; only
            // doAnimation does.
            gameRefresh = continued(Engine.getInstance().getUid(), Engine.getInstance().getGid(), qid);
            if (gameRefresh == null || gameRefresh.error) {
                showErrorDialog(activity);

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                isShownDialog = false;
            }
        }
        return gameRefresh;
    }

    /**
     * Body is {uid, gid, qid}. It is posted with pointStage true, so attempts go on even though
     * stop is set and the play activity is finishing after a summary. In simulate mode nothing is
     * sent, and the empty result parses as an error.
     */
    public GameRefresh continued(String uid, int gid, int qid) {
        String url = Engine.server_url + "continued";
        String result = "";
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("gid", gid);
            data.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            se = new StringEntity(data.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!Engine.simulateData) {
            try {
                result = retryPost(url, se, true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("toei", "e " + e);
            }
        }
        return parseGameRefresh(result);
    }

    /**
     * stop is raised before the request, so the polling thread and any action retry loop wind down
     * while leave_game is being sent.
     */
    public GameRefresh leave() {
        stop = true;
        return leave(Engine.getInstance().getUid(), gid);
    }

    /**
     * Body is {uid, gid}, using the gid captured at construction.
     */
    public GameRefresh leave(String uid, int gid) {
        String url = Engine.server_url + "leave_game";
        String result = "";
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            se = new StringEntity(data.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!Engine.simulateData) {
            try {
                // This request does not go through retryPost, so a 408 or a failure is not tried
                // again, and it runs on the calling thread.
                result = Utils.postUrlDataJson(url, se);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("toei", "e " + e);
            }
        }

        GameRefresh gameRefresh = null;
        if (!result.equals("")) {
            result.equals("408");
        }
        return gameRefresh;
    }

    /**
     * Sends the cards picked for an exchange, retries like playCard behind the error dialog, and
     * applies the reply as soon as it is good. The same blocking applies: network waits, dialogs
     * and animation delays all run on the calling thread.
     */
    public void exchange(int[] cards) {
        GameRefresh gameRefresh = null;
        boolean isShownDialog = true;
        while (isShownDialog) {
            if (stop || gamePlay.isFinishing()) {
                return;
            }
            // qid goes along so that the reply's batch lines up with the qid check in doAnimation.
            gameRefresh = exchange(Engine.getInstance().getUid(), Engine.getInstance().getGid(), qid, cards);
            if (stop || gamePlay.isFinishing()) {
                return;
            }
            if (gameRefresh == null || gameRefresh.error) {

                showErrorDialog(gamePlay);

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                isShownDialog = false;
            }
        }
        if (gameRefresh == null || gameRefresh.error) {
            Log.e("toei", "_gameRefresh null");
        } else {
            if (gameRefresh.data.size() > 0) {
                // The exchange reply gets the same qid check and pacing as any other batch.
                doAnimation(gameRefresh, false);
            }
        }
    }

    /**
     * Shows a connection-error alert on the activity and blocks the calling thread until the user
     * dismisses it. Call it only from a background thread: on the UI thread, the wait below would
     * block the very thread that has to show the alert and run its callback.
     */
    public boolean showErrorDialog(final Activity activity) {
        // A new lock for each call ties this caller to exactly one alert.
        final Object lock = new Object();
        boolean shown = false;
        if (!activity.isFinishing()) {
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // A finishing activity gets no alert, only the wake-up, so the caller
                        // carries on.
                        if (activity.isFinishing()) {
                            synchronized (lock) {
                                lock.notify();
                            }
                        } else {
                            // The callback passed to showAlert wakes the waiting caller once the
                            // alert is dismissed. The message and title are fixed strings.
                            CrieUtils.showAlert(activity, "Cannot connect to the Internet.\nPlease try again", "Slave", new Runnable() {
                                public void run() {
                                    synchronized (lock) {
                                        lock.notify();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.e("toei", "runOnUiThread " + e);
                        e.printStackTrace();
                    }
                }
            };

            // runOnUiThread is called while this thread holds the lock, and the UI side has to
            // take the same lock before it can notify. The notify therefore cannot happen before
            // wait() releases the lock, and the wake-up cannot be lost.
            synchronized (lock) {
                activity.runOnUiThread(myRunnable);
                try {
                    // wait() releases the lock and blocks until one of the two notify paths runs.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Returns true only if the activity is still open after the wait. A finishing activity
            // gives false, either at once or after the wake-up. Callers in this class ignore the
            // result.
            if (!activity.isFinishing()) {
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Body is {uid, gid, qid, cards}, built the same way as playCard's, and posted through
     * retryPost to the exchange endpoint. In simulate mode nothing is sent, and the empty result
     * parses as an error.
     */
    public GameRefresh exchange(String uid, int gid, int qid, int[] cards) {
        String url = Engine.server_url + "exchange";
        String result = "";
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("gid", gid);
            data.put("qid", qid);
            JSONArray arraycards = new JSONArray();
            for (int i = 0; i < cards.length; i++) {
                arraycards.put(cards[i]);
            }

            data.put("cards", arraycards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            se = new StringEntity(data.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!Engine.simulateData) {
            try {
                result = retryPost(url, se);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("toei", "e " + e);
            }
        }
        return parseGameRefresh(result);
    }



    // scripted local game, stops early while the activity is finishing
    private void simulate_play() {
        // Seat 0 becomes the local seat, and four placeholder players with the same name are set
        // before a fixed hand is dealt.
        gamePlay.setPlayerIndex(0);

        Player[] playerArray = new Player[4];
        for (int i = 0; i < playerArray.length; i++) {
            playerArray[i] = new Player();
            playerArray[i].name = "testt";
        }
        gamePlay.setPlayers(playerArray);

        gamePlay.dealCards(new int[] {1,4,9,11,17,18,22,23,28,32,41,42,44});
        // Every step is followed by a 500 ms delay. Up to seat 0's three-card throw, each step
        // runs only while the activity stays open.
        delay();
        if (!gamePlay.isFinishing()) {
            gamePlay.eventTurn(0, true, false);
            delay();
            if (!gamePlay.isFinishing()) {
                gamePlay.eventThrow(0, new int[] {1,4});
                delay();
                if (!gamePlay.isFinishing()) {
                    gamePlay.eventTurn(1, false, false);
                    delay();
                    if (!gamePlay.isFinishing()) {
                        gamePlay.eventThrow(1, new int[] {29, 31});
                        delay();
                        if (!gamePlay.isFinishing()) {
                            gamePlay.eventTurn(2, false, false);
                            delay();
                            if (!gamePlay.isFinishing()) {
                                gamePlay.eventThrow(2, new int[] {33, 35});
                                delay();
                                if (!gamePlay.isFinishing()) {
                                    gamePlay.eventTurn(3, false, false);
                                    delay();
                                    if (!gamePlay.isFinishing()) {
                                        gamePlay.eventPass(3);
                                        delay();
                                        if (!gamePlay.isFinishing()) {
                                            gamePlay.eventTurn(0, false, false);
                                            delay();
                                            gamePlay.eventPass(0);
                                            delay();
                                            if (!gamePlay.isFinishing()) {
                                                gamePlay.eventTurn(1, false, false);
                                                delay();
                                                if (!gamePlay.isFinishing()) {
                                                    gamePlay.eventPass(1);
                                                    delay();
                                                    if (!gamePlay.isFinishing()) {
                                                        gamePlay.eventTurn(2, true, false);
                                                        delay();
                                                        if (!gamePlay.isFinishing()) {
                                                            gamePlay.eventThrow(2, new int[]{10});
                                                            delay();
                                                            if (!gamePlay.isFinishing()) {
                                                                gamePlay.eventTurn(3, false, false);
                                                                delay();
                                                                if (!gamePlay.isFinishing()) {
                                                                    gamePlay.eventThrow(3, new int[]{14});
                                                                    delay();
                                                                    if (!gamePlay.isFinishing()) {
                                                                        gamePlay.eventTurn(0, false, false);
                                                                        delay();
                                                                        if (!gamePlay.isFinishing()) {
                                                                            gamePlay.eventThrow(0, new int[]{28});
                                                                            delay();
                                                                            if (!gamePlay.isFinishing()) {
                                                                                gamePlay.eventTurn(1, false, false);
                                                                                delay();
                                                                                if (!gamePlay.isFinishing()) {
                                                                                    gamePlay.eventThrow(1, new int[]{36});
                                                                                    delay();
                                                                                    if (!gamePlay.isFinishing()) {
                                                                                        gamePlay.eventTurn(2, false, false);
                                                                                        delay();
                                                                                        if (!gamePlay.isFinishing()) {
                                                                                        gamePlay.eventPass(2);
                                                                                        delay();
                                                                                        if (!gamePlay.isFinishing()) {
                                                                                        gamePlay.eventTurn(3, false, false);
                                                                                        delay();
                                                                                        if (!gamePlay.isFinishing()) {
                                                                                            gamePlay.eventPass(3);
                                                                                            delay();
                                                                                            if (!gamePlay.isFinishing()) {
                                                                                            gamePlay.eventTurn(0, false, false);
                                                                                            delay();
                                                                                            if (!gamePlay.isFinishing()) {
                                                                                                gamePlay.eventPass(0);
                                                                                                delay();
                                                                                                if (!gamePlay.isFinishing()) {
                                                                                                    gamePlay.eventTurn(1, true, false);
                                                                                                    delay();
                                                                                                    if (!gamePlay.isFinishing()) {
                                                                                                        gamePlay.eventThrow(1, new int[]{3});
                                                                                                        delay();
                                                                                                        if (!gamePlay.isFinishing()) {
                                                                                                            gamePlay.eventTurn(2, false, false);
                                                                                                            delay();
                                                                                                            if (!gamePlay.isFinishing()) {
                                                                                                                gamePlay.eventThrow(2, new int[]{20});
                                                                                                                delay();
                                                                                                                if (!gamePlay.isFinishing()) {
                                                                                                                    gamePlay.eventTurn(3, false, false);
                                                                                                                    delay();
                                                                                                                    if (!gamePlay.isFinishing()) {
                                                                                                                        gamePlay.eventThrow(3, new int[]{24});
                                                                                                                        delay();
                                                                                                                        if (!gamePlay.isFinishing()) {
                                                                                                                            gamePlay.eventTurn(0, false, false);
                                                                                                                            delay();
                                                                                                                            if (!gamePlay.isFinishing()) {
                                                                                                                                gamePlay.eventThrow(0, new int[]{32});
                                                                                                                                delay();
                                                                                                                                if (!gamePlay.isFinishing()) {
                                                                                                                                    gamePlay.eventTurn(1, false, false);
                                                                                                                                    delay();
                                                                                                                                    if (!gamePlay.isFinishing()) {
                                                                                                                                        gamePlay.eventThrow(1, new int[]{37});
                                                                                                                                        delay();
                                                                                                                                        if (!gamePlay.isFinishing()) {
                                                                                                                                            gamePlay.eventTurn(2, false, false);
                                                                                                                                            delay();
                                                                                                                                            if (!gamePlay.isFinishing()) {
                                                                                                                                                gamePlay.eventThrow(2, new int[]{39});
                                                                                                                                                delay();
                                                                                                                                                if (!gamePlay.isFinishing()) {
                                                                                                                                                    gamePlay.eventTurn(3, false, false);
                                                                                                                                                    delay();
                                                                                                                                                    if (!gamePlay.isFinishing()) {
                                                                                                                                                        gamePlay.eventPass(3);
                                                                                                                                                        delay();
                                                                                                                                                        if (!gamePlay.isFinishing()) {
                                                                                                                                                            gamePlay.eventTurn(0, false, false);
                                                                                                                                                            delay();
                                                                                                                                                            if (!gamePlay.isFinishing()) {
                                                                                                                                                                gamePlay.eventThrow(0, new int[]{41, 42, 44});
                                                                                                                                                                delay();

                                                                                                                                                                // From here on the steps carry no isFinishing
                                                                                                                                                                // checks. Once this point is reached, the rest of
                                                                                                                                                                // the script plays out even if the activity starts
                                                                                                                                                                // finishing.
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(1);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(2, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(2);
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(0, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(0, new int[]{9, 11});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(1);
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(2, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(2, new int[]{13, 16});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(3);
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(0, new int[]{17, 18});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(2, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(2, new int[]{49, 50});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(2, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(2, new int[]{21});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{30});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(1, new int[]{45});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(2, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(2, new int[]{47});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(3);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(1);
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(2, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(2, new int[]{6, 8});
                                                                                                                                                                // The finish is reported right after the throw, with
                                                                                                                                                                // no delay between the two calls.
                                                                                                                                                                gamePlay.eventFinished(2, CrieConstant.RANK_KING, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{38, 40});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(1);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(3, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{2});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(0, new int[]{22});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(1, new int[]{52});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(3);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(1, new int[]{12});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{34});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(1, new int[]{25, 26, 27});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(3);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(1, new int[]{15});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(3, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{43});
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(1);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(3, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{5, 7});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(1);
                                                                                                                                                                delay();


                                                                                                                                                                gamePlay.eventTurn(3, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{46, 48});
                                                                                                                                                                delay();

                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(1);
                                                                                                                                                                delay();


                                                                                                                                                                gamePlay.eventTurn(3, true, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(3, new int[]{51});
                                                                                                                                                                gamePlay.eventFinished(3, CrieConstant.RANK_QUEEN, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(0, false, false);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventPass(0);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventTurn(1, true, true);
                                                                                                                                                                delay();
                                                                                                                                                                gamePlay.eventThrow(1, new int[]{19});
                                                                                                                                                                // The script ends by reporting the last two ranks
                                                                                                                                                                // right after the final throw, with no delay after
                                                                                                                                                                // them.
                                                                                                                                                                gamePlay.eventFinished(0, CrieConstant.RANK_SLAVE, false);
                                                                                                                                                                gamePlay.eventFinished(1, CrieConstant.RANK_PEOPLE, false);
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            }
                                                                                        }
                                                                                        }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fixed 500 ms pause used between animated events and three times in a row for the summary
     * hold. An interrupt is printed and cuts the pause short.
     */
    private void delay() {
        int time = 500;

        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the activity reference. The loops and helpers call gamePlay.isFinishing() directly and
     * need a non-null activity, so this call belongs after polling and all action calls have
     * ended.
     */
    public void clear() {
        gamePlay = null;
    }

}
