/*
 * Runs one board-game screen. The local player rolls a die, picks one of two cells on a 49-cell
 * ring and, on cells that carry a wedge id, asks the server for a question and handles the outcome
 * when that screen returns a result. Shared state is the turn and move counters plus the
 * BoardPlayerInfo objects for the local player and the opponents. Broadcasts, periodic refresh
 * responses and activity results all change those objects and then redraw through updateLayout or
 * refreshUi. The local player's status picks the ViewFlipper page. Receivers live between onResume
 * and onPause, while sounds and the refresh timer live between onStart and onStop.
 */
package com.dratafen.android.leagueofquiz.ui.game.board;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.os.Build;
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

import b.a.k.AlertDialog;
import b.h.f.ContextCompat;
import b.p.a.LocalBroadcastManager;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.button.BoardGameButton;
import com.dratafen.android.leagueofquiz.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.ui.chat.DataProvider;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import d.b.a.a.e.g.ResultDialog;
import d.b.a.a.e.j.ColorSnackbar;
import d.b.a.a.f.f.ApiResponse;
import d.b.a.a.f.f.RequestParams;
import d.b.a.a.f.h.BoardCell;
import d.b.a.a.f.h.BoardState;
import d.b.a.a.f.GameCache;
import d.b.a.a.i.AppStateManager;
import d.b.a.a.i.Analytics;
import d.b.a.a.i.UserSession;
import d.b.a.a.j.c.b.RematchDialog;
import d.b.a.a.k.b.a.BaseQuizActivity;
import d.b.a.a.l.DismissOnClickListener;
import d.b.a.a.l.FadeInUpdateListener;
import d.b.a.a.l.FadeOutUpdateListener;
import d.b.a.a.l.HighlightRunnable;
import d.b.a.a.l.LeagueDialogs;
import d.i.b.Callback;
import d.i.b.Picasso;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameBoardActivity extends BaseQuizActivity {

	/**
	 * Used in intent extras, broadcast action names, saved board states and every request. A value
	 * of 0 makes onCreate close the screen.
	 */
	public int gameId;
	/**
	 * Together with moveNumber, this orders incoming data: handleUpdate and onGameLoaded drop
	 * anything older than this pair. A turnNumber of -1 makes updateLayout show the finished page.
	 */
	public int turnNumber;
	public int moveNumber;
	/**
	 * A status of 3 on this object is what makes updateLayout and refreshUi start the die
	 * spinning. Its wedges value is a bitmask that highlightWedge sets bits in.
	 */
	public BoardPlayerInfo myPlayerInfo;
	/**
	 * Bound in list order to the info1, info2 and info3 panels, and to avatar views kept in
	 * avatarViews.
	 */
	public ArrayList<BoardPlayerInfo> opponentInfos;

	/**
	 * Cells offered by the latest roll: move1 is the roll backwards along the ring and move2 is
	 * the roll forwards, both wrapped modulo 49.
	 */
	public int move1Position;
	public int move2Position;

	public ImageView myPosImageView;
	public ImageView move1ImageView;
	public ImageView move2ImageView;
	public ImageView diceImageView;
	public ViewFlipper viewFlipper;
	/**
	 * Created once in showMoveOptions and shared by both move markers, so cancelling it stops both
	 * blinks.
	 */
	public AlphaAnimation blinkAnimation;
	/**
	 * Drawable ids for die faces 1 to 6, stored at index face - 1. spinFrameIds holds the 10
	 * frames cycled while the die spins.
	 */
	public ArrayList<Integer> diceFaceIds;
	public ArrayList<Integer> spinFrameIds;

	/**
	 * A non-null spinTimer marks a running spin; startDiceSpin returns early while it exists, and
	 * rollDice clears it.
	 */
	public Timer spinTimer;
	public TimerTask spinTask;
	/**
	 * The result dialog from a draw outcome, held here so onDestroy can release it.
	 */
	public ResultDialog pendingDialog;
	public Timer refreshTimer;
	public TimerTask refreshTask;

	/**
	 * Opponent pawn views keyed by user id, so each opponent gets one view that is moved on every
	 * redraw instead of re-added.
	 */
	public SparseArray<ImageView> avatarViews;
	/**
	 * Only true while the die animates; rollDice ignores taps when it is false.
	 */
	public boolean spinning;
	/**
	 * Holds the current spin frame while spinning, but updateLayout also stores a restored roll (1
	 * to 6) in it.
	 */
	public int spinIndex;

	/**
	 * Stored as 0 or 1. Only a quickGame value of 1 turns on the periodic refresh in
	 * scheduleRefresh.
	 */
	public int quickGame;
	public int friendlyGame;
	public int diceSize;

	public SoundPool soundPool;
	public boolean gameFinished;
	/**
	 * Both come from the screen width in initViews. positionAvatar uses halfWidth as the board
	 * centre and radius as the distance of the pawns from it.
	 */
	public float halfWidth;
	public float radius;
	/**
	 * First delay of the refresh timer. onStop lowers it to 20000 so the refresh after a return
	 * comes sooner, and onDestroy resets it to 35000.
	 */
	public int refreshDelay = 35000;

	public BroadcastReceiver updateReceiver;
	/**
	 * Stops onResume from registering the receiver twice; onPause clears it after unregistering.
	 */
	public boolean receiverRegistered;

	/**
	 * Packs the game into extras whose keys match the ones onCreate and onSaveInstanceState read
	 * and write, then plays the slide-in transition.
	 */
	public static void start(
		Activity activity, int gameId, int turn, int moveTurn,
		int quick, int friendly, BoardPlayerInfo myBoardPlayerInfo,
		ArrayList<BoardPlayerInfo> vsBoardPlayerInfo, boolean gameFinished
	) {
		Intent intent = new Intent(activity, GameBoardActivity.class);
		intent.putExtra("gameID", gameId);
		intent.putExtra("turn", turn);
		intent.putExtra("moveTurn", moveTurn);
		intent.putExtra("quick", quick);
		intent.putExtra("friendly", friendly);
		intent.putExtra("myBoardPlayerInfo", myBoardPlayerInfo);
		intent.putExtra("vsBoardPlayerInfo", vsBoardPlayerInfo);
		intent.putExtra("gameFinished", gameFinished);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Takes the text before the first colon, which for a score string such as "12:3:5:7;18:2:40:0"
	 * is the first entry's user id (12). A missing or unparsable id falls back to 0 through the
	 * default argument.
	 */
	public int parsePlayerId(String info) {
		String[] parts = info.split(":");
		return z.a(parts[0], 0);
	}

	/**
	 * Long-lived snackbar on the board's coordinator layout, recoloured to dark grey with white
	 * message text.
	 */
	public final void showSnackbar(String text) {
		Snackbar snackbar = Snackbar.make(findViewById(R.id.game_board_coordinatorlayout), text, Snackbar.LENGTH_LONG);
		snackbar.c.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey));
		SnackbarContentLayout snackbarLayout = (SnackbarContentLayout) snackbar.c.getChildAt(0);
		snackbarLayout.getMessageView().setTextColor(Color.WHITE);
		snackbar.h();
	}


	/**
	 * Picks one of the two offered cells. A cell without a wedge (wedgeId -1) is applied locally
	 * and the die spins again. Any other cell sends request 54 and waits for the response before
	 * moving.
	 */
	public void chooseMove(int cellID) {
		BoardCell cell = z.e(cellID);
		if (cell.wedgeId == -1) {
			moveMyPawn(cellID);
			z.a(this, gameId, cellID, 0, turnNumber);
			startDiceSpin();
		} else {
			String requestID =
				Analytics.getInstance().buildRequestKey(gameId, turnNumber);
			// The request carries game, cell, user, wedge, turn and a per-turn request key. The
			// pawn only moves when onApiResponse gets code 64.
			RequestParams params = new RequestParams(54);
			params.put("g", gameId);
			params.put("p", cellID);
			params.put("l", UserSession.getInstance().getUserId());
			params.put("c", cell.wedgeId);
			params.put("t", turnNumber);
			params.put("r", requestID);
			// The target cell travels in the extra map so that onApiResponse can read "pos" back
			// from it.
			HashMap<String, Object> extra = new HashMap<>();
			extra.put("pos", cellID);
			showProgressDialog(R.string.dialog_cargandoPregunta);
			new RematchDialog().send(params, this, extra);
		}
	}

	/**
	 * Callers pass 1, 2 or 3, the same keys onStart loads its three sounds under. The previous
	 * stream is stopped first, so only one sound plays at a time. When sound is off the pool is
	 * null and nothing happens.
	 */
	public void playSound(int assetIndex) {
		if (soundPool == null) return;
		if (soundPool != null) {
			soundPool.stop(soundStreamId);
		}
		soundStreamId = soundPool.play(assetIndex, 1, 1, 1, 0, 1f);
	}

	/**
	 * -1 until the first sound plays; stopping it in playSound or onStop then targets the last
	 * stream started.
	 */
	public int soundStreamId = -1;
	/**
	 * Shared by the button handler and the player-panel taps, so a tap on one also blocks the
	 * other for 300 ms.
	 */
	public long lastClickTime = 0;

	public void onClickView(View v) {
		onClickViewSync(v);
	}

	/**
	 * Ignores any tap within 300 ms of the previous one, then routes by view id. The die roll,
	 * both move markers and both move buttons, and the rematch button each have a case.
	 */
	public synchronized void onClickViewSync(View view) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		switch (view.getId()) {
			case R.id.game_board_dice_imageview:
				rollDice();
				break;
			case R.id.game_board_move1_imageview:
			case R.id.game_board_move1_button:
				chooseMove(move1Position);
				break;
			case R.id.game_board_move2_imageview:
			case R.id.game_board_move2_button:
				chooseMove(move2Position);
				break;
			case R.id.game_board_rematch_button:
				// Rematch needs only the opponents' UserInfo objects. The 0/1 game flags are
				// turned into booleans.
				List<UserInfo> vs = new ArrayList<>();
				for (BoardPlayerInfo info : opponentInfos) {
					vs.add(info.getUserInfo());
				}
				new RematchDialog().show(this, vs, quickGame == 1, friendlyGame == 1);
				break;
		}
	}

	/**
	 * A user id of 0 comes from a chat broadcast without a "u" extra and is ignored. The
	 * opponent's list index picks the panel whose chat count is refreshed.
	 */
	public void updatePlayerByUserId(int uid) {
		if (uid == 0) return;
		for (int i = 0; i < opponentInfos.size(); i++) {
			BoardPlayerInfo vs = opponentInfos.get(i);
			if (vs.getUserInfo().getUserId() == uid) {
				updateChatCounts(vs, i);
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/**
	 * Updates the model position first, then hides the move choices and moves the local pawn
	 * upright (flat false, index 0).
	 */
	public void moveMyPawn(int cellID) {
		myPlayerInfo.setPosition(cellID);
		hideMoveButtons();
		positionAvatar(myPosImageView, cellID, 0, false);
	}

	/**
	 * Opponents that are playing (3) or answering (4) go back to waiting (2). The one whose user
	 * id equals skipUserId is left as is; passing -1 resets every opponent unless one has that id.
	 */
	public void markOthersWaiting(int skipUserId) {
		for (BoardPlayerInfo vs : opponentInfos) {
			int st = vs.getStatus();
			if (vs.getUserInfo().getUserId() == skipUserId) continue;
			if (st == 4 || st == 3) {
				vs.setStatus(2);
			}
		}
	}

	/**
	 * Computes both target cells, places and blinks their markers, binds the two move buttons and
	 * shows page 2 of the flipper.
	 */
	public void showMoveOptions(int diceRoll) {
		int currentPos = myPlayerInfo.getPosition();
		// Adding 49 before the modulo keeps the result non-negative. For example, from cell 3 with
		// a roll of 5, move1 is (3 - 5 + 49) % 49 = 47 and move2 is 8.
		move1Position = (currentPos - diceRoll + 49) % 49;
		move2Position = (currentPos + diceRoll) % 49;
		positionAvatar(move1ImageView, move1Position, 0, true);
		positionAvatar(move2ImageView, move2Position, 0, true);
		BoardCell option1 = z.e(move1Position);
		BoardCell option2 = z.e(move2Position);
		BoardGameButton moveAButton = (BoardGameButton) findViewById(R.id.game_board_move1_button);
		BoardGameButton moveBButton = (BoardGameButton) findViewById(R.id.game_board_move2_button);
		moveAButton.bind(option1, myPlayerInfo.getWedges());
		moveBButton.bind(option2, myPlayerInfo.getWedges());
		// The animation blinks the alpha between 0.3 and 0.8 every 450 ms, reversing forever until
		// hideMoveButtons clears it.
		if (blinkAnimation == null) {
			blinkAnimation = new AlphaAnimation(0.3f, 0.8f);
			blinkAnimation.setRepeatCount(Animation.INFINITE);
			blinkAnimation.setDuration(450);
			blinkAnimation.setRepeatMode(Animation.REVERSE);
		}
		moveAButton.setVisibility(View.VISIBLE);
		moveBButton.setVisibility(View.VISIBLE);
		move1ImageView.startAnimation(blinkAnimation);
		move2ImageView.startAnimation(blinkAnimation);
		// When both choices share a wedge id, a one-time tip dialog can appear and the
		// same-category label shows. Otherwise that label is hidden.
		if (option1.wedgeId == option2.wedgeId) {
			boolean show = UserSession.getInstance().prefs.getBoolean("tapMove", true);
			if (show) {
				String title = getString(R.string.partidaTableroMismaCatTitle);
				String msg = getString(R.string.partidaTableroMismaCatInfo);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_tip, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.a(layout);
				AlertDialog tipDialog = builder.a();
				((TextView) layout.findViewById(R.id.dialog_tip_title_textview)).setText(title);
				((TextView) layout.findViewById(R.id.dialog_tip_msg_textview)).setText(msg);
				layout.findViewById(R.id.dialog_ok_button)
					.setOnClickListener(new DismissOnClickListener(tipDialog));
				tipDialog.setCancelable(false);
				tipDialog.show();
				// Storing false under "tapMove" means later same-wedge rolls only show the label,
				// not the dialog.
				UserSession.getInstance().saveFlag(false, "tapMove");
			}
			findViewById(R.id.game_board_samecat_textview).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.game_board_samecat_textview).setVisibility(View.GONE);
		}
		viewFlipper.setDisplayedChild(2);
	}

	/**
	 * Only stops the auto-refresh timer and task; the die spin timer is handled in rollDice and
	 * onDestroy.
	 */
	public final void cancelTimers() {
		z.a(refreshTimer);
		z.a(refreshTask);
	}

	/**
	 * Joins opponent names with commas and the localized "and" before the last one: three names
	 * give "A, B and C", two give "A and B", one gives "A", and no opponents give an empty string.
	 */
	public String getOpponentNames() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < opponentInfos.size(); i++) {
			BoardPlayerInfo vs = opponentInfos.get(i);
			if (i > 0) {
				if (i < opponentInfos.size() - 1) {
					builder.append(", ");
				} else {
					builder.append(" ");
					builder.append(getString(R.string.and));
					builder.append(" ");
				}
			}
			builder.append(vs.getUserInfo().getName());
		}
		return builder.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 110 handles the result screen. The refresh is rescheduled before any branch, so
		// every outcome restarts the auto-refresh for quick games.
		if (requestCode == 110) {
			scheduleRefresh();
			if (resultCode == Activity.RESULT_OK) {
				int resultAction = data.getIntExtra("action", -1);
				switch (resultAction) {
					// Action 66: the "aux" flag decides whether the player keeps rolling or the
					// turn passes to the next opponent and the cached game list is marked
					// outdated.
					case 66:
						boolean autospin = data.getBooleanExtra("aux", false);
						if (autospin) {
							startDiceSpin();
						} else {
							passTurn();
							AppStateManager.getInstance().gameCache.outdated = true;
							diceImageView.setVisibility(View.INVISIBLE);
							viewFlipper.setDisplayedChild(0);
						}
						break;
					// With an "info" score string, the turn counters are taken from the result
					// (falling back to the current ones) and the board is redrawn. Without one,
					// this acts like action 66.
					case 74:
					case 75:
						String scores = data.getStringExtra("info");
						if (scores != null) {
							turnNumber = data.getIntExtra("gt", turnNumber);
							moveNumber = data.getIntExtra("mt", moveNumber);
							applyScores(scores);
							updateLayout(false);
						} else {
							boolean auxSpin = data.getBooleanExtra("aux", false);
							if (auxSpin) {
								startDiceSpin();
							} else {
								passTurn();
								AppStateManager.getInstance().gameCache.outdated = true;
								diceImageView.setVisibility(View.INVISIBLE);
								viewFlipper.setDisplayedChild(0);
							}
						}
						break;
					// Action 68 is a won wedge. The wedge is added and animated only when its bit
					// is not yet set and the current cell is available, and the cached game in
					// list "m" is updated to match.
					case 68:
						int pawnWon = data.getIntExtra("cID", 0);
						BoardCell myBoardCell =
							z.e(myPlayerInfo.getPosition());
						BitSet wedgeBits = z.b(myPlayerInfo.getWedges());
						// "cID" is tested as a bit index in the current wedge mask before
						// highlightWedge sets the bit for the cell's wedge.
						if (!wedgeBits.get(pawnWon) && myBoardCell.available) {
							highlightWedge(myBoardCell.wedgeId, true, true);
							int wonWedge = myPlayerInfo.getWedges();
							GameCache gc = AppStateManager.getInstance().gameCache;
							boolean updated = false;
							// Looks for this game among the cached entries of list "m" and copies
							// the new wedge mask into it. If none is found, the cache is marked
							// outdated instead.
							List list = gc.getList("m");
							if (list != null) {
								for (Object element : list) {
									GameInfo gi = (GameInfo) element;
									if (gi.getGameId() == gameId && gi instanceof GameBoardInfo) {
										GameBoardInfo boardInfo = (GameBoardInfo) gi;
										boardInfo.getMyPlayer().setWedges(wonWedge);
										AppStateManager.getInstance().save();
										boardInfo.setTimeLimit(172799);
										gc.changed = true;
										updated = true;
										break;
									}
								}
							}
							if (!updated) gc.outdated = true;
						}
						int score = myPlayerInfo.getWedges();
						// Any mask of 127 or more ends the game here; for example, bits 0 to 6 all
						// set give 127. Below that the die spins again.
						if (score >= 127) {
							AppStateManager.getInstance().gameCache.outdated = true;
							showGameFinished();
						} else {
							startDiceSpin();
						}
						break;
					// Action 69 shows the result dialog with the "vpsr" points, lights the current
					// cell's wedge without delay, plays sound 3 and finishes the game.
					case 69:
						int points = data.getIntExtra("vpsr", 0);
						BoardCell drawBoardCell =
							z.e(myPlayerInfo.getPosition());

						pendingDialog = new ResultDialog(this);
						pendingDialog.owner = this;
						pendingDialog.setCancelable(true);
						pendingDialog.points = points;
						pendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						pendingDialog.getWindow()
							.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						pendingDialog.show();

						highlightWedge(drawBoardCell.wedgeId, false, true);
						playSound(3);
						showGameFinished();
						break;
					case 72:
						showGameFinished();
						break;
					// Any other action passes the turn, hides the die and returns to the idle
					// page.
					default:
						passTurn();
						AppStateManager.getInstance().gameCache.outdated = true;
						diceImageView.setVisibility(View.INVISIBLE);
						viewFlipper.setDisplayedChild(0);
						break;
				}
			} else {
				passTurn();
				AppStateManager.getInstance().gameCache.outdated = true;
				diceImageView.setVisibility(View.INVISIBLE);
				viewFlipper.setDisplayedChild(0);
			}
		} else if (requestCode == 120) {
			if (resultCode == Activity.RESULT_OK) {
				handleUpdate(data.getBundleExtra("b"));
			}
		}
		// Runs after every result so that the stored game entry is marked as seen.
		Analytics.getInstance().markSeen(String.valueOf(gameId));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_board);
		// Values come from the launching intent on first creation and from the saved bundle after
		// recreation. Only the first creation counts the opening.
		if (null == savedInstanceState) {
			gameId = getIntent().getIntExtra("gameID", 0);
			turnNumber = getIntent().getIntExtra("turn", 0);
			moveNumber = getIntent().getIntExtra("moveTurn", 0);
			myPlayerInfo = getIntent().getParcelableExtra("myBoardPlayerInfo");
			opponentInfos = getIntent().getParcelableArrayListExtra("vsBoardPlayerInfo");
			quickGame = getIntent().getIntExtra("quick", 0);
			friendlyGame = getIntent().getIntExtra("friendly", 0);
			gameFinished = getIntent().getBooleanExtra("gameFinished", false);
			Analytics.getInstance().openCount++;
			UserSession.getInstance().onGameOpened();
		} else {
			gameId = savedInstanceState.getInt("gameID", 0);
			turnNumber = savedInstanceState.getInt("turn", 0);
			moveNumber = savedInstanceState.getInt("moveTurn", 0);
			myPlayerInfo = savedInstanceState.getParcelable("myBoardPlayerInfo");
			opponentInfos = savedInstanceState.getParcelableArrayList("vsBoardPlayerInfo");
			quickGame = savedInstanceState.getInt("quick");
			friendlyGame = savedInstanceState.getInt("friendly");
			gameFinished = savedInstanceState.getBoolean("gameFinished");
		}
		// Closes the screen before any view setup when the game id, turn or player objects are
		// missing, so later methods can rely on them being set.
		if (gameId == 0 || turnNumber <= -1 || myPlayerInfo == null || opponentInfos == null) {
			finish();
			return;
		}
		initBaseViews();
		initViews();
		// The intro dialog shows while the "db" preference is true, which is its default.
		if (UserSession.getInstance().prefs.getBoolean("db", true)) {
			LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = factory.inflate(R.layout.dialog_msg, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.a(layout);
			AlertDialog boardDialog = builder.a();
			((TextView) layout.findViewById(R.id.dialog_msg_title_text))
				.setText(getString(R.string.partidaTableroPrimeraTitle));
			((TextView) layout.findViewById(R.id.dialog_msg_msg_text))
				.setText(getString(R.string.partidaTableroPrimeraInfo));
			layout.findViewById(R.id.dialog_ok_button).setOnClickListener((v) -> {
				LeagueDialogs.onIntroOk(boardDialog, v);
			});
			boardDialog.setCancelable(false);
			boardDialog.show();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the spin timer and releases the result dialog and animation. Nulling the fields
		// lets a later startDiceSpin create fresh timers.
		z.a(pendingDialog);
		if (blinkAnimation != null) {
			try {
				blinkAnimation.cancel();
			} catch (Exception e) {
			}
		}
		z.a(spinTask);
		z.a(spinTimer);
		refreshDelay = 35000;
		blinkAnimation = null;
		pendingDialog = null;
		spinTask = null;
		spinTimer = null;
		refreshTimer = null;
		refreshTask = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The receiver only listens while the screen is in the foreground; onResume registers it
		// again.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		receiverRegistered = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// For game 42 the filter holds "b42", "bmove42", one "chat-<userId>" per opponent and,
		// with more than one opponent, "chat-b42".
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("b" + gameId);
			intentFilter.addAction("bmove" + gameId);
			for (BoardPlayerInfo vs : opponentInfos) {
				intentFilter.addAction("chat-" + vs.getUserInfo().getUserId());
			}
			if (opponentInfos.size() > 1) {
				intentFilter.addAction("chat-b" + gameId);
			}
			LocalBroadcastManager.getInstance(this)
				.registerReceiver(updateReceiver, new IntentFilter(intentFilter));
			receiverRegistered = true;
		}
		// After registering, chat counts are reloaded and any update stored while the screen was
		// away is applied, so nothing received in between is lost.
		refreshAllPlayers();
		handleUpdate(Analytics.getInstance().getStoredValue(String.valueOf(gameId)));
		Analytics.getInstance().markSeen(String.valueOf(gameId));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys mirror the intent extras, so onCreate can read either source with the same
		// names.
		outState.putInt("gameID", gameId);
		outState.putInt("turn", turnNumber);
		outState.putInt("moveTurn", moveNumber);
		outState.putParcelable("myBoardPlayerInfo", myPlayerInfo);
		outState.putParcelableArrayList("vsBoardPlayerInfo", opponentInfos);
		outState.putInt("quick", quickGame);
		outState.putInt("friendly", friendlyGame);
		outState.putBoolean("gameFinished", gameFinished);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The pool is built only when sound is enabled. Otherwise it stays null, which playSound
		// treats as silence.
		if (UserSession.getInstance().isSoundOn()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				final AudioAttributes audioAttrib =
					new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
				// A single stream matches playSound, which stops the previous stream before
				// starting another.
				soundPool = new SoundPool.Builder().setAudioAttributes(audioAttrib).setMaxStreams(1)
					.build();
			} else {
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
			}
			// The sounds are loaded under keys 1 (wedge), 2 (dice) and 3 (board win), the numbers
			// playSound is called with.
			SparseIntArray soundPoolMap = new SparseIntArray();
			soundPoolMap.put(1, soundPool.load(this, R.raw.wedge, 1));
			soundPoolMap.put(2, soundPool.load(this, R.raw.dice, 1));
			soundPoolMap.put(3, soundPool.load(this, R.raw.win_board, 1));
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		scheduleRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (soundPool != null) {
			if (soundPool != null) {
				soundPool.stop(soundStreamId);
			}
			soundPool.release();
		}
		soundPool = null;
		// Releases the sound pool and shortens the next first refresh delay, then cancels the
		// auto-refresh until onStart schedules it again.
		refreshDelay = 20000;
		cancelTimers();
	}

	public void initViews() {
		avatarViews = new SparseArray<>();
		viewFlipper = findViewById(R.id.game_board_viewflipper);
		myPosImageView = findViewById(R.id.game_board_mypos_imageview);
		move1ImageView = findViewById(R.id.game_board_move1_imageview);
		move2ImageView = findViewById(R.id.game_board_move2_imageview);
		diceImageView = findViewById(R.id.game_board_dice_imageview);
		// Game and move broadcasts are applied and the refresh timer restarted. Every "chat-"
		// action, including the group one, refreshes only the panel of the sender in extra "u".
		// Exceptions are logged so one bad broadcast does not crash the screen.
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					String action = intent.getAction();
					if (action != null) {
						if (action.equals("b" + gameId) || action.equals("bmove" + gameId)) {
							handleUpdate(intent.getExtras());
							scheduleRefresh();
						} else if (action.startsWith("chat-")) {
							int srcId = intent.getIntExtra("u", 0);
							updatePlayerByUserId(srcId);
						}
					}
				} catch (Exception e) {
					Log.e("GameBoardActivity", "onReceive: ", e);
				}
			}
		};
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The integer division happens before the cast: a 1080 px wide screen gives halfWidth 540
		// and radius 356.4.
		halfWidth = (float) (metrics.widthPixels / 2);
		radius = 0.66f * halfWidth;
		ImageView boardImage = findViewById(R.id.game_board_board_imageview);
		// The board image is resized to a square of the screen width, matching the circle that
		// positionAvatar assumes. If the load fails, the drawable is set directly instead.
		Picasso.with(this).load(R.drawable.background_board_game)
			.tag(this).resize(metrics.widthPixels, metrics.widthPixels)
			.d().into(boardImage, new Callback() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void a() {
					boardImage.setImageResource(R.drawable.background_board_game);
				}
			});
		// The die is a quarter of the screen width, for example 270 px on a 1080 px screen.
		diceSize = (int) (0.25f * metrics.widthPixels);
		diceFaceIds = new ArrayList<>();
		// Drawables are looked up by name, so the "dado_p1".."dado_p6" and "dado_r1".."dado_r10"
		// resources must exist, and list order equals face or frame number minus one.
		for (int i = 1; i <= 6; i++) {
			String idName = "dado_p" + i;
			diceFaceIds.add(getResources().getIdentifier(idName, "drawable", getPackageName()));
		}
		spinFrameIds = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			String idName = "dado_r" + i;
			spinFrameIds.add(getResources().getIdentifier(idName, "drawable", getPackageName()));
		}
		// The first layout passes animate true, which restores a saved roll, sets pawn images and
		// attaches the panel tap handlers.
		updateLayout(true);
	}

	/**
	 * The list index is passed so that opponent j updates panel info(j + 1).
	 */
	public void refreshAllPlayers() {
		for (int j = 0; j < opponentInfos.size(); j++) {
			BoardPlayerInfo vs = opponentInfos.get(j);
			updateChatCounts(vs, j);
		}
	}

	/**
	 * Redraws after a server reload. Unlike updateLayout, it never restores a saved roll, and it
	 * ends on the finished page when gameFinished is set.
	 */
	public void refreshUi() {
		z.a(this, gameId);
		if (myPlayerInfo.getStatus() == 3) {
			startDiceSpin();
		} else {
			diceImageView.setVisibility(View.INVISIBLE);
			viewFlipper.setDisplayedChild(0);
		}
		hideMoveButtons();
		View rootView = findViewById(R.id.game_board_info0);
		bindPlayerView(myPlayerInfo, 0, (RelativeLayout) rootView, false);
		int index = 1;
		for (BoardPlayerInfo vs : opponentInfos) {
			if (index == 1) {
				rootView = findViewById(R.id.game_board_info1);
			} else if (index == 2) {
				rootView = findViewById(R.id.game_board_info2);
			} else if (index == 3) {
				rootView = findViewById(R.id.game_board_info3);
			}
			bindPlayerView(vs, index, (RelativeLayout) rootView, false);
			index++;
		}
		move1ImageView.bringToFront();
		move2ImageView.bringToFront();
		myPosImageView.bringToFront();
		if (gameFinished) {
			showGameFinished();
		}
	}

	/**
	 * Marks the game over, hides the die and move choices, shows page 3, marks the cache outdated
	 * and stops the auto-refresh.
	 */
	public final void showGameFinished() {
		gameFinished = true;
		diceImageView.setVisibility(View.INVISIBLE);
		hideMoveButtons();
		viewFlipper.setDisplayedChild(3);
		z.a(this, gameId);
		z.o(gameId);
		AppStateManager.getInstance().gameCache.outdated = true;
		cancelTimers();
	}

	/**
	 * Shows the die and, unless a spin is already running, starts a timer that swaps the die frame
	 * every 100 ms on the UI thread and switches to page 1.
	 */
	public void startDiceSpin() {
		diceImageView.setVisibility(View.VISIBLE);
		if (spinTimer != null) return;
		spinTimer = new Timer();
		spinTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (spinning) {
							// Cycles through the 10 spin frames: after frame index 9 comes index
							// 0.
							spinIndex = (spinIndex + 1) % spinFrameIds.size();
							Picasso.with(GameBoardActivity.this)
								.load(spinFrameIds.get(spinIndex))
								.tag(this).resize(diceSize, diceSize)
								.d().into(diceImageView, null);
						}
					}
				});
			}
		};
		spinTimer.scheduleAtFixedRate(spinTask, 0, 100);
		spinning = true;
		viewFlipper.setDisplayedChild(1);
	}

	public final void hideMoveButtons() {
		move1ImageView.clearAnimation();
		move2ImageView.clearAnimation();
		move1ImageView.setVisibility(View.INVISIBLE);
		move2ImageView.setVisibility(View.INVISIBLE);
		findViewById(R.id.game_board_move1_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.game_board_move2_button).setVisibility(View.INVISIBLE);
	}

	/**
	 * Applies only to unfinished quick games. Any earlier timer is cancelled first, so repeated
	 * calls keep a single timer. The first request fires after refreshDelay and then every 35 s
	 * from the timer thread; its answer arrives as code 79.
	 */
	public final void scheduleRefresh() {
		if (quickGame == 1 && !gameFinished) {
			cancelTimers();
			refreshTimer = new Timer();
			refreshTask = new TimerTask() {
				public void run() {
					RequestParams params = new RequestParams(103);
					params.put("g", gameId);
					new RematchDialog().send(params, GameBoardActivity.this, null);
				}
			};
			refreshTimer.scheduleAtFixedRate(refreshTask, refreshDelay, 35000);
		}
	}

	/**
	 * Only acts on a visible, spinning die. It stops the spin timer, draws a random face from 1 to
	 * 6, shows it, records it with the current position and turn, offers the two moves and plays
	 * sound 2.
	 */
	public void rollDice() {
		if (!spinning || diceImageView.getVisibility() != View.VISIBLE) return;
		spinning = false;
		z.a(spinTask);
		z.a(spinTimer);
		spinTimer = null;
		spinTask = null;
		int result = new Random().nextInt(6) + 1;
		Picasso.with(this).load(diceFaceIds.get(result - 1)).tag(this).resize(diceSize, diceSize)
			.d().into(diceImageView, null);
		z.a(this, gameId, myPlayerInfo.getPosition(), result, turnNumber);
		showMoveOptions(result);
		playSound(2);
	}

	/**
	 * Only acts while the local player is playing (3) or answering (4). The player is set to
	 * waiting (2) and the turn is handed to an opponent.
	 */
	public void passTurn() {
		if (myPlayerInfo.getStatus() == 4 || myPlayerInfo.getStatus() == 3) {
			boolean nextTurnFound = false;
			myPlayerInfo.setStatus(2);
			int turnOrder = myPlayerInfo.getTurnOrder();
			for (BoardPlayerInfo vs : opponentInfos) {
				// Takes the first waiting opponent in list order whose turn order is higher. For
				// example, with my order 2 and waiting opponents of order 4 and 3 listed in that
				// order, order 4 gets the turn.
				if (vs.getTurnOrder() > turnOrder && vs.getStatus() == 2) {
					vs.setStatus(3);
					nextTurnFound = true;
					break;
				}
			}
			if (!nextTurnFound) {
				// No waiting opponent comes later, so it wraps around and marks the waiting
				// opponent with the lowest turn order as playing.
				BoardPlayerInfo next = null;
				for (BoardPlayerInfo vs : opponentInfos) {
					if (vs.getTurnOrder() < turnOrder && vs.getStatus() == 2
						&& (next == null || vs.getTurnOrder() < next.getTurnOrder())) {
						next = vs;
					}
				}
				if (next != null) {
					next.setStatus(3);
				}
			}
			updateLayout(false);
		}
	}

	/**
	 * Returns an empty string for ids of 0 or less and for unknown ids; callers check for empty
	 * before showing a name.
	 */
	public String getPlayerNameById(int uid) {
		if (uid > 0) {
			for (int i = 0; i < opponentInfos.size(); i++) {
				BoardPlayerInfo vs = opponentInfos.get(i);
				if (vs.getUserInfo().getUserId() == uid) {
					return vs.getUserInfo().getName();
				}
			}
		}
		return "";
	}

	/**
	 * Errors from the auto-refresh request (103) get a red snackbar with an offline icon. Errors
	 * from any other request get a short toast.
	 */
	public final void showError(int request) {
		if (request == 103) {
			int color = ContextCompat.getColor(this, R.color.redDark);
			String message = getString(R.string.error_connection_auto_refresh);
			Drawable icon = ContextCompat.getDrawable(this, R.drawable.outline_cloud_off_white_24);
			ColorSnackbar snackbar = ColorSnackbar
				.make((ViewGroup) findViewById(R.id.game_board_coordinatorlayout), 0,
					icon, color);
			snackbar.setMessage(message);
			snackbar.h();
		} else {
			Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onApiResponse(ApiResponse response, Map<String, Object> extra, int request) {
		try {
			super.processResponse(response, extra, request);
			switch (response.getCode()) {
				case 0:
				case 2:
					showError(request);
					break;
				case 60:
					finish();
					break;
				case 64:
					// "pos" was put into the extra map by chooseMove when request 54 was sent.
					int pawn = (Integer) extra.get("pos");
					Question question = response.getObject("q", Question.class);
					Analytics.getInstance().recordTurn(gameId, turnNumber);
					z.a(this, gameId);
					z.a(this, gameId, pawn, question, turnNumber, quickGame);
					moveMyPawn(pawn);
					break;
				case 71:
					LeagueDialogs.showLeaveDialog(this);
					diceImageView.setVisibility(View.INVISIBLE);
					hideMoveButtons();
					z.a(this, gameId);
					AppStateManager.getInstance().gameCache.outdated = true;
					passTurn();
					break;
				case 72:
					LeagueDialogs.showRetryDialog(this);
					showGameFinished();
					break;
				case 79:
					onGameLoaded(response);
					break;
			}
		} catch (Exception ex) {
			showError(request);
			Log.e("GameBoardActivity", Log.getStackTraceString(ex));
		}
	}

	/**
	 * Parses entries "userId:status:position:wedges" separated by ";", for example
	 * "12:3:5:7;18:2:40:0". Only opponents with a matching id are updated, and an entry with fewer
	 * than four fields throws.
	 */
	public final void applyScores(String scores) {
		String[] parts = scores.split(";");
		for (String part : parts) {
			String[] items = part.split(":");
			int uid = z.a(items[0], 0);
			int status = z.a(items[1], 2);
			int wedges = z.a(items[2], 0);
			int score = z.a(items[3], 0);
			for (BoardPlayerInfo info : opponentInfos) {
				if (info.getUserInfo().getUserId() == uid) {
					info.setStatus(status);
					info.setPosition(wedges);
					info.setWedges(score);
				}
			}
		}
	}

	/**
	 * Decides the page from the turn and status, then rebinds the local player panel and the
	 * opponent panels and brings the pawn views above the board.
	 */
	public void updateLayout(boolean animate) {
		if (turnNumber == -1 || gameFinished) {
			showGameFinished();
		} else if (myPlayerInfo.getStatus() == 3) {
			Map states = AppStateManager.loadBoardStates(this);
			BoardState state;
			// A saved state is used only if it exists for this game id and its turn equals the
			// current turnNumber; otherwise it is discarded.
			if (states == null || (state = (BoardState) states.get("" + gameId)) == null
				|| state.turn != turnNumber) {
				state = null;
			}
			if (animate && state != null) {
				myPlayerInfo.setPosition(state.points);
				spinIndex = state.spinResult;
				// A saved roll between 1 and 6 shows that face and offers its moves again without
				// a new spin. Any other value starts a fresh spin.
				if (spinIndex > 0 && spinIndex < 7) {
					Picasso.with(this).load(diceFaceIds.get(spinIndex - 1)).tag(this)
						.resize(diceSize, diceSize).d().into(diceImageView, null);
					showMoveOptions(spinIndex);
				} else {
					startDiceSpin();
				}
			} else {
				startDiceSpin();
			}
		} else {
			diceImageView.setVisibility(View.INVISIBLE);
			viewFlipper.setDisplayedChild(0);
		}
		View rootView = findViewById(R.id.game_board_info0);
		bindPlayerView(myPlayerInfo, 0, (RelativeLayout) rootView, animate);
		int index = 1;
		for (BoardPlayerInfo vs : opponentInfos) {
			if (index == 1) {
				rootView = findViewById(R.id.game_board_info1);
			} else if (index == 2) {
				rootView = findViewById(R.id.game_board_info2);
			} else if (index == 3) {
				rootView = findViewById(R.id.game_board_info3);
			}
			bindPlayerView(vs, index, (RelativeLayout) rootView, animate);
			index++;
		}
		move1ImageView.bringToFront();
		move2ImageView.bringToFront();
		myPosImageView.bringToFront();
	}

	/**
	 * Index 0 is the local player and uses myPosImageView. Other indexes use an avatar view per
	 * user id, created on first bind and repositioned on later binds. Tap handlers are attached
	 * only when animate is true.
	 */
	public void bindPlayerView(BoardPlayerInfo info, int index, RelativeLayout rootLayout,
		boolean animate) {
		if (index == 0) {
			if (animate) {
				myPosImageView.setImageResource(z.g(info.getTurnOrder()));
			}
			positionAvatar(myPosImageView, info.getPosition(), index, false);
		} else {
			ImageView roamingAvatar = avatarViews.get(info.getUserInfo().getUserId());
			if (roamingAvatar == null) {
				roamingAvatar = new ImageView(this);
				roamingAvatar.setLayoutParams(myPosImageView.getLayoutParams());
				roamingAvatar.setScaleType(myPosImageView.getScaleType());
				roamingAvatar.setImageResource(z.g(info.getTurnOrder()));
				((RelativeLayout) findViewById(R.id.game_board_relativelayout)).addView(roamingAvatar);
				avatarViews.put(info.getUserInfo().getUserId(), roamingAvatar);
				positionAvatar(roamingAvatar, info.getPosition(), index, false);
			} else {
				positionAvatar(roamingAvatar, info.getPosition(), index, false);
			}
			if (animate) {
				// With one opponent, a tap opens a direct chat. With several, it opens a dialog
				// with personal and board chat counts read from the panel tag.
				rootLayout.setOnClickListener((tapper) -> {
					if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
						return;
					}
					lastClickTime = SystemClock.elapsedRealtime();
					if (opponentInfos.size() == 1) {
						z.a(GameBoardActivity.this, String.valueOf(info.getUserInfo().getUserId()),
							info.getUserInfo().getName(), info.getUserInfo().getAvatar(), gameId, 120);
					} else {
						// The tag is "personal,board", as written by updateChatCounts; for example
						// "2,1" gives 2 and 1, and a missing tag gives 0 for both.
						int personalCount =
							(tapper.getTag() != null) ? Integer.parseInt(((String) tapper.getTag()).split(",")[0]) : 0;
						int boardCount =
							(tapper.getTag() != null) ? Integer.parseInt(((String) tapper.getTag()).split(",")[1]) : 0;
						int currentGameId = gameId;
						UserInfo ui = info.getUserInfo();
						ArrayList<BoardPlayerInfo> currentOpponentInfos = opponentInfos;
						LayoutInflater factory =
							(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = factory.inflate(R.layout.dialog_multichat_board, null);
						AlertDialog.Builder builder =
							new AlertDialog.Builder(this);
						builder.a(layout);
						AlertDialog dialog = builder.a();
						TextView personalText =
							layout.findViewById(R.id.dialog_multichat_personalcount_textview);
						TextView boardText =
							layout.findViewById(R.id.dialog_multichat_gamecount_textview);
						// A count of exactly 1 uses the singular text. Other counts use the plural
						// with the number, greyed when it is 0.
						if (personalCount == 1) {
							personalText.setText(getString(R.string.board_chatcount));
							personalText.setTextColor(
								ContextCompat.getColor(this, R.color.chat_mensaje));
						} else {
							personalText.setText(getString(R.string.board_chatcounts, personalCount));
							if (personalCount == 0)
								personalText.setTextColor(
									ContextCompat.getColor(this, R.color.medium2_grey));
							else
								personalText.setTextColor(
									ContextCompat.getColor(this, R.color.chat_mensaje));
						}
						if (boardCount == 1) {
							boardText.setText(getString(R.string.board_chatcount));
							boardText
								.setTextColor(ContextCompat.getColor(this, R.color.chat_mensaje));
						} else {
							boardText.setText(getString(R.string.board_chatcounts, boardCount));
							if (boardCount == 0)
								boardText.setTextColor(
									ContextCompat.getColor(this, R.color.medium2_grey));
							else
								boardText.setTextColor(
									ContextCompat.getColor(this, R.color.chat_mensaje));
						}
						layout.findViewById(R.id.dialog_personal_button).setOnClickListener((v) -> {
							LeagueDialogs
								.openPersonalChat(this, ui, currentGameId, 120, dialog, v);
						});
						layout.findViewById(R.id.dialog_board_button).setOnClickListener((v) -> {
							LeagueDialogs
								.openBoardChat(this, currentGameId, currentOpponentInfos, 120, dialog, v);
						});
						dialog.setCancelable(true);
						dialog.show();
					}
				});
			}
		}
		rootLayout.setVisibility(View.VISIBLE);
		String name = info.getUserInfo().getName();
		String status;
		// Status -2 or -1 shows the left label, 2 not-your-turn, 4 answering, and 3 or any unknown
		// value shows playing.
		switch (info.getStatus()) {
			case -2:
			case -1:
				status = getString(R.string.statusLeft).toUpperCase();
				break;
			case 2:
				status = getString(R.string.statusNoturn).toUpperCase();
				break;
			case 3:
				status = getString(R.string.statusPlaying).toUpperCase();
				break;
			case 4:
				status = getString(R.string.statusAnswering).toUpperCase();
				break;
			default:
				status = getString(R.string.statusPlaying).toUpperCase();
				break;
		}
		((TextView) rootLayout.findViewById(R.id.board_playerinfo_name_textview)).setText(name);
		((TextView) rootLayout.findViewById(R.id.board_playerinfo_status_textview)).setText(status);
		// Turn orders 1, 2 and 3 have their own colours; any other value uses turn_0.
		int turn = info.getTurnOrder();
		((TextView) rootLayout.findViewById(R.id.board_playerinfo_status_textview)).setTextColor(
			ContextCompat.getColor(this,
				turn == 1 ? R.color.turn_1 : turn == 2 ? R.color.turn_2 : turn == 3 ? R.color.turn_3 : R.color.turn_0));
		z.a(this, info.getWedges(), (RelativeLayout) rootLayout.findViewById(
			R.id.board_playerinfo_score_relativelayout));
	}

	/**
	 * Posted to the view's queue so getWidth returns the laid-out width. Cell numbers are turned
	 * into an angle on a circle centred on the board, with angle 0 at the top.
	 */
	public void positionAvatar(final ImageView view, final int position, final int index,
		final boolean flat) {
		view.post(new Runnable() {
			@Override
			public void run() {
				// Distance along the board ring, converted to an angle around the circle
				int d = 0;
				// Each group of 7 cells spans 311 units (246 + 65), and 7 groups make the full
				// 2177. For example, cell 3 gives 3 * 41 + 32 - 20 = 135 units (about 22.3°), and
				// cell 7 gives 311 units (about 51.4°).
				if (position > 0) {
					int step = position % 7;
					int lap = position / 7;
					if (step == 0) {
						d = lap * 246 + lap * 65;
					} else {
						d = step * 41 + (lap * 246 + (lap * 65 + 32)) - 20;
					}
				}
				double theta = 360.0 * d / 2177.0f;
				float thumbRotation = 0;
				// Upright pawns are tilted by a per-player offset (12, -12, 36, -36 degrees) so
				// that pawns on the same cell fan out. Move markers (flat) use no offset.
				if (!flat) {
					thumbRotation = 12;
					if (index == 1) thumbRotation = -12;
					if (index == 2) thumbRotation = 36;
					if (index == 3) thumbRotation = -36;
				}

				// This local value is half of the pawn view's own width, not the screen half-width
				// field.
				float halfWidth = view.getWidth() / 2.0f;

				view.setPivotX(halfWidth);
				view.setPivotY(0.0f);
				view.setRotation((float) theta + thumbRotation);
				// Pivoting at the top centre and subtracting the view's half width centres the
				// view on the ring point. At theta 0, x is the screen centre and y is halfWidth -
				// radius.
				view.setX((float) (radius * Math.sin(Math.toRadians(theta)) + getHalfWidth() -
					halfWidth));
				view.setY((float) (-1 * (radius * Math.cos(Math.toRadians(theta))) +
					getHalfWidth()));
				view.setVisibility(View.VISIBLE);
			}
		});
	}

	public float getHalfWidth() {
		return halfWidth;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Sets the wedge bit in the local player's mask and recolours that wedge in the score panel.
	 * Sound true animates a gray-to-white flash; sound false tints it directly. Delay true adds a
	 * 3.6 s wait and plays sound 1.
	 */
	public final void highlightWedge(int wedgeId, boolean delay, boolean sound) {
		BitSet bits = z.b(myPlayerInfo.getWedges());
		bits.set(wedgeId, true);
		long result = 0;
		// Rebuilds the mask from the bits: for example, a mask of 5 (bits 0 and 2) with wedge 1
		// set becomes 7.
		for (int i = 0; i < bits.length(); i++) {
			result += (bits.get(i)) ? (1L << i) : 0L;
		}
		myPlayerInfo.setWedges((int) result);
		View me = findViewById(R.id.game_board_info0);
		RelativeLayout scoreContainer = me.findViewById(R.id.board_playerinfo_score_relativelayout);
		int index = z.h(wedgeId);
		if (index >= 0) {
			int count = scoreContainer.getChildCount();
			ImageView wedgeImage =
				(ImageView) scoreContainer.getChildAt(count == 8 ? index + 1 : index);
			Drawable wrapped = a.a.a.a.a_2.d(wedgeImage.getDrawable());
			if (!sound) {
				a.a.a.a.a_2.b(wrapped, z.a((Context) this, wedgeId, R.color.wedge_gray));
			} else {
				int animationDelay = 0;
				// Delayed highlights also post a HighlightRunnable after 50 ms and start the flash
				// at 3600 ms, fading in until 4200 ms and out until 5100 ms. Without delay, the
				// same flash runs from 0 to 1500 ms.
				if (delay) {
					findViewById(R.id.game_board_relativelayout)
						.postDelayed(new HighlightRunnable(this, wedgeId), 50);
					animationDelay = 3600;
				}
				ValueAnimator animFadeIn = ValueAnimator.ofObject(new ArgbEvaluator(),
					ContextCompat.getColor(this, R.color.wedge_gray), Color.WHITE);
				animFadeIn.addUpdateListener(new FadeInUpdateListener(wrapped, wedgeImage));
				animFadeIn.setDuration(600);
				animFadeIn.setStartDelay(animationDelay);
				animFadeIn.setInterpolator(new AccelerateInterpolator());
				animFadeIn.start();
				ValueAnimator animFadeOut = ValueAnimator.ofObject(new ArgbEvaluator(),
					Color.WHITE,
					z.a((Context) this, wedgeId, R.color.wedge_gray));
				animFadeOut.addUpdateListener(new FadeOutUpdateListener(wrapped, wedgeImage));
				animFadeOut.setDuration(900);
				animFadeOut.setStartDelay(animationDelay + 600);
				animFadeOut.setInterpolator(new DecelerateInterpolator());
				animFadeOut.start();
			}
		}
		if (delay) {
			playSound(1);
		}
	}

	/**
	 * Applies one game update from a broadcast, a chat result or storage. A finish flag ends the
	 * game and names the winner if known. Other updates must be newer than the current turn and
	 * move pair.
	 */
	public synchronized void handleUpdate(Bundle data) {
		if (data == null) return;
		if (data.getString("f") != null) {
			showGameFinished();
			int winnerId = z.a(data.getString("wid"), 0);
			if (winnerId > 0) {
				String winnerName = getPlayerNameById(winnerId);
				if (!winnerName.isEmpty()) {
					showSnackbar(getString(R.string.boardgame_win_playing, winnerName));
				}
			}
			return;
		}
		int actionCode = z.a(data.getString("ac"), 0);
		int gameTurn = z.a(data.getString("t", "0"), 0);
		int moveTurn = z.a(data.getString("mt", "0"), 0);
		// With turn 5 and move 2, an update of turn 5, move 2 passes, turn 5, move 1 is dropped
		// and turn 6, move 0 passes. Action codes of 0 or less are always dropped.
		if (actionCode <= 0 ||
			(gameTurn <= turnNumber && (gameTurn != turnNumber || moveTurn < moveNumber))) {
			return;
		}
		turnNumber = gameTurn;
		moveNumber = moveTurn;
		String vsInfo = data.getString("vs", "");
		int actorId = z.a(data.getString("ui"), 0);
		// The counters are already advanced when an empty "vs" string ends the update here, so a
		// later update with the same pair still passes.
		if (vsInfo == null || vsInfo.isEmpty()) return;
		switch (actionCode) {
			// Actions 3, 4 and 6 leave the local player waiting. Every opponent except the first
			// one in "vs" is set back to waiting.
			case 6:
			case 4:
			case 3:
				myPlayerInfo.setStatus(2);
				markOthersWaiting(parsePlayerId(vsInfo));
				break;
			// Actions 1 and 2 give the local player the turn and set every opponent to waiting;
			// action 2 names the player from extra "n".
			case 2:
				String actorName = data.getString("n");
				myPlayerInfo.setStatus(3);
				showSnackbar(getString(R.string.board_notif_turn_abandone, actorName));
				markOthersWaiting(-1);
				break;
			case 1:
				myPlayerInfo.setStatus(3);
				showSnackbar(getString(R.string.board_notif_turn, getPlayerNameById(actorId)));
				markOthersWaiting(-1);
				break;
			// Action 7 reports that the actor left and keeps the local player waiting, without
			// touching opponent statuses.
			case 7:
				myPlayerInfo.setStatus(2);
				showSnackbar(getString(R.string.board_notif_abandone, getPlayerNameById(actorId)));
				break;
			// Action 5 reports another player's wedge. The third field of that player's entry is
			// looked up as a cell, and its wedge id colours the snackbar and picks its icon; an
			// unavailable or missing cell gives -1.
			case 5:
				myPlayerInfo.setStatus(2);
				int vsId = parsePlayerId(vsInfo);
				int wedgeId = findWedgeForPlayer(vsInfo, vsId);
				BoardCell bc = z.e(wedgeId);
				if (bc == null || !bc.available) {
					wedgeId = -1;
				} else {
					wedgeId = bc.wedgeId;
				}
				String name = getPlayerNameById(vsId);
				Drawable icon = a.a.a.a.a_2.d(z.g(this, wedgeId)).mutate();
				a.a.a.a.a_2.b(icon, Color.WHITE);
				int color = z.a((Context) this, wedgeId, R.color.dark_grey);
				ColorSnackbar snackbar = ColorSnackbar
					.make((ViewGroup) findViewById(R.id.game_board_coordinatorlayout), 0,
						icon, color);
				snackbar.setMessage(getString(R.string.board_notif_turn_wedge, name));
				snackbar.h();
				markOthersWaiting(vsId);
				break;
		}
		// Opponent statuses and positions from the score string are applied last, so they override
		// the status changes made in the switch.
		applyScores(vsInfo);
		updateLayout(false);
	}

	/**
	 * Handles the refresh response (code 79). Newer data, or a newly finished game, is copied into
	 * the local and opponent objects, matched by board player id, before refreshUi. The "updated"
	 * snackbar shows even when nothing was newer.
	 */
	public void onGameLoaded(ApiResponse response) {
		try {
			boolean finished = response.getInt("fn", 0) == 1;
			int gameTurn = response.getIntValue("t");
			int moveTurnNum = response.getIntValue("mt");
			boolean itMyTurn = myPlayerInfo.getStatus() == 3;
			// A same-turn move update is taken only when it is not the local player's turn, so a
			// roll in progress is not overwritten.
			if ((gameTurn > turnNumber || gameTurn == turnNumber && moveTurnNum > moveNumber &&
				!itMyTurn) || (!gameFinished && finished)) {
				turnNumber = gameTurn;
				moveNumber = moveTurnNum;
				BoardPlayerInfo remoteMe = response.getObject("p", BoardPlayerInfo.class);
				copyPlayerState(remoteMe, myPlayerInfo);
				List<BoardPlayerInfo> vs = response.getList("l", BoardPlayerInfo.class);
				for (BoardPlayerInfo rv : vs) {
					for (BoardPlayerInfo info : opponentInfos) {
						if (info.getBoardPlayerId() == rv.getBoardPlayerId()) {
							copyPlayerState(rv, info);
							break;
						}
					}
				}
				refreshUi();
			}
			showSnackbar(getString(R.string.partida_actualizada));
		} catch (Exception ex) {
		}
	}

	/**
	 * Copies only status, wedges, turn order and position; the user info stays from the local
	 * object.
	 */
	public final void copyPlayerState(BoardPlayerInfo remote, BoardPlayerInfo info) {
		info.setStatus(remote.getStatus());
		info.setWedges(remote.getWedges());
		info.setTurnOrder(remote.getTurnOrder());
		info.setPosition(remote.getPosition());
	}

	/**
	 * Returns the third field of the entry whose first field matches userId, or -1 for empty
	 * input, user id 0 or no match.
	 */
	public int findWedgeForPlayer(String vsInfo, int userId) {
		if (vsInfo != null && !vsInfo.isEmpty() && userId != 0) {
			String[] parts = vsInfo.split(";");
			for (String part : parts) {
				String[] items = part.split(":");
				int uid = z.a(items[0], 0);
				if (uid == userId) {
					return z.a(items[2], 0);
				}
			}
		}
		return -1;
	}

	/**
	 * Index 0..2 selects the info1..info3 panel, one past the player index used in updateLayout.
	 * Personal and board chat counts are queried, and other indexes return at once.
	 */
	public void updateChatCounts(BoardPlayerInfo info, int index) {
		TextView chatText = null;
		RelativeLayout rootView = null;
		if (index == 0) {
			rootView = findViewById(R.id.game_board_info1);
			chatText = rootView.findViewById(R.id.board_playerinfo_chat_textview);
		} else if (index == 1) {
			rootView = findViewById(R.id.game_board_info2);
			chatText = rootView.findViewById(R.id.board_playerinfo_chat_textview);
		} else if (index == 2) {
			rootView = findViewById(R.id.game_board_info3);
			chatText = rootView.findViewById(R.id.board_playerinfo_chat_textview);
		}
		if (rootView == null || chatText == null) return;
		Uri uri = Uri.withAppendedPath(DataProvider.USER_CHAT_COUNT_URI, String.valueOf(info.getUserInfo().getUserId()));
		Cursor data = getContentResolver().query(uri, null, null, null, null);
		int count = 0;
		if (data != null) {
			if (data.moveToFirst()) {
				count = data.getInt(data.getColumnIndex("count"));
			}
			data.close();
		}
		Uri bcUri =
			Uri.withAppendedPath(DataProvider.BOARD_CHAT_COUNT_URI, "b" + gameId);
		String[] bcSelectionArgs = new String[]{"b" + gameId, String.valueOf(info.getUserInfo().getUserId())};
		Cursor bcData = getContentResolver().query(bcUri, null, null, bcSelectionArgs, null);
		int boardCount = 0;
		if (bcData != null) {
			if (bcData.moveToFirst()) {
				boardCount = bcData.getInt(bcData.getColumnIndex("count"));
			}
			bcData.close();
		}
		// The "personal,board" tag is what the panel tap handler in bindPlayerView parses.
		rootView.setTag(count + "," + boardCount);
		int totalCount = count + boardCount;
		// A total of 0 shows the tap-to-chat prompt in white, 1 the singular text and more the
		// plural with the total, for example 3 for a tag of "2,1".
		if (totalCount == 0) {
			chatText.setText(getString(R.string.pulsaChat));
			chatText.setTextColor(Color.WHITE);
		} else if (totalCount == 1) {
			chatText.setText(getString(R.string.board_chatcount));
			chatText.setTextColor(ContextCompat.getColor(this, R.color.chat_mensaje));
		} else {
			chatText.setText(getString(R.string.board_chatcounts, totalCount));
			chatText.setTextColor(ContextCompat.getColor(this, R.color.chat_mensaje));
		}
	}
}
