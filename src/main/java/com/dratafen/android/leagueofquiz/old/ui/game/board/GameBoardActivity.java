/*
 * Runs one board-game screen. Players' tokens sit on a ring of 49 cells. On this player's turn
 * (status 3) a dice animation spins until tapped, then two target cells are offered, and choosing
 * one usually asks the server for a question. Updates reach the same player-info objects from
 * three places: local broadcasts (handleNotification), server replies (onServerResponse) and
 * activity results (onActivityResult). Each path then redraws through updateViews or redrawBoard.
 * The current roll is saved per game through GameListManager so a restart can restore it, and in
 * quick mode a Timer polls the server.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.board;

import androidx.core.content.ContextCompat;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.Screens;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.FragmentActivity;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.button.BoardGameButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.chat.DataProvider;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import alerts.SnackbarHelper;

import app.ui.base.RewardedAdActivity;

import app.ui.dialog.CongratsDialog;

import app.click2.AppUtils;
import app.click2.CloseDialogClickListener;
import app.click2.DialogHelper;
import app.click2.GameRepository;
import app.click2.ImageAlphaListener;
import app.click2.ImageFadeListener;
import app.click2.PlayerInfoAnimationRunnable;
import app.click2.WedgeUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.click.CreateLeaguePublicClickListener;
import app.click2.DismissClickListener;

import app.model.IntTriple;
import app.model.ToggleCounter;

import navigation.ActivityNavigator;

import network.HttpClient;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import app.util2.QuizHelpers;

import state.SessionState;

public class GameBoardActivity extends RewardedAdActivity {

    public static final int INITIAL_VALUE = 0;
    /**
     * Opponent token views, created on demand by bindPlayerInfo and keyed by user id, so later
     * binds move the existing view instead of adding another one to the board layout.
     */
    public SparseArray<ImageView> tokenImages;
    /**
     * The dice task and boardTimer are non-null only while the dice animation runs; rollDice and
     * onDestroy cancel and null both, and startDiceAnimation treats a non-null boardTimer as
     * "already rolling".
     */
    public DiceAnimationTask diceTask;
    public AlphaAnimation blinkAnimation;
    /**
     * boardTimer drives the dice frames every 100 ms; turnTimer with turnTimerTask drives the
     * quick-mode server refresh set up by scheduleRefresh.
     */
    public Timer boardTimer, turnTimer;
    public TimerTask turnTimerTask;
    public ViewFlipper viewFlipper;
    public ImageView myPosImageView, move1ImageView, move2ImageView, diceImageView;
    /**
     * Drawable ids: playerDiceIds holds the six result faces, indexed by roll minus one;
     * rivalDiceIds holds the ten frames cycled while rolling.
     */
    public ArrayList<Integer> playerDiceIds, rivalDiceIds;
    /**
     * move1Position and move2Position hold the two cells offered by showMoveOptions until a tap
     * passes one of them to selectPosition.
     */
    public int diceFrameIndex, move1Position, move2Position;
    /**
     * Computed in init from the screen width. Both the X and Y token coordinates are offset by
     * boardCenterX, so the ring's centre sits at (boardCenterX, boardCenterX) in the board layout.
     */
    public float boardCenterX, boardRadius;
    public CongratsDialog wedgeDialog;
    public SoundPool soundPool;
    /**
     * Stream id of the last played sound, stopped before the next one plays; -1 until playSound
     * first runs.
     */
    public int soundStreamId = -1;
    /**
     * True while the dice animation cycles; DiceFrameRunnable draws only while it is set, and
     * rollDice accepts a tap only then.
     */
    public boolean diceRolling;
    public BroadcastReceiver updateReceiver;
    public boolean receiverRegistered;
    /**
     * elapsedRealtime of the last accepted click, used by the 300 ms debounce in onClickViewSync.
     */
    public long lastClickTime = 0;

    /**
     * refreshDelayMs is the wait before the first quick-mode refresh: 35000 by default, lowered to
     * 20000 by onStop so the next refresh after returning comes sooner, and reset in onDestroy.
     * boardImageSize is a quarter of the screen width and sizes the dice images.
     */
    public int gameId, turnNumber, moveTurn, quickMode, friendlyMode, refreshDelayMs = 35000, boardImageSize;
    public BoardPlayerInfo myPlayerInfo;
    public ArrayList<BoardPlayerInfo> opponentInfos;
    /**
     * Once set, updateViews and redrawBoard go to finishGame, and scheduleRefresh no longer starts
     * polling.
     */
    public boolean gameFinished;

    /**
     * Launches the board with the extras that onCreate reads on a fresh start, so key names must
     * match on both sides. The slide-left transition pairs with the slide-right one in finish.
     */
    public static void start2(FragmentActivity activity, int gameId, int turnNumber, int moveTurn, int quickMode, int friendlyMode, BoardPlayerInfo myPlayerInfo, ArrayList<BoardPlayerInfo> opponentInfos, boolean gameFinished) {
        activity.startActivity(new Intent(activity, GameBoardActivity.class)
                .putExtra("gameID", gameId).putExtra("turn", turnNumber).putExtra("moveTurn", moveTurn)
                .putExtra("quick", quickMode).putExtra("friendly", friendlyMode)
                .putExtra("myBoardPlayerInfo", myPlayerInfo).putExtra("vsBoardPlayerInfo", opponentInfos)
                .putExtra("gameFinished", gameFinished));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Copies only status, wedge mask, colour and position. The target keeps its own user, so
     * objects already held in myPlayerInfo or opponentInfos stay in place and only their fields
     * change.
     */
    public static void copyPlayerInfo(BoardPlayerInfo from, BoardPlayerInfo to) {
        to.setStatus(from.getStatus());
        to.setWedgeMask(from.getWedgeMask());
        to.setColorIndex(from.getColorIndex());
        to.setPosition(from.getPosition());
    }

    /**
     * Code 103 gets a red snackbar with a cloud-off icon and the auto-refresh message; any other
     * code gets a short toast.
     */
    public final void showConnectionError(int errorCode) {
        if (errorCode == 103) {
            int rojo = ContextCompat.getColor(this, R.color.redDark);
            String texto = getString(R.string.error_connection_auto_refresh);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.outline_cloud_off_white_24);
            View rootView = findViewById(R.id.game_board_coordinatorlayout);
            final BaseTransientBottomBar snackbar = SnackbarHelper.make((ViewGroup) rootView, drawable, rojo);
            View contentView = snackbar.getView();
            TextView texto2main = contentView.findViewById(R.id.snackbar_wedge_textview);
            texto2main.setText(texto);
            snackbar.show();
        } else {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the screen in its end state: no dice or move buttons, flipper child 3, this game's
     * WedgeUtils and GameRepository entries removed, the game list flagged for reload, and the
     * quick-mode refresh timer stopped.
     */
    public final void finishGame() {
        gameFinished = true;
        diceImageView.setVisibility(View.INVISIBLE);
        hideMoveButtons();
        viewFlipper.setDisplayedChild(3);

        WedgeUtils.removeEntry(gameId, this);
        GameRepository.removeGame(gameId);

        // Notificar a GameListManager
        GameListManager.getInstance().sessionState.needsReload = true;

        // Cancelar tareas pendientes del tablero
        if (turnTimer != null) try { turnTimer.cancel(); } catch (Exception ignored) {}
        if (turnTimerTask != null) try { turnTimerTask.cancel(); } catch (Exception ignored) {}
    }

    /**
     * Stops the endless blink started in showMoveOptions before hiding the two markers, then hides
     * both move buttons.
     */
    public final void hideMoveButtons() {
        move1ImageView.clearAnimation();
        move2ImageView.clearAnimation();
        move1ImageView.setVisibility(View.INVISIBLE);
        move2ImageView.setVisibility(View.INVISIBLE);
        findViewById(R.id.game_board_move1_button).setVisibility(View.INVISIBLE);
        findViewById(R.id.game_board_move2_button).setVisibility(View.INVISIBLE);
    }

    /**
     * Draws one player's token and info panel. Index 0 is this player, whose token view already
     * exists and is only re-imaged when refreshUi is set. Other indexes are opponents, whose token
     * view is created on first use. refreshUi also gates the panel click listener, so repeated
     * redraws with false leave images and listeners as they are.
     */
    public final void bindPlayerInfo(BoardPlayerInfo playerInfo, int index, RelativeLayout infoLayout, boolean refreshUi) {
        int playerToken = R.drawable.ic_ficha_p4;
        if (index == 0) {
            if (refreshUi) {
                // Colour indexes 0 to 3 pick the four token drawables; any other value falls back
                // to the first.
                switch (playerInfo.getColorIndex()) {
                    case 0: playerToken = R.drawable.ic_ficha_p1; break;
                    case 1: playerToken = R.drawable.ic_ficha_p2; break;
                    case 2: playerToken = R.drawable.ic_ficha_p3; break;
                    case 3: playerToken = R.drawable.ic_ficha_p4; break;
                    default: playerToken = R.drawable.ic_ficha_p1; break;
                }
                myPosImageView.setImageResource(playerToken);
            }
            placeToken(myPosImageView, playerInfo.getPosition(), index, false);
        } else {
            // A new opponent token copies the layout params and scale type of this player's token
            // so all tokens are sized alike, and is stored by user id for later moves.
            ImageView opponentToken = tokenImages.get(playerInfo.getUser().getUserId());
            if (opponentToken == null) {
                opponentToken = new ImageView(this);
                opponentToken.setLayoutParams(myPosImageView.getLayoutParams());
                opponentToken.setScaleType(myPosImageView.getScaleType());
                switch (playerInfo.getColorIndex()) {
                    case 0: playerToken = R.drawable.ic_ficha_p1; break;
                    case 1: playerToken = R.drawable.ic_ficha_p2; break;
                    case 2: playerToken = R.drawable.ic_ficha_p3; break;
                    case 3: playerToken = R.drawable.ic_ficha_p4; break;
                    default: playerToken = R.drawable.ic_ficha_p1; break;
                }
                opponentToken.setImageResource(playerToken);
                RelativeLayout mainLayout = findViewById(R.id.game_board_relativelayout);
                mainLayout.addView(opponentToken);
                tokenImages.put(playerInfo.getUser().getUserId(), opponentToken);
                placeToken(opponentToken, playerInfo.getPosition(), index, false);
            } else {
                placeToken(opponentToken, playerInfo.getPosition(), index, false);
            }
            if (refreshUi) {
                infoLayout.setOnClickListener(new CreateLeaguePublicClickListener(2, this, playerInfo));
            }
        }
        infoLayout.setVisibility(View.VISIBLE);

        String playerName = playerInfo.getUser().getName();
        String statusText;
        // Status -2 and -1 show the statusLeft label, 2 statusNoturn, 4 statusAnswering, and 3 or
        // any other value statusPlaying.
        switch (playerInfo.getStatus()) {
            case -2:
            case -1:
                statusText = getString(R.string.statusLeft).toUpperCase();
                break;
            case 2:
                statusText = getString(R.string.statusNoturn).toUpperCase();
                break;
            case 4:
                statusText = getString(R.string.statusAnswering).toUpperCase();
                break;
            case 3:
            default:
                statusText = getString(R.string.statusPlaying).toUpperCase();
                break;
        }
        TextView playerNameView = infoLayout.findViewById(R.id.board_playerinfo_name_textview);
        playerNameView.setText(playerName);
        TextView statusView = infoLayout.findViewById(R.id.board_playerinfo_status_textview);
        statusView.setText(statusText);
        TextView coloredStatusView = infoLayout.findViewById(R.id.board_playerinfo_status_textview);
        int colorRes;
        // Status text colour follows the colour index; 0 and unknown values both use turn_0.
        switch (playerInfo.getColorIndex()) {
            case 1: colorRes = R.color.turn_1; break;
            case 2: colorRes = R.color.turn_2; break;
            case 3: colorRes = R.color.turn_3; break;
            default: colorRes = R.color.turn_0; break;
        }
        coloredStatusView.setTextColor(ContextCompat.getColor(this, colorRes));
        RelativeLayout playerScore = infoLayout.findViewById(R.id.board_playerinfo_score_relativelayout);
        // Wedge icons in the score panel are tinted from the player's wedge bit mask.
        WedgeUtils.tintWedges(this, playerInfo.getWedgeMask(), playerScore);
    }

    /**
     * Applies a chosen target cell. If the cell's ToggleCounter count is -1, no question is asked:
     * the token moves locally, the saved roll becomes (cell, 0, turn) so a restart will not
     * restore a spent roll, and the dice start again. Otherwise a question request is sent, and
     * the move completes in onServerResponse case 64.
     */
    public final void selectPosition(int targetPosition) {
        ToggleCounter wedge = WedgeUtils.getDayInfo(targetPosition);
        if (wedge.count == -1) {
            myPlayerInfo.setPosition(targetPosition);
            hideMoveButtons();
            placeToken(myPosImageView, targetPosition, 0, false);
            HashMap<String, IntTriple> moves = GameListManager.loadMap(this);
            if (moves == null) {
                moves = new HashMap<>();
            }
            moves.put(String.valueOf(gameId), new IntTriple(targetPosition, 0, turnNumber));
            GameListManager.saveMap(this, moves);
            startDiceAnimation();
        } else {
            // Reads the token stored under b_<gameId>_<turnNumber>; case 64 of onServerResponse
            // removes the same key once the question arrives.
            String rspct = GameConfig.getInstance().getCategoryToken("b_" + gameId + "_" + turnNumber);
            Payload payload = new Payload(54);
            payload.putMetadata(gameId, "g");
            payload.putMetadata(targetPosition, "p");
            payload.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
            payload.putMetadata(wedge.count, "c");
            payload.putMetadata(turnNumber, "t");
            payload.putMetadata(rspct, "r");
            // Case 64 of onServerResponse reads pos back from its metadata map to know which cell
            // the question belongs to.
            HashMap<String, Object> args = new HashMap<>();
            args.put("pos", targetPosition);
            showLoading(R.string.dialog_cargandoPregunta);
            HttpClient.send(payload, this, args);
        }
    }

    /**
     * Plays a loaded sample at full volume, priority 1, no loop and normal rate. It does nothing
     * when onStart built no pool because sound is off. The previous stream is stopped first, and
     * the new stream id is kept for the next stop.
     */
    public final void playSound(int resourceId) {
        if (soundPool == null) return;
        if (soundPool != null) soundPool.stop(soundStreamId);
        soundStreamId = soundPool.play(resourceId, 1, 1, 1, 0, 1);
    }

    /**
     * playerIndex is the opponent's place in opponentInfos: 0, 1 and 2 map to panels info1, info2
     * and info3, and any other index is ignored. The user's unread count and this game's chat
     * count are summed, and the panel shows the pulsaChat text, the single-message text or the
     * n-messages text.
     */
    public final void updateChatCount(BoardPlayerInfo player, int playerIndex) {
        RelativeLayout playerInfoLayout = null;
        TextView txtMens = null;
        if (playerIndex == 0) {
            playerInfoLayout = findViewById(R.id.game_board_info1);
            txtMens = playerInfoLayout.findViewById(R.id.board_playerinfo_chat_textview);
        } else if (playerIndex == 1) {
            playerInfoLayout = findViewById(R.id.game_board_info2);
            txtMens = playerInfoLayout.findViewById(R.id.board_playerinfo_chat_textview);
        } else if (playerIndex == 2) {
            playerInfoLayout = findViewById(R.id.game_board_info3);
            txtMens = playerInfoLayout.findViewById(R.id.board_playerinfo_chat_textview);
        }
        if (playerInfoLayout != null && txtMens != null) {
            int newMsgs = 0, allMsgs = 0;

            // First query: this user's count from DataProvider.CHAT_URI, read from the count
            // column of the first row; it stays 0 when the cursor is null or empty.
            Uri uri = Uri.withAppendedPath(DataProvider.CHAT_URI, String.valueOf(player.getUser().getUserId()));
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    newMsgs = cursor.getInt(cursor.getColumnIndex("count"));
                }
                cursor.close();
            }

            // Second query: the count for this game's chat key b<gameId> and this user, passed as
            // selection arguments.
            String status = "b" + gameId;
            String user = String.valueOf(player.getUser().getUserId());
            String[] BUSQUEDA = {status, user};
            uri = Uri.withAppendedPath(DataProvider.CHAT_USER_COUNT_URI, status);
            cursor = getContentResolver().query(uri, null, null, BUSQUEDA, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    allMsgs = cursor.getInt(cursor.getColumnIndex("count"));
                }
                cursor.close();
            }

            // The panel tag keeps both counts as "new,all", for example "2,3".
            playerInfoLayout.setTag(newMsgs + "," + allMsgs);

            // Integer addition happens before the string concatenation, so 2 and 3 give "5", not
            // "23".
            String texto = newMsgs + allMsgs + "";
            if (Integer.parseInt(texto) == 0) {
                txtMens.setText(getString(R.string.pulsaChat));
                txtMens.setTextColor(Color.WHITE);
            } else if (Integer.parseInt(texto) == 1) {
                txtMens.setText(getString(R.string.board_chatcount));
                txtMens.setTextColor(ContextCompat.getColor(this, R.color.chat_mensaje));
            } else {
                txtMens.setText(getString(R.string.board_chatcounts, Integer.parseInt(texto)));
                txtMens.setTextColor(ContextCompat.getColor(this, R.color.chat_mensaje));
            }
        }
    }

    /**
     * Applies a push update for this game. A bundle with key f ends the game and announces the
     * winner when wid matches an opponent. Otherwise action ac selects the change and vs carries
     * each opponent's state. The board is then redrawn through applyPlayerUpdates and
     * updateViews(false).
     */
    public final synchronized void handleNotification(Bundle data) {
        if (data == null) {
            return;
        }
        if (data.getString("f") != null) {
            finishGame();
            int winnerId = AppUtils.parseIntOrDefault(0, data.getString("wid"));
            if (winnerId > 0) {
                String name = getPlayerName(winnerId);
                if (!name.isEmpty()) {
                    showSnackbar(getString(R.string.boardgame_win_playing, name));
                }
            }
            return;
        }

        int action = AppUtils.parseIntOrDefault(0, data.getString("ac"));
        int recGT = AppUtils.parseIntOrDefault(0, data.getString("t", "0"));
        int recMT = AppUtils.parseIntOrDefault(0, data.getString("mt", "0"));
        // Drops unknown actions and anything older than the current move. With turnNumber 5 and
        // moveTurn 2, t=5 mt=2 and t=6 mt=0 pass, while t=5 mt=1 and t=4 are ignored. Equal values
        // pass here, unlike the strict check in handleGameUpdate.
        if (action <= 0 || !(recGT > turnNumber || (recGT == turnNumber && recMT >= moveTurn))) {
            return;
        }
        turnNumber = recGT;
        moveTurn = recMT;

        String players = data.getString("vs", "");
        String userName = data.getString("n");
        int userID = AppUtils.parseIntOrDefault(0, data.getString("ui"));
        // Every accepted action needs the vs data; without it the bundle is ignored, although
        // turnNumber and moveTurn have already been advanced.
        if (players == null || players.isEmpty()) {
            return;
        }
        String userMsg;
        CharSequence texto;
        switch (action) {
            // Action 1 gives this player the turn (status 3) and clears playing or answering
            // status from all opponents; the name comes from opponentInfos rather than the n
            // extra.
            case 1 -> {
                myPlayerInfo.setStatus(3);
                userName = getPlayerName(userID);
                userMsg = getString(R.string.board_notif_turn, userName);
                showSnackbar(userMsg);
                clearAnsweringStatus(-1);
            }

            // Action 2 also hands the turn here but takes the name from the n extra.
            case 2 -> {
                myPlayerInfo.setStatus(3);
                userMsg = getString(R.string.board_notif_turn_abandone, userName);
                showSnackbar(userMsg);
                clearAnsweringStatus(-1);
            }

            // Actions 3, 4 and 6 mark this player as waiting; the user in the first vs record is
            // the only opponent whose playing or answering status survives.
            case 3, 4, 6 -> {
                myPlayerInfo.setStatus(2);
                String[] dataSplit = players.split(":");
                userID = AppUtils.parseIntOrDefault(0, dataSplit[0]);
                clearAnsweringStatus(userID);
            }

            // Action 5 reports an opponent answering. The first vs record names the user, and that
            // user's record supplies a cell (third field) whose enabled ToggleCounter gives the
            // category, or -1 otherwise. A snackbar then shows the category icon tinted white on
            // the category colour.
            case 5 -> {
                myPlayerInfo.setStatus(2);
                int answeringUserID = AppUtils.parseIntOrDefault(0, players.split(":")[0]);
                int wedgeId = -1;
                if (!players.isEmpty() && answeringUserID != 0) {
                    String[] vsData = players.split(";");
                    for (String vs : vsData) {
                        String[] vData = vs.split(":");
                        if (AppUtils.parseIntOrDefault(0, vData[0]) == answeringUserID) {
                            wedgeId = AppUtils.parseIntOrDefault(0, vData[2]);
                            break;
                        }
                    }
                }
                ToggleCounter wedge = WedgeUtils.getDayInfo(wedgeId);
                int catId = -1;
                if (wedge != null && wedge.enabled) {
                    catId = wedge.count;
                }
                userName = getPlayerName(answeringUserID);
                Drawable d = QuizHelpers.getCategoryIconDrawable(catId, this);
                d = DrawableCompat.wrap(d).mutate();
                DrawableCompat.setTint(d, Color.WHITE);
                int colorMed = QuizHelpers.getCategoryColor(catId, this, R.color.dark_grey);
                View rootView = findViewById(R.id.game_board_coordinatorlayout);
                BaseTransientBottomBar snackbar = SnackbarHelper.make((ViewGroup) rootView, d, colorMed);
                View contentView = snackbar.getView();
                texto = getString(R.string.board_notif_turn_wedge, userName);
                TextView texto2main = contentView.findViewById(R.id.snackbar_wedge_textview);
                texto2main.setText(texto);
                snackbar.show();
                clearAnsweringStatus(answeringUserID);
            }

            // Action 7 only marks this player as waiting and announces the user; opponent statuses
            // come from applyPlayerUpdates below.
            case 7 -> {
                myPlayerInfo.setStatus(2);
                userName = getPlayerName(userID);
                showSnackbar(getString(R.string.board_notif_abandone, userName));
            }
        }
        // Runs for every accepted action, including values no case matches, so vs always reaches
        // opponentInfos before the redraw.
        applyPlayerUpdates(players);
        updateViews(false);
    }

    /**
     * Applies a full game state from the server. It is accepted when the turn is newer, when the
     * move number is higher in the same turn and this player is not in status 3, or when fn is 1
     * and the game has not finished locally. Opponents are matched by user id, and received ones
     * with no local match are skipped. The snackbar shows either way, and any exception, including
     * a missing key, is swallowed.
     */
    public final void handleGameUpdate(PayloadReader response) {
        try {
            int fin = response.getIntOrDefault(0, "fn");
            boolean forzarActualizacion = fin == 1;
            int recGT = response.getInt("t");
            int recMT = response.getInt("mt");
            boolean repetirTurno = myPlayerInfo.getStatus() == 3;
            if (recGT > turnNumber || (recGT == turnNumber && recMT > moveTurn && !(repetirTurno))
                    || (!gameFinished && forzarActualizacion)) {
                turnNumber = recGT;
                moveTurn = recMT;
                BoardPlayerInfo receivedMyInfo = (BoardPlayerInfo) response.getObject(BoardPlayerInfo.class, "p");
                copyPlayerInfo(receivedMyInfo, myPlayerInfo);

                ArrayList<BoardPlayerInfo> opponents2 = response.getList(BoardPlayerInfo.class, "l");
                for (BoardPlayerInfo opp : opponents2) {
                    for (BoardPlayerInfo oldOpp : opponentInfos) {
                        if (oldOpp.getUserId() == opp.getUserId()) {
                            copyPlayerInfo(opp, oldOpp);
                            break;
                        }
                    }
                }
                redrawBoard();
            }
            showSnackbar(getString(R.string.partida_actualizada));
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the board from the current fields. refreshUi is true only from init, and only then
     * is a roll saved for this game and turn restored. A saved face 1..6 redisplays that face and
     * its move options instead of rolling again; a saved 0 from selectPosition restarts the dice.
     * The panels are bound afterwards even when the game has finished.
     */
    public final void updateViews(boolean refreshUi) {
        if (turnNumber == -1 || gameFinished) {
            finishGame();
        } else {
            if (myPlayerInfo.getStatus() == 3) {
                // Restaurar estado guardado
                HashMap<String, IntTriple> mBundle = GameListManager.loadMap(this);
                // The saved triple is (position, dice, turn); an entry from another turn is
                // discarded.
                IntTriple dataCode = mBundle != null ? mBundle.get("" + gameId) : null;
                if (dataCode != null && dataCode.third != turnNumber) {
                    dataCode = null;
                }
                if (refreshUi && dataCode != null) {
                    myPlayerInfo.setPosition(dataCode.first);
                    // diceFrameIndex holds the restored face here; DiceFrameRunnable later reuses
                    // the same field as a frame index.
                    diceFrameIndex = dataCode.second;
                    if (diceFrameIndex > 0 && diceFrameIndex < 7) {
                        RequestCreator icon = Picasso.with(this)
                                .load(playerDiceIds.get(diceFrameIndex - 1));
                        icon.tag(this);
                        icon.resize(boardImageSize, boardImageSize);
                        icon.centerInside();
                        icon.into(diceImageView, null);
                        showMoveOptions(diceFrameIndex);
                    } else {
                        startDiceAnimation();
                    }
                } else {
                    startDiceAnimation();
                }
            } else {
                diceImageView.setVisibility(View.INVISIBLE);
                viewFlipper.setDisplayedChild(0);
            }
        }
        RelativeLayout iMyPosLayout = findViewById(R.id.game_board_info0);
        bindPlayerInfo(myPlayerInfo, 0, iMyPosLayout, refreshUi);
        int z = 1;
        // Opponents fill panels info1, info2 and info3 in list order; z starts at 1 because panel
        // info0 belongs to this player.
        for (BoardPlayerInfo playerInfo : opponentInfos) {
            if (z == 1) iMyPosLayout = findViewById(R.id.game_board_info1);
            else if (z == 2) iMyPosLayout = findViewById(R.id.game_board_info2);
            else if (z == 3) iMyPosLayout = findViewById(R.id.game_board_info3);
            bindPlayerInfo(playerInfo, z, iMyPosLayout, refreshUi);
            z++;
        }
        // Raises the move markers, and this player's token last, above opponent tokens added to
        // the same layout later.
        move1ImageView.bringToFront();
        move2ImageView.bringToFront();
        myPosImageView.bringToFront();
    }

    /**
     * Redraws after a server update. It works like updateViews(false) but never restores a saved
     * roll, clears this game's WedgeUtils entry first, always hides the move buttons, and calls
     * finishGame after binding rather than before.
     */
    public final void redrawBoard() {
        WedgeUtils.removeEntry(gameId, this);

        if (myPlayerInfo.getStatus() == 3) {
            startDiceAnimation();
        } else {
            diceImageView.setVisibility(View.INVISIBLE);
            viewFlipper.setDisplayedChild(0);
        }
        hideMoveButtons();

        RelativeLayout infoLayout = findViewById(R.id.game_board_info0);
        bindPlayerInfo(myPlayerInfo, 0, infoLayout, false);
        int z = 1;
        for (BoardPlayerInfo playerInfo : opponentInfos) {
            if (z == 1) infoLayout = findViewById(R.id.game_board_info1);
            else if (z == 2) infoLayout = findViewById(R.id.game_board_info2);
            else if (z == 3) infoLayout = findViewById(R.id.game_board_info3);
            bindPlayerInfo(playerInfo, z, infoLayout, false);
            z++;
        }
        move1ImageView.bringToFront();
        move2ImageView.bringToFront();
        myPosImageView.bringToFront();

        if (gameFinished) finishGame();
    }

    /**
     * Shows the dice and, unless boardTimer already exists, starts a timer that posts a frame
     * every 100 ms from time 0, then sets diceRolling and shows flipper child 1. A repeat call
     * while rolling only makes the dice visible again.
     */
    public final void startDiceAnimation() {
        diceImageView.setVisibility(View.VISIBLE);
        if (boardTimer != null) {
            return;
        }
        boardTimer = new Timer();
        diceTask = new DiceAnimationTask(this);
        boardTimer.scheduleAtFixedRate(diceTask, 0, 100);
        diceRolling = true;
        viewFlipper.setDisplayedChild(1);
    }

    /**
     * Places a token on the ring, with 2177 units making a full turn. Each block of seven cells
     * spans 311 units (65 + 246), a block's first cell sits 53 units in, and each next cell sits
     * 41 further. Example: cell 8 gives 311 + 53 = 364, so 360 × 364 / 2177 ≈ 60.2°; cell 7 gives
     * 311, about 51.4°. The work runs in post() so getWidth returns a measured width.
     */
    public final void placeToken(final ImageView token, final int position, final int playerIndex, final boolean onMoveButton) {
        token.post(() -> {
            int turnInc = 0;
            double posY;
            if (position > 0) {
                int cellIdx = position % 7;
                if (cellIdx == 0) turnInc = ((position / 7) * 65) + (position / 7 * 246);
                else turnInc = (position / 7 * 65) + 32 + (position / 7 * 246) + (cellIdx * 41 - 20);
            }
            // Degrees clockwise from the top of the ring; cell 0 and below stay at 0°.
            posY = 360 * turnInc / 2177.0;
            float offset = 0;
            // Tokens on cells get a per-player tilt (12°, -12°, 36°, -36° for indexes 0 to 3, and
            // 12° otherwise) so tokens on one cell fan out; move markers are not tilted.
            if (!onMoveButton) {
                switch (playerIndex) {
                    case 1:
                        offset = -12;
                        break;
                    case 2:
                        offset = 36;
                        break;
                    case 3:
                        offset = -36;
                        break;
                    default:
                        offset = 12;
                        break;
                }
            }
            // Rotation pivots on the token's top centre, the same point that is then placed on the
            // ring.
            float xCenter = token.getWidth() / 2.0f;
            token.setPivotX(xCenter);
            token.setPivotY(0);
            token.setRotation((float) posY + offset);

            // Angle 0 puts the pivot at the top of the circle: X grows with the sine and Y with
            // minus the cosine, at radius boardRadius.
            double z = boardRadius * Math.sin(Math.toRadians(posY));
            double x = boardRadius * Math.cos(Math.toRadians(posY)) * -1;
            token.setX((float) (z + boardCenterX - xCenter));
            token.setY((float) (x + boardCenterX));
            token.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Sets status 2 on every opponent with status 3 or 4, except the user whose id is passed;
     * callers pass -1 to apply it to all.
     */
    public final void clearAnsweringStatus(int playerIdException) {
        for (BoardPlayerInfo player : opponentInfos) {
            int status = player.getStatus();
            if (player.getUser().getUserId() != playerIdException
                    && (status == 4 || status == 3)) {
                player.setStatus(2);
            }
        }
    }

    /**
     * Offers the cells that lie the rolled number of steps back and forward on the 49-cell ring.
     * From cell 2 with a roll of 5: move1 = (2 - 5 + 49) % 49 = 46 and move2 = 7. Adding 49 before
     * the modulo keeps the backward result non-negative.
     */
    public final void showMoveOptions(int diceResult) {
        int playerPos = myPlayerInfo.getPosition();
        move1Position = (playerPos - diceResult + 49) % 49;
        move2Position = (playerPos + diceResult) % 49;

        placeToken(move1ImageView, move1Position, 0, true);
        placeToken(move2ImageView, move2Position, 0, true);

        ToggleCounter day1 = WedgeUtils.getDayInfo(move1Position);
        ToggleCounter day2 = WedgeUtils.getDayInfo(move2Position);

        BoardGameButton b1 = findViewById(R.id.game_board_move1_button);
        BoardGameButton b2 = findViewById(R.id.game_board_move2_button);
        // Each button shows its cell's ToggleCounter against this player's wedge mask.
        b1.bind(day1, myPlayerInfo.getWedgeMask());
        b2.bind(day2, myPlayerInfo.getWedgeMask());

        // One shared animation, built on first use, pulses both markers between 30% and 80% alpha,
        // 450 ms each way, until hideMoveButtons clears it.
        if (blinkAnimation == null) {
            blinkAnimation = new AlphaAnimation(0.3f, 0.8f);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setDuration(450);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
        }

        b1.setVisibility(View.VISIBLE);
        b2.setVisibility(View.VISIBLE);
        move1ImageView.startAnimation(blinkAnimation);
        move2ImageView.startAnimation(blinkAnimation);

        // Both cells have the same count: a tip dialog appears once while the tapMove flag is
        // enabled and then disables it, and the same-category label is shown.
        if (day1.count == day2.count) {
            if (AppPreferences.getInstance().isFlagEnabled("tapMove")) {
                String strTitle = getString(R.string.partidaTableroMismaCatTitle);
                String strMsg = getString(R.string.partidaTableroMismaCatInfo);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.dialog_tip, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogLayout);
                AlertDialog dialog = builder.create();
                TextView txtView = dialogLayout.findViewById(R.id.dialog_tip_title_textview);
                txtView.setText(strTitle);
                txtView = dialogLayout.findViewById(R.id.dialog_tip_msg_textview);
                txtView.setText(strMsg);
                View okBtn = dialogLayout.findViewById(R.id.dialog_ok_button);
                okBtn.setOnClickListener(new CloseDialogClickListener(dialog, 0));
                dialog.setCancelable(false);
                dialog.show();
                AppPreferences.getInstance().disableFlag("tapMove");
            }
            findViewById(R.id.game_board_samecat_textview).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.game_board_samecat_textview).setVisibility(View.GONE);
        }
        // Child 2 is the move-choice page; elsewhere this class shows child 0 off-turn, 1 while
        // rolling and 3 at the end.
        viewFlipper.setDisplayedChild(2);
    }

    /**
     * Long snackbar on the coordinator layout with a dark grey background; the message view is
     * reached through the SnackbarContentLayout child to turn its text white.
     */
    public final void showSnackbar(String textMsg) {
        View rootView = findViewById(R.id.game_board_coordinatorlayout);
        Snackbar snackbar = Snackbar.make(rootView, textMsg, Snackbar.LENGTH_LONG);
        int colorBkg = ContextCompat.getColor(this, R.color.dark_grey);
        ViewGroup sBar = (ViewGroup) snackbar.getView();
        sBar.setBackgroundColor(colorBkg);
        SnackbarContentLayout sbView = (SnackbarContentLayout) sBar.getChildAt(0);
        TextView txtView = sbView.getMessageView();
        txtView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Quick mode only. It replaces any previous refresh timer with a new one, because a cancelled
     * java.util.Timer cannot schedule again. The task sends action 103 for this game after
     * refreshDelayMs and then every 35 s, on the timer's thread. Each game broadcast calls this
     * again, which pushes the next poll back.
     */
    public final void scheduleRefresh() {
        if (quickMode == 1 && !gameFinished) {
            if (turnTimer != null) {
                try {
                    turnTimer.cancel();
                } catch (Exception ignored) {}
            }
            if (turnTimerTask != null) {
                try {
                    turnTimerTask.cancel();
                } catch (Exception ignored) {}
            }
            turnTimer = new Timer();
            turnTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Payload payload = new Payload(103);
                    payload.putMetadata(gameId, "g");
                    HttpClient.send(payload, GameBoardActivity.this, null);
                }
            };
            turnTimer.scheduleAtFixedRate(turnTimerTask, refreshDelayMs, 35000);
        }
    }

    /**
     * Stops the animation and rolls, but only while rolling with the dice visible, so taps at
     * other times do nothing. Both timer fields are nulled so startDiceAnimation can create a new
     * timer. The roll picks playerDiceIds[roll - 1], and (position, roll, turn) is saved under the
     * game id so updateViews can restore it after a restart in the same turn.
     */
    public final void rollDice() {
        if (diceRolling && diceImageView.getVisibility() == View.VISIBLE) {
            diceRolling = false;
            if (diceTask != null) {
                try {
                    diceTask.cancel();
                } catch (Exception ignored) {}
            }
            if (boardTimer != null) {
                try {
                    boardTimer.cancel();
                } catch (Exception ignored) {}
            }
            boardTimer = null;
            diceTask = null;
            Random random = new Random();
            // nextInt(6) yields 0..5, so the roll is 1..6.
            int diceResult = random.nextInt(6) + 1;

            RequestCreator icon = Picasso.with(this).load(playerDiceIds.get(diceResult - 1));
            icon.tag(this);
            icon.resize(boardImageSize, boardImageSize);
            icon.centerInside();
            icon.into(diceImageView, null);

            HashMap<String, IntTriple> moves = GameListManager.loadMap(this);
            if (moves == null) {
                moves = new HashMap<>();
            }
            moves.put(String.valueOf(gameId), new IntTriple(myPlayerInfo.getPosition(), diceResult, turnNumber));
            GameListManager.saveMap(this, moves);
            showMoveOptions(diceResult);
            playSound(2);
        }
    }

    /**
     * Parses vs records separated by ';', each of the form id:status:position:wedgeMask, for
     * example "12:3:8:5". Unparsable fields fall back to 0, or to 2 for status, and ids matching
     * no opponent are skipped. Each record must have four fields, since vData[3] is read; this
     * player's own info is never changed here.
     */
    public final void applyPlayerUpdates(String vsData) {
        String[] vsArray = vsData.split(";");
        for (String vsRecord : vsArray) {
            String[] vData = vsRecord.split(":");
            int opponentId = AppUtils.parseIntOrDefault(0, vData[0]);
            int status = AppUtils.parseIntOrDefault(2, vData[1]);
            int position = AppUtils.parseIntOrDefault(0, vData[2]);
            int wedges = AppUtils.parseIntOrDefault(0, vData[3]);
            for (BoardPlayerInfo playerInfo : opponentInfos) {
                if (playerInfo.getUser().getUserId() == opponentId) {
                    playerInfo.setStatus(status);
                    playerInfo.setPosition(position);
                    playerInfo.setWedgeMask(wedges);
                }
            }
        }
    }

    /**
     * Passes the turn on locally, and only from status 3 or 4. The first opponent in list order
     * with a higher colour index and status 2 gets status 3; failing that, the first with a lower
     * colour index does. Example: own colour 1 and waiting opponents with colours 0, 3, 2 in that
     * order, so the one with colour 3 gets the turn.
     */
    public final void advanceTurnStatus() {
        if (myPlayerInfo.getStatus() != 4 && myPlayerInfo.getStatus() != 3) {
            return;
        }
        myPlayerInfo.setStatus(2);
        boolean nextTurnPlayerdFound = false;
        for (BoardPlayerInfo playerInfo : opponentInfos) {
            if (playerInfo.getColorIndex() > myPlayerInfo.getColorIndex() && playerInfo.getStatus() == 2) {
                playerInfo.setStatus(3);
                nextTurnPlayerdFound = true;
                break;
            }
        }
        if (!nextTurnPlayerdFound) {
            for (BoardPlayerInfo playerInfo : opponentInfos) {
                if (playerInfo.getColorIndex() < myPlayerInfo.getColorIndex() && playerInfo.getStatus() == 2) {
                    playerInfo.setStatus(3);
                    break;
                }
            }
        }
        updateViews(false);
    }

    // =========================================================================
    // CALLBACKS ASÍNCRONOS
    // =========================================================================

    @Override
    public final void onServerResponse(PayloadReader reader, Map<String, Object> metadata, int errorCode) {
        try {
            super.onServerResponse(reader, metadata, errorCode);
            // Dispatches on the reply's action after super has run; any exception, including a
            // failed cast or missing metadata, goes to showConnectionError and the log.
            switch (reader.getAction()) {
                // A question arrived for the cell sent in selectPosition: its stored token is
                // dropped, the question screen opens, and this player's token moves to that cell.
                case 64:
                    int position = (Integer) metadata.get("pos");
                    Question q = (Question) reader.getObject(Question.class, "q");

                    GameConfig.getInstance().tokens.remove("b_" + gameId + "_" + turnNumber);

                    WedgeUtils.removeEntry(gameId, this);
                    Screens.openBoardQuestion(this, gameId, position, q, turnNumber, quickMode);
                    myPlayerInfo.setPosition(position);
                    hideMoveButtons();
                    placeToken(myPosImageView, position, 0, false);
                    break;

                // Shows DialogHelper's timeout dialog, hides the dice and moves, flags the game
                // list for reload and passes the turn locally.
                case 71:
                    DialogHelper.showTimeoutDialog(this);
                    diceImageView.setVisibility(View.INVISIBLE);
                    hideMoveButtons();
                    WedgeUtils.removeEntry(gameId, this);
                    GameListManager.getInstance().sessionState.needsReload = true;
                    advanceTurnStatus();
                    break;

                case 79:
                    handleGameUpdate(reader);
                    break;

                case 60:
                    finish();
                    break;

                // Actions 0 and 2 share the error path.
                case 0:
                    // Error de comunicación
                case 2:
                    showConnectionError(errorCode);
                    break;

                case 72:
                    DialogHelper.showGameOverDialog(this);
                    finishGame();
                    break;
            }
        } catch (Exception ex) {
            showConnectionError(errorCode);
            Log.e("GameBoardActivity", Log.getStackTraceString(ex));
        }
    }

    /**
     * Every exit uses the slide-right animation, matching the slide-left entry in start2.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // =========================================================================
    // INICIALIZACIÓN Y CICLO DE VIDA
    // =========================================================================

    public final void init() {
        // Runs after setContentView. It finds the views, creates the receiver, computes the board
        // geometry, resolves the dice drawables, and ends with updateViews(true), which needs all
        // of them.
        tokenImages = new SparseArray<>();
        viewFlipper = (ViewFlipper) findViewById(R.id.game_board_viewflipper);
        myPosImageView = findViewById(R.id.game_board_mypos_imageview);
        move1ImageView = findViewById(R.id.game_board_move1_imageview);
        move2ImageView = findViewById(R.id.game_board_move2_imageview);
        diceImageView = findViewById(R.id.game_board_dice_imageview);

        // Receiver for this game's broadcasts. b<gameId> and bmove<gameId> apply a notification
        // and restart the refresh timer. chat-* broadcasts carry the sender in extra u, and that
        // opponent's panel count is refreshed. Exceptions are logged, not rethrown; onResume
        // registers the receiver and onPause unregisters it.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (action != null) {
                        if (action.equals("b" + gameId) || action.equals("bmove" + gameId)) {
                            handleNotification(intent.getExtras());
                            scheduleRefresh();
                        } else if (action.startsWith("chat-")) {
                            int uId = intent.getIntExtra("u", 0);
                            if (uId != 0) {
                                for (int z = 0; z < opponentInfos.size(); z++) {
                                    BoardPlayerInfo playerInfo = opponentInfos.get(z);
                                    if (playerInfo.getUser().getUserId() == uId) {
                                        updateChatCount(playerInfo, z);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("GameBoardActivity", "onReceive: ", ex);
                }
            }
        };

        // Board geometry comes from the screen width: the board is a width-sized square, its
        // centre at half the width (integer division first, so 1080 gives 540), and the ring
        // radius 66% of that, 356.4.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        boardCenterX = displaymetrics.widthPixels / 2;
        boardRadius = 0.66f * boardCenterX;

        ImageView imgTablero = findViewById(R.id.game_board_board_imageview);
        RequestCreator bkgImg = Picasso.with(this).load(R.drawable.background_board_game);
        bkgImg.tag(this);
        bkgImg.resize(displaymetrics.widthPixels, displaymetrics.widthPixels);
        bkgImg.centerInside();
        // If Picasso fails, the callback sets the unscaled drawable on the view.
        bkgImg.into(imgTablero, new BackgroundImageCallback(imgTablero));

        boardImageSize = (int) (0.25f * displaymetrics.widthPixels);

        playerDiceIds = new ArrayList<>();
        for (int z = 1; z <= 6; z++) {
            String resourceName = "dado_p" + z;
            // getIdentifier returns 0 when no drawable has that name.
            int resId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
            playerDiceIds.add(resId);
        }

        rivalDiceIds = new ArrayList<>();
        // Ten rival frames, dado_r1 to dado_r10, make up the spin animation.
        for (int z = 1; z <= 10; z++) {
            String resourceName = "dado_r" + z;
            int resId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
            rivalDiceIds.add(resId);
        }

        updateViews(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result for request 110: the refresh timer restarts and the action extra decides what
        // follows. A non-OK result, or an action no case matches, passes the turn locally, flags a
        // list reload and shows flipper child 0.
        if (requestCode == 110) {
            // Cancelar timer pendiente y reagendar refresco automático
            scheduleRefresh();

            if (resultCode != RESULT_OK) {
                advanceTurnStatus();
                GameListManager.getInstance().sessionState.needsReload = true;
                diceImageView.setVisibility(View.INVISIBLE);
                viewFlipper.setDisplayedChild(0);
            } else {
                int action = data.getIntExtra("action", -1);

                switch (action) {
                    // With aux true this player keeps the turn and rolls again; otherwise the turn
                    // passes.
                    case 66:
                        if (data.getBooleanExtra("aux", false)) {
                            startDiceAnimation();
                        } else {
                            advanceTurnStatus();
                            GameListManager.getInstance().sessionState.needsReload = true;
                            diceImageView.setVisibility(View.INVISIBLE);
                            viewFlipper.setDisplayedChild(0);
                        }
                        break;

                    case 72:
                        finishGame();
                        break;

                    // cID names the category answered. If this player lacked that wedge bit and
                    // the cell's counter is enabled, the wedge animates in. animateWedge updates
                    // the mask before it is read, so the cached game in session list m gets the
                    // new mask and a time limit, or the whole list reloads when that game is not
                    // found there.
                    case 68:
                        ToggleCounter dayInfo = WedgeUtils.getDayInfo(myPlayerInfo.getPosition());
                        int resp = data.getIntExtra("cID", 0);
                        if (!WedgeUtils.toBitSet(myPlayerInfo.getWedgeMask()).get(resp) && dayInfo.enabled) {
                            animateWedge(dayInfo.count, true);
                            int theGame = gameId;
                            int wedges = myPlayerInfo.getWedgeMask();
                            boolean updated = false;
                            SessionState session = GameListManager.getInstance().sessionState;
                            GameBoardInfo gameInfo;

                            for (GameInfo game : session.get("m")) {
                                if (game.getGameCount() != theGame) continue;

                                if (game instanceof GameBoardInfo) {
                                    gameInfo = (GameBoardInfo) game;
                                    gameInfo.getMyPlayer().setWedgeMask(wedges);
                                    gameInfo.setTimeLimit(172799);
                                    session.hasPendingUpdate = true;
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                session.needsReload = true;
                            }
                        }
                        // Any mask below 127 keeps the turn with a new roll; 127 (bits 0 to 6 all
                        // set) or more ends the game.
                        if (myPlayerInfo.getWedgeMask() < 127) {
                            startDiceAnimation();
                        } else {
                            GameListManager.getInstance().sessionState.needsReload = true;
                            finishGame();
                        }
                        break;

                    // With an info extra, the vs records and the new turn and move numbers are
                    // applied without the ordering check that handleNotification uses; without it,
                    // aux again chooses between rolling on and passing the turn.
                    case 74:
                    case 75:
                        String vs = data.getStringExtra("info");
                        if (vs != null) {
                            turnNumber = data.getIntExtra("gt", turnNumber);
                            moveTurn = data.getIntExtra("mt", moveTurn);
                            applyPlayerUpdates(vs);
                            updateViews(false);
                        } else if (data.getBooleanExtra("aux", false)) {
                            startDiceAnimation();
                        } else {
                            advanceTurnStatus();
                            GameListManager.getInstance().sessionState.needsReload = true;
                            diceImageView.setVisibility(View.INVISIBLE);
                            viewFlipper.setDisplayedChild(0);
                        }
                        break;

                    // Shows a congratulations dialog with the vpsr score, colours in the cell's
                    // wedge without delay, plays sample 3 and ends the game.
                    case 69:
                        ToggleCounter wedgeData = WedgeUtils.getDayInfo(myPlayerInfo.getPosition());
                        int points = data.getIntExtra("vpsr", 0);

                        wedgeDialog = new CongratsDialog(this);
                        wedgeDialog.activity = this;
                        wedgeDialog.setCancelable(true);
                        wedgeDialog.score = points;
                        wedgeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        wedgeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        wedgeDialog.show();

                        animateWedge(wedgeData.count, false);
                        playSound(3); // Sonido de ganar

                        // Marcar el juego como terminado
                        finishGame();
                        break;

                    default:
                        advanceTurnStatus();
                        GameListManager.getInstance().sessionState.needsReload = true;
                        diceImageView.setVisibility(View.INVISIBLE);
                        viewFlipper.setDisplayedChild(0);
                        break;
                }
            }
        } else if (requestCode == 120) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getBundleExtra("b");
                handleNotification(bundle);
            }
        }
        // Runs for every result: sets GameConfig's payload key to this game and clears its payload
        // map, as onResume does.
        GameConfig config = GameConfig.getInstance();
        config.payloadKey = String.valueOf(gameId);
        config.payloadMap = null;
    }

    public void onClickView(View view) {
        onClickViewSync(view);
    }

    /**
     * Drops taps that come within 300 ms of the last accepted one, using elapsedRealtime because
     * it does not jump with wall-clock changes, then dispatches by view id.
     */
    public synchronized void onClickViewSync(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        int id = view.getId();
        if (id == R.id.game_board_dice_imageview) {
            rollDice();
        } else if (id == R.id.game_board_rematch_button) {
            ArrayList users = new ArrayList<>();
            for (BoardPlayerInfo pInfo : opponentInfos) {
                users.add(pInfo.getUser());
            }
            // Rematch with the same opponents and the same quick and friendly settings.
            ActivityNavigator.startGame(this, users, quickMode == 1, friendlyMode == 1);
        } else if (id == R.id.game_board_move1_button || id == R.id.game_board_move1_imageview) {
            selectPosition(move1Position);
        } else if (id == R.id.game_board_move2_button || id == R.id.game_board_move2_imageview) {
            selectPosition(move2Position);
        }
    }

    /**
     * A fresh launch reads the start2 extras and counts one game played; a recreation reads the
     * values saved by onSaveInstanceState and does not count again. A missing game id, a negative
     * turn or missing player info closes the screen before init runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_board);
        if (savedInstanceState == null) {
            gameId = getIntent().getIntExtra("gameID", 0);
            turnNumber = getIntent().getIntExtra("turn", 0);
            moveTurn = getIntent().getIntExtra("moveTurn", 0);
            myPlayerInfo = getIntent().getParcelableExtra("myBoardPlayerInfo");
            opponentInfos = getIntent().getParcelableArrayListExtra("vsBoardPlayerInfo");
            quickMode = getIntent().getIntExtra("quick", 0);
            friendlyMode = getIntent().getIntExtra("friendly", 0);
            gameFinished = getIntent().getBooleanExtra("gameFinished", false);

            GameConfig.getInstance().gamesPlayed++;
            AppPreferences.getInstance().incrementGamesPlayed();
        } else {
            gameId = savedInstanceState.getInt("gameID", 0);
            turnNumber = savedInstanceState.getInt("turn", 0);
            moveTurn = savedInstanceState.getInt("moveTurn", 0);
            myPlayerInfo = savedInstanceState.getParcelable("myBoardPlayerInfo");
            opponentInfos = savedInstanceState.getParcelableArrayList("vsBoardPlayerInfo");
            quickMode = savedInstanceState.getInt("quick");
            friendlyMode = savedInstanceState.getInt("friendly");
            gameFinished = savedInstanceState.getBoolean("gameFinished");
        }

        if (gameId == 0 || turnNumber <= -1 || myPlayerInfo == null || opponentInfos == null) {
            finish();
            return;
        }

        loadRewardedAd(false);

        init();

        // One-time intro dialog, shown while the db flag is enabled and disabling it once shown.
        if (AppPreferences.getInstance().isFlagEnabled("db")) {
            String strTitle = getString(R.string.partidaTableroPrimeraTitle);
            String strMsg = getString(R.string.partidaTableroPrimeraInfo);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_msg, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogLayout);
            AlertDialog dialog = builder.create();

            TextView txtView = dialogLayout.findViewById(R.id.dialog_msg_title_text);
            txtView.setText(strTitle);
            txtView = dialogLayout.findViewById(R.id.dialog_msg_msg_text);
            txtView.setText(strMsg);
            View okBtn = dialogLayout.findViewById(R.id.dialog_ok_button);
            okBtn.setOnClickListener(new DismissClickListener(dialog, 1));
            dialog.setCancelable(false);
            dialog.show();
            AppPreferences.getInstance().disableFlag("db");
        }
    }

    /**
     * Dismisses the dialog, stops the blink and the dice timer, and resets the fields; the refresh
     * timer is cancelled in onStop and only nulled here.
     */
    @Override
    public final void onDestroy() {
        AppUtils.dismissQuietly(wedgeDialog);

        if (blinkAnimation != null) {
            try { blinkAnimation.cancel(); } catch (Exception ignored) {}
        }
        if (diceTask != null) {
            try { diceTask.cancel(); } catch (Exception ignored) {}
        }
        if (boardTimer != null) {
            try { boardTimer.cancel(); } catch (Exception ignored) {}
        }

        refreshDelayMs = 35000;
        blinkAnimation = null;
        wedgeDialog = null;
        diceTask = null;
        boardTimer = null;
        turnTimer = null;
        turnTimerTask = null;

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        receiverRegistered = false;
    }

    /**
     * Registers the receiver once per resume for this game's board actions, each opponent's chat
     * action and, with more than one opponent, the game chat b<gameId>; receiverRegistered blocks
     * a second registration. It then refreshes the chat counts and replays any bundle GameConfig
     * holds under this game id; handleNotification ignores a null bundle.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            IntentFilter inFil = new IntentFilter();
            inFil.addAction("b" + gameId);
            inFil.addAction("bmove" + gameId);
            for (BoardPlayerInfo playerInfo : opponentInfos) {
                inFil.addAction("chat-" + playerInfo.getUser().getUserId());
            }
            if (opponentInfos.size() > 1) {
                inFil.addAction("chat-b" + gameId);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter(inFil));
            receiverRegistered = true;
        }

        for (int z = 0; z < opponentInfos.size(); z++) {
            BoardPlayerInfo playerInfo = opponentInfos.get(z);
            updateChatCount(playerInfo, z);
        }

        Bundle msgData = GameConfig.getInstance().getBundle(String.valueOf(gameId));
        handleNotification(msgData);

        GameConfig config = GameConfig.getInstance();
        config.payloadKey = String.valueOf(gameId);
        config.payloadMap = null;
    }

    /**
     * Saves the same keys that onCreate restores, so both sides must change together.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("gameID", gameId);
        outState.putInt("turn", turnNumber);
        outState.putInt("moveTurn", moveTurn);
        outState.putParcelable("myBoardPlayerInfo", myPlayerInfo);
        outState.putParcelableArrayList("vsBoardPlayerInfo", opponentInfos);
        outState.putInt("quick", quickMode);
        outState.putInt("friendly", friendlyMode);
        outState.putBoolean("gameFinished", gameFinished);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a one-stream SoundPool only when the sound preference is on and loads three samples
     * that playSound reaches by number; every start also restarts the quick-mode refresh.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (AppPreferences.getInstance().prefs.getBoolean("sound", false)) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttrib)
                    .setMaxStreams(1)
                    .build();
            SparseIntArray sonidos = new SparseIntArray();
            sonidos.put(1, soundPool.load(this, R.raw.wedge, 1));
            sonidos.put(2, soundPool.load(this, R.raw.dice, 1));
            sonidos.put(3, soundPool.load(this, R.raw.win_board, 1));
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        scheduleRefresh();
    }

    /**
     * Releases the pool so playSound does nothing, stops polling, and shortens the first-refresh
     * delay to 20 s for when onStart schedules again.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (soundPool != null) {
            if (soundPool != null) soundPool.stop(soundStreamId);
            soundPool.release();
        }
        soundPool = null;
        refreshDelayMs = 20000;

        if (turnTimer != null) {
            try {
                turnTimer.cancel();
            } catch (Exception ignored) {}
        }
        if (turnTimerTask != null) {
            try {
                turnTimerTask.cancel();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Anima el cambio de color del wedge en el panel del jugador.
     *
     * @param wedgeId     ID del wedge a animar
     * @param speakAloud  si true: anima con retardo y reproduce el sonido del wedge; si false: anima inmediatamente
     */
    public final void animateWedge(int wedgeId, boolean speakAloud) {
        // 1. Actualizamos el bitmask del jugador
        BitSet wMask = WedgeUtils.toBitSet(myPlayerInfo.getWedgeMask());
        // Sets the new wedge bit, then rebuilds the int mask by summing 2^i for each set bit: mask
        // 5 (bits 0 and 2) with wedge 1 becomes 7.
        wMask.set(wedgeId, true);
        long wLong = 0;
        for (int i = 0; i < wMask.length(); i++) {
            if (wMask.get(i)) {
                wLong += (long) Math.pow(2, i);
            }
        }
        myPlayerInfo.setWedgeMask((int) wLong);

        // 2. Obtenemos la vista del panel principal (game_board_info0)
        RelativeLayout wedgesLayout = findViewById(R.id.game_board_info0)
                .findViewById(R.id.board_playerinfo_score_relativelayout);

        // 3. Obtenemos el índice visual del wedge en el panel
        int mappedWedgeId = WedgeUtils.mapWedgeIndex(wedgeId);
        // A negative mapped index skips the colour animation, but the sound still plays.
        int relId = mappedWedgeId;

        if (relId >= 0) {
            // Con 8 hijos, el primero no es un wedge
            if (wedgesLayout.getChildCount() == 8) {
                relId++;
            }
            final ImageView wedgeView = (ImageView) wedgesLayout.getChildAt(relId);
            // Both listeners below recolour this one wrapped drawable.
            final Drawable wedgeDrawable = DrawableCompat.wrap(wedgeView.getDrawable());

            int timeToStartAnimation = 0;
            // With sound, PlayerInfoAnimationRunnable is posted after 50 ms and the recolouring
            // waits 3600 ms: grey to white runs 3600–4200 ms, then white to the category colour
            // 4200–5100 ms. Without sound they run 0–600 and 600–1500 ms.
            if (speakAloud) {
                findViewById(R.id.game_board_relativelayout).postDelayed(
                        new PlayerInfoAnimationRunnable(this, wedgeId), 50);
                timeToStartAnimation = 3600;
            }

            // Animamos de Gris a Blanco
            final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    ContextCompat.getColor(this, R.color.wedge_gray), Color.WHITE);
            colorAnimation.addUpdateListener(
                    new ImageAlphaListener(wedgeDrawable, wedgeView));
            colorAnimation.setDuration(600);
            colorAnimation.setStartDelay(timeToStartAnimation);
            colorAnimation.setInterpolator(new AccelerateInterpolator());
            colorAnimation.start();
            timeToStartAnimation += 600;

            // Animamos de Blanco a Color de Categoría
            final int categoryColor = QuizHelpers.getCategoryColor(wedgeId, this, R.color.wedge_gray);
            final ValueAnimator colorAnimationPaint = ValueAnimator.ofObject(new ArgbEvaluator(),
                    Color.WHITE, categoryColor);
            colorAnimationPaint.addUpdateListener(
                    new ImageFadeListener(wedgeDrawable, wedgeView));
            colorAnimationPaint.setDuration(900);
            colorAnimationPaint.setStartDelay(timeToStartAnimation);
            colorAnimationPaint.setInterpolator(new DecelerateInterpolator());
            colorAnimationPaint.start();
        }

        // 4. Sonido del wedge
        if (speakAloud) {
            playSound(1); // R.raw.wedge
        }
    }

    /**
     * Searches only the opponents; returns an empty string for ids of 0 or below or ids not found,
     * which handleNotification checks before announcing a winner.
     */
    public final String getPlayerName(int playerId) {
        String name = "";
        if (playerId > 0) {
            for (int z = 0; z < opponentInfos.size(); z++) {
                BoardPlayerInfo playerInfo = opponentInfos.get(z);
                if (playerInfo.getUser().getUserId() == playerId) {
                    name = playerInfo.getUser().getName();
                    break;
                }
            }
        }
        return name;
    }
}
