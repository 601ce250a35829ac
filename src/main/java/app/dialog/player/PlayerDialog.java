/*
 * Shows a player popup with the user's avatar, name, flag, country and background, plus a row of
 * action buttons chosen by kind. onCreate fills a two-, three- or four-button row, giving each
 * DialogButton a number that matches a code onClick switches on. onClick reads that code from the
 * clicked view's tag and then does one of these: swaps in a challenge form, opens a screen, edits
 * an invite list held by the host activity, or sends a Payload through HttpClient with host as the
 * receiver. Several codes cast objects out of gameData, so dialogs for those kinds need the
 * five-argument constructor. Most actions end by dismissing the dialog.
 */
package app.dialog.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.PubTournamentActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.old.custom.view.button.DialogButton;
import com.dratafen.android.leagueofquiz.old.custom.view.button.FButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatConverActivity;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsActivity;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity;
import com.dratafen.android.leagueofquiz.old.ui.profile.PlayerProfileActivity;

import base.BaseActivity;

import app.adapter.CategoryAdapter;

import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.FlagResolver;
import app.click2.GameRepository;

import dialog.BaseDialog;

import app.network.ServerApi;

import app.ui.friends.FriendsInviteBoardFragment;

import league.LeagueActions;

import app.settings.listeners.SocialClickListener;

import app.model.LabeledItem;

import navigation.ActivityNavigator;

import network.HttpClient;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import app.util2.QuizHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PlayerDialog extends BaseDialog {

    /**
     * Kind 0 matches no case in onCreate, so it gets the default row: start game, friend toggle,
     * chat and profile.
     */
    public static final int DEFAULT_KIND = 0;

    /**
     * Chooses the button row in onCreate; values 1 to 19 have their own case and any other value
     * takes the default layout.
     */
    public final int kind;
    /**
     * The player shown in the header and the subject of every action, from chat and profile to
     * friendship changes and invites.
     */
    public final UserInfo user;
    /**
     * Receives navigation, loading indicators and server requests; several actions also check the
     * type of host.getActivity() before touching its invite lists.
     */
    public final BaseActivity host;
    /**
     * Stays null with the four-argument constructor; actions 12, 13, 14, 23, 24, 26, 29 and 30
     * cast entries from it under "gameInfo" or "leagueId" and so need it present.
     */
    public Map<String, Object> gameData;

    /**
     * Leaves gameData null, which is only usable for kinds whose buttons never read it; kinds 8,
     * 13, 14, 15, 17 and 18 do read it.
     */
    public PlayerDialog(Context ctx, UserInfo user, int kind, BaseActivity host) {
        super(ctx);
        this.user = user;
        this.kind = kind;
        this.host = host;
    }

    /**
     * The raw HashMap is kept by reference as gameData, so keys the caller adds later are still
     * seen when a button is pressed.
     */
    public PlayerDialog(Context ctx, UserInfo user, int kind, BaseActivity host, HashMap gameData) {
        super(ctx);
        this.user = user;
        this.kind = kind;
        this.host = host;
        this.gameData = gameData;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player);
        // Back and taps outside the dialog both close it, so no action is forced.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Holds the button row; onClick action 0, 2 or 7 later replaces the last child of this
        // same container with the challenge form.
        FrameLayout fl = root.findViewById(R.id.dialog_player_buttoncontainer_framelayout);
        LinearLayout ll;
        // The add/remove friend button uses action 9 (remove) for friends and 8 (add) otherwise.
        switch (kind) {
            // Kind 1: first button is code 4, which starts a one-player game.
            case 1:
                // Inflated with attachToRoot false so the result is the LinearLayout itself; with
                // true, inflate would return the FrameLayout and this cast would fail. The row is
                // attached once, after the switch.
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 4);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 2: first button is code 7, which opens the challenge form.
            case 2:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 7);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 3: first button is code 0, which also opens the challenge form.
            case 3:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 0);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 4 builds the same row as kind 1.
            case 4:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 4);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 5: code 5 adds the user to the invite board list kept by
            // FriendsInviteBoardActivity.
            case 5:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 5);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 6: code 6 removes the user from that invite board list.
            case 6:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 6);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 7 builds the same row as kind 2.
            case 7:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 7);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 8: code 12 accepts a challenge turn and needs a GameChallengeTurnInfo under
            // "gameInfo".
            case 8:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 12);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 9 uses the two-button row with only chat and profile; there is no friend
            // toggle.
            case 9:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_two_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, 11);
                break;
            // Kind 10: friend toggle and chat, without a profile button.
            case 10:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_two_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, 10);
                break;
            // Kind 11: code 20 matches no case in onClick, so that button reaches the default
            // branch and only dismisses the dialog.
            case 11:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 20);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 12: friend toggle and profile, without chat.
            case 12:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_two_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, 11);
                break;
            // Kind 13: code 23 sends a pub challenge round request and needs a PubChallengeRound
            // under "gameInfo".
            case 13:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 23);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 14: code 24 opens the pub tournament screen built from the PubChallengeRound in
            // gameData.
            case 14:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 24);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 15: code 26 invites the user to the tournament whose id is under "leagueId".
            case 15:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 26);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 16 uses the three-button row: friend toggle, chat and profile.
            case 16:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_three_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 11);
                break;
            case 17:
                // Kind 17: code 29 sends a league round request built from a LeagueChallengeRound
                // under "gameInfo".
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 29);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            case 18:
                // Kind 18: code 30 opens the league whose id is taken from the round's game type.
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 30);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            case 19:
                // Kind 19: code 32 asks for confirmation before removing the player.
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 32);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
            // Kind 0 and any unlisted kind: code 3 starts a one-player game, like code 4.
            default:
                ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_four_buttons, fl, false);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_one)).configure(this, 3);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_two)).configure(this, GameRepository.isFriend(user.getUserId(), getContext()) ? 9 : 8);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_three)).configure(this, 10);
                ((DialogButton)ll.findViewById(R.id.dialog_loq_button_four)).configure(this, 11);
                break;
        }

        // The single attach point for whichever row the switch built.
        fl.addView(ll);

        // Fills the header from user alone, so it looks the same for every kind.
        AppUtils.loadAvatar(getContext(), user.getAvatarId(), user.getAvatarUrl(), (ImageView) root.findViewById(R.id.dialog_player_avatar_imageview), getContext());
        ((TextView) root.findViewById(R.id.dialog_player_name_textview)).setText(user.getName());
        ((ImageView) root.findViewById(R.id.dialog_player_flag_imageview)).setImageResource(FlagResolver.getFlagResource(getContext(), user.getCountryCode()));
        ((TextView) root.findViewById(R.id.dialog_player_flag_textview)).setText(FlagResolver.getCountryName(getContext(), user.getCountryCode()));
        ((BackgroundView) root.findViewById(R.id.dialog_player_backgroundview)).setImagesForDialog(user.getColorId());
    }

    @Override
    public void onClick(View view) {
        Context ctx = getContext();
        // The unboxing cast needs the tag to be a non-null Integer; the numbers set in onCreate
        // are these codes.
        final int action = (int) view.getTag();
        // Local copies let the anonymous listener below capture gameData, which it needs because
        // the field is not final.
        final Map<String, Object> gameData = this.gameData;
        BaseActivity host = this.host;

        switch (action) {
            // Codes 0, 2 and 7 replace the button row with a category spinner and a send button,
            // and the dialog stays open.
            case 0, 2, 7 -> {
                // Replace the action buttons with the challenge form.
                ViewGroup vg = root.findViewById(R.id.dialog_player_buttoncontainer_framelayout);
                // Removes the last child, which is the button row added in onCreate, so the form
                // takes its place instead of stacking under it.
                vg.removeViewAt(vg.getChildCount() - 1);
                LinearLayout cll = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.include_dialog_player_challenge, vg, false);
                final FButton sendButton = cll.findViewById(R.id.dialog_player_sendchallenge_button);
                // True when there is no gameData or no "catId" entry. It is passed to the category
                // list builder and also turns off the preselection below.
                boolean comingFromBoard = gameData == null || gameData.get("catId") == null;
                sendButton.setText(getContext().getString(R.string.enviarReto));
                vg.addView(cll);
                final Spinner sp = cll.findViewById(R.id.dialog_player_gamemode_spinner);
                final ArrayList<LabeledItem> labels = QuizHelpers.buildCategoryList(getContext(), comingFromBoard);
                sp.setAdapter(new CategoryAdapter(getContext(), labels));
                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> adapterView, View itemView, int i, long l) {
                        LabeledItem item = labels.get(i);
                        // A LabeledItem's order is used as a colour resource id here, so the send
                        // button takes the colour of the chosen category.
                        int color = ContextCompat.getColor(PlayerDialog.this.getContext(), item.order);
                        sendButton.setButtonColor(color);
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // Selects the spinner row whose key equals catId. For example, with keys [3, 5, 8]
                // and catId 5, the loop stops at i = 1. If nothing matches, the spinner keeps its
                // default row.
                if (!comingFromBoard) {
                    // Unboxing needs "catId" to hold an Integer; a null value was already ruled
                    // out by comingFromBoard.
                    int cid = (Integer) gameData.get("catId");
                    int i = 0;
                    for (LabeledItem item : labels) {
                        if (item.key == cid) {
                            sp.setSelection(i);
                            break;
                        }
                        i++;
                    }
                }
                // The listener gets the dialog and spinner so it can read the chosen category when
                // sending.
                sendButton.setOnClickListener(new SendChallengeListener(this, sp, 0));
                // Returning skips the dismiss at the end so the new form stays visible.
                return;
            }

            // Codes 1, 3 and 4 start a game against only this user, with both flags passed as
            // false.
            case 1, 3, 4 -> {
                ArrayList<UserInfo> users = new ArrayList<>(1);
                users.add(user);
                ActivityNavigator.startGame(host, users, false, false);
            }

            // Only works when the host's activity is FriendsInviteBoardActivity; otherwise nothing
            // changes and the dialog just closes.
            case 5 -> {
                Activity a = host.getActivity();
                if (a instanceof FriendsInviteBoardActivity) {
                    FriendsInviteBoardActivity fa = (FriendsInviteBoardActivity) a;
                    int uid = user.getUserId();
                    // Duplicates are found by user id, not by object identity, so a second
                    // UserInfo for the same player is still caught.
                    boolean alreadyOnBoard = false;
                    if (fa.invitedPlayers != null) {
                        for (UserInfo info : fa.invitedPlayers) {
                            if (info.getUserId() == uid) {
                                alreadyOnBoard = true;
                                break;
                            }
                        }
                    }
                    if (alreadyOnBoard) {
                        Toast.makeText(fa, fa.getString(R.string.invBoardHasInv), Toast.LENGTH_LONG).show();
                    } else {
                        // The invite list is created on first use.
                        if (fa.invitedPlayers == null) {
                            fa.invitedPlayers = new ArrayList<>();
                        }
                        // Caps the board at three invites. With two invited the user is added,
                        // making three; the next attempt shows the limit toast instead.
                        if (fa.invitedPlayers.size() < 3) {
                            fa.invitedPlayers.add(user);
                            // The fragment at index 0 is redrawn from the updated list so the
                            // board shows the change at once.
                            fa.findFragment(0, FriendsInviteBoardFragment.class).updateBoardList(fa.invitedPlayers);
                            Toast.makeText(fa, fa.getString(R.string.addedFriendBoard), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(fa, fa.getString(R.string.inviteBoardLimit), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            case 6 -> {
                Activity a = host.getActivity();
                if (a instanceof FriendsInviteBoardActivity) {
                    FriendsInviteBoardActivity fa = (FriendsInviteBoardActivity) a;
                    // No null check here, so the list must already exist; kind 6 dialogs are meant
                    // for players already on the board.
                    for (UserInfo info : fa.invitedPlayers) {
                        if (info.getUserId() == user.getUserId()) {
                            fa.invitedPlayers.remove(info);
                            fa.findFragment(0, FriendsInviteBoardFragment.class).updateBoardList(fa.invitedPlayers);
                            // Breaking right after remove stops the for-each from advancing over
                            // the changed list, which would throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }

            // true adds the friendship and false in the next case removes it; onCreate picks which
            // one from GameRepository.isFriend.
            case 8 -> ServerApi.updateFriendship(host, user, true);

            case 9 -> ServerApi.updateFriendship(host, user, false);

            // Chat is keyed by the user id as a string, with name and avatar passed for display.
            case 10 -> ChatConverActivity.start(host.getActivity(), String.valueOf(user.getUserId()), user.getName(), user.getAvatarId());

            case 11 -> PlayerProfileActivity.startProfile(host.getActivity(), user);

            // Accepts a challenge turn with request code 15. The "r" token is looked up under
            // "ca_<count>_<type>", so count 7 and type 2 give "ca_7_2".
            case 12 -> {
                GameChallengeTurnInfo gcti = (GameChallengeTurnInfo) gameData.get("gameInfo");
                Payload m = new Payload(15);
                m.putMetadata(gcti.getGameCount(), "c");
                m.putMetadata(gcti.getGameType(), "t");
                m.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
                GameConfig cfg = GameConfig.getInstance();
                m.putMetadata(cfg.getCategoryToken("ca_" + gcti.getGameCount() + "_" + gcti.getGameType()), "r");
                // The turn info travels with the request so the host can use it when the response
                // arrives.
                HashMap data = new HashMap();
                data.put("gcti", gcti);
                // The loading indicator is shown before the send so it covers the whole request.
                host.showLoading(R.string.dialog_aceptandoReto);
                HttpClient.send(m, host, data);
            }

            // Codes 13 and 14 open board screens keyed by the GameBoardInfo's game count.
            case 13 -> ActivityNavigator.showBoardAnswers(host, ((GameBoardInfo) gameData.get("gameInfo")).getGameCount());

            case 14 -> ActivityNavigator.openBoardQuiz(host, ((GameBoardInfo) gameData.get("gameInfo")).getGameCount());

            // Pub round request with code 82. The token key also includes the round: count 4, type
            // 1 and round 2 give "pc_4_1_2".
            case 23 -> {
                PubChallengeRound pcr = (PubChallengeRound) gameData.get("gameInfo");
                Payload m = new Payload(82);
                m.putMetadata(pcr.getGameCount(), "r");
                m.putMetadata(pcr.getGameType(), "t");
                m.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
                GameConfig cfg = GameConfig.getInstance();
                m.putMetadata(cfg.getCategoryToken("pc_" + pcr.getGameCount() + "_" + pcr.getGameType() + "_" + pcr.getRound()), "re");
                HashMap data = new HashMap();
                data.put("pcr", pcr);
                host.showLoading(R.string.enviandoDatos);
                HttpClient.send(m, host, data);
            }

            // Builds a minimal PubTournamentInfo holding only type and label, then opens
            // PubTournamentActivity with it as "tInfo".
            case 24 -> {
                PubChallengeRound pcr = (PubChallengeRound) gameData.get("gameInfo");
                PubTournamentInfo tI = new PubTournamentInfo();
                tI.setType(pcr.getGameType());
                tI.setName(pcr.labelFor(ctx));

                Activity a = host.getActivity();
                int requestNewTournament = PubTournamentActivity.NO_STATUS;
                Intent i = new Intent(a, PubTournamentActivity.class);
                i.putExtra("tInfo", tI);
                a.startActivity(i);
                // The slide animation is applied right after startActivity so it is used for this
                // transition.
                a.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }

            case 26 -> {
                // Read before the activity check, so "leagueId" must hold an Integer even on the
                // path that sends no request.
                int tid = (Integer) gameData.get("leagueId");
                Activity a = host.getActivity();
                // The duplicate check only runs inside FriendsActivity; from any other activity
                // the invite request is always sent.
                if (a instanceof FriendsActivity) {
                    ArrayList<TournamentPlayerInfo> l = ((FriendsActivity) a).invitedPlayers;
                    int pid = user.getUserId();
                    boolean alreadyInvited = false;
                    if (l != null) {
                        for (TournamentPlayerInfo ti : l) {
                            if (ti.getUser().getUserId() == pid) {
                                alreadyInvited = true;
                                break;
                            }
                        }
                    }
                    if (alreadyInvited) {
                        // Player is already in the tournament: report the result without a request.
                        PayloadReader m = new PayloadReader();
                        m.reset();
                        try {
                            host.onServerResponse(m, null, 93);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismisses and returns here so the request below is not sent.
                        dismiss();
                        return;
                    }
                }
                // Invite request with code 93, carrying the user id as "u" and the tournament id
                // as "t"; the user goes along in data for the response.
                Payload m = new Payload(93);
                m.putMetadata(user.getUserId(), "u");
                m.putMetadata(tid, "t");
                HashMap data = new HashMap();
                data.put("userInfo", user);
                host.showLoading(R.string.dialog_enviandoInvitacion);
                HttpClient.send(m, host, data);
            }

            // League round request with code 99; the token key is "l_<count>_<type>", so count 3
            // and type 5 give "l_3_5".
            case 29 -> {
                LeagueChallengeRound lcr = (LeagueChallengeRound) gameData.get("gameInfo");
                Payload m = new Payload(99);
                m.putMetadata(lcr.getGameCount(), "c");
                m.putMetadata(lcr.getGameType(), "t");
                m.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
                GameConfig cfg = GameConfig.getInstance();
                m.putMetadata(cfg.getCategoryToken("l_" + lcr.getGameCount() + "_" + lcr.getGameType()), "re");
                HashMap data = new HashMap();
                data.put("lcr", lcr);
                host.showLoading(R.string.enviandoDatos);
                HttpClient.send(m, host, data);
            }

            case 30 -> {
                LeagueChallengeRound lcr = (LeagueChallengeRound) gameData.get("gameInfo");
                // Only the id is set, taken from the round's game type, before the league is
                // opened.
                LeagueInfo lI = new LeagueInfo();
                lI.setId(lcr.getGameType());
                LeagueActions.openLeague(host, lI, true);
            }

            // Nothing is removed here; the removal is left to the listener of the confirmation
            // dialog, built with this dialog and 2.
            case 32 -> {
                String title = ctx.getString(R.string.removePlayer_title);
                String message = ctx.getString(R.string.removePlayer_info);
                SocialClickListener ocl = new SocialClickListener(this, 2);
                DialogHelper.showConfirmDialog(ctx, title, message, ctx.getString(R.string.ok), ocl);
            }

            // Codes with no case, such as 20 from kind 11, only fall through to the dismiss below.
            default -> {
            }
        }

        // Every branch that does not return ends here: code 0, 2 or 7 returns to keep the form
        // open, and code 26 returns after its own dismiss.
        this.dismiss();
    }
}
