/*
 * Shows the player's friend list and a friend search in a RecyclerView, switching a ViewFlipper
 * between the loading, empty, no-result and list screens. On start it builds the list at once from
 * cached game friends plus friends stored in the local chat database, then asks the server for a
 * fresh list. Server replies arrive in onServerResponse, which caches data, rebuilds the list or
 * shows search results. Search and cancel taps come in through dispatchClick, and the fragment
 * also supplies the divider drawables for its own list. All view work depends on rootView, which
 * exists only between onCreateView and onDestroyView.
 */
package app.ui.friends;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.listeners.BoardClickListener;
import app.settings.listeners.GameClickListener;

import com.google.gson.Gson;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserEntry;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import adapter.GameListAdapter;

import network.HttpClient;

import divider.DividerItemDecoration;
import divider.MessageRouter;
import base.BaseFragment2;

import androidx.core.content.ContextCompat;

import board.BoardItem;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import database.ChatDatabase;

import app.click2.AppUtils;
import app.click2.GameRepository;

public class FriendsFragment extends BaseFragment2 implements MessageRouter.FriendsActionListener {
	public static final int INITIAL_CODE = 0;

	public View rootView;
	public RecyclerView recyclerView;
	public GameListAdapter adapter;

	/**
	 * Time of the last accepted tap, from elapsedRealtime, used to drop taps that follow it within
	 * 300 ms.
	 */
	public long lastClickTime = 0;

	public FriendsFragment() {
		super();
	}

	/**
	 * Static entry that forwards a tap to the private click handler.
	 */
	public static void dispatchClick(FriendsFragment fragment, View v) {
		fragment.onClickView(v);
	}

	private void onClickView(View v) {
		// A tap within 300 ms of the last accepted one is ignored, and an ignored tap does not
		// move lastClickTime.
		if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId()) {
			case R.id.friends_cancel_imageview:
				loadFriends();
				break;
			case R.id.friends_search_imageview:
				final EditText editText = rootView.findViewById(R.id.friends_search_edittext);
				final String searchText = editText.getText().toString().trim();
				// Numeric input of any length is accepted, so "42" is searched; other text needs
				// at least 3 characters after trimming, so "ab" is refused and "abc" is sent.
				// Empty text fails both checks.
				boolean valid = true;
				try {
					Integer.parseInt(searchText);
				} catch (Exception e) {
					if (searchText.length() < 3) {
						valid = false;
					}
				}
				if (valid) {
					((ViewFlipper) rootView.findViewById(R.id.friends_viewflipper)).setDisplayedChild(0);
					Payload payload = new Payload(63);
					payload.putMetadata(searchText, "s");
					HttpClient.send(payload, this, null);
					AppUtils.hideActivityKeyboard(getActivity());
				} else {
					Toast.makeText(getActivity(), getString(R.string.searchMin), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServerResponse(PayloadReader reader, Map<String, Object> payloadMetadata, int code) {
		try {
			// Any exception here or in the cases below, such as a bad cast or a detached activity,
			// ends in showConnectionError.
			super.onServerResponse(reader, payloadMetadata, code);
			switch (reader.getAction()) {
				case 0:
				case 2:
					showConnectionError(code);
					break;
				case 31:
					FriendsActivity va = (FriendsActivity) getActivity();
					Toast.makeText(va, getString(R.string.invitacionEnviada), Toast.LENGTH_SHORT).show();
					final TournamentPlayerInfo playerInfo = new TournamentPlayerInfo();
					playerInfo.setUser((UserInfo) payloadMetadata.get("userInfo"));
					playerInfo.setScore(0);
					// The activity's invited list is created on first use, and each confirmed
					// invite appends one entry with score 0.
					if(va.invitedPlayers == null) {
						va.invitedPlayers = new ArrayList<>();
					}
					va.invitedPlayers.add(playerInfo);
					break;
				case 84:
					final ArrayList<UserEntry> entries = reader.getList(UserEntry.class, "f");
					// The list is cached in GameConfig before rebuilding, because loadFriends
					// reads game friends from there.
					GameConfig.getInstance().users = entries;
					loadFriends();
					break;
				case 81:
				case 82:
					loadFriends();
					break;
				case 83:
					// Results are shown in search mode, which swaps the search icon for the cancel
					// icon.
					final ArrayList<BoardItem> data = GameRepository.parseBoardItems(reader);
					showFriendList(data, true);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			showConnectionError(code);
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getDividerDrawable(int position, RecyclerView parent) {
		// Rows of type -1 or 0, and the row just before a type 0 row, get a transparent divider;
		// every other row gets the ranking separator. The count check keeps the last row from
		// looking past the end.
		if (parent.getAdapter().getItemViewType(position) == -1) {
			return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
		}
		if (parent.getAdapter().getItemViewType(position) == 0) {
			return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
		}
		if (position + 1 < parent.getAdapter().getItemCount() && parent.getAdapter().getItemViewType(position + 1) == 0) {
			return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
		}

		return ContextCompat.getDrawable(getActivity(), R.drawable.separator_ranking);
	}

	public final void showConnectionError(int code) {
		// Codes 61 and 62 skip the rebuild; every other code rebuilds from cached data. The toast
		// needs an attached activity.
		if (!(code == 61 || code == 62)) {
			loadFriends();
		}
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			Toast.makeText(activity, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
		}
	}

	public final void showFriendList(ArrayList<BoardItem> data, boolean searchMode) {
		// Empty data picks flipper child 1 for the plain list and 2 for a search with no match;
		// the adapter keeps its old items but stays hidden.
		if (data.size() == 0) { //No values
			if (!searchMode) {
				((ViewFlipper) rootView.findViewById(R.id.friends_viewflipper)).setDisplayedChild(1);
			} else {
				((ViewFlipper) rootView.findViewById(R.id.friends_viewflipper)).setDisplayedChild(2);
			}
		} else {
			// The adapter is made once per view; later calls only swap its items.
			if (adapter == null) {
				adapter = new GameListAdapter(data, this);
				recyclerView.setAdapter(adapter);
			} else {
				adapter.setItems(data);
			}
			((ViewFlipper) rootView.findViewById(R.id.friends_viewflipper)).setDisplayedChild(3);
		}
		if (searchMode) {
			rootView.findViewById(R.id.friends_search_imageview).setVisibility(View.GONE);
			rootView.findViewById(R.id.friends_cancel_imageview).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.friends_search_imageview).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.friends_cancel_imageview).setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_friends, container, false);

		rootView.findViewById(R.id.friends_search_imageview).setOnClickListener(new GameClickListener(this, 3));
		rootView.findViewById(R.id.friends_cancel_imageview).setOnClickListener(new BoardClickListener(this, 3));

		recyclerView = rootView.findViewById(R.id.friends_recyclerview);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		final DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(getActivity());
		// The divider decoration asks this fragment for drawables through getDividerDrawable.
		builder.drawableProvider = this;
		recyclerView.addItemDecoration(new DividerItemDecoration(builder));

		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Detaching the adapter and clearing rootView makes later loadFriends calls return early
		// instead of touching the old view.
		recyclerView.setAdapter(null);
		recyclerView = null;
		rootView = null;
		adapter = null;
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cached data is shown first so the screen is filled while the request runs.
		loadFriends();
		// The game friend list comes back as reply 84, which stores it and rebuilds again.
		HttpClient.send(new Payload(64), this, null);
	}

	public void loadFriends() {
		// Does nothing before the view is created or after it is destroyed.
		if (rootView == null)
			return;
		final ArrayList<BoardItem> data = new ArrayList<>();
		final List<UserEntry> gameFriends = GameConfig.getInstance().users;
		final ChatDatabase chatDatabase = ChatDatabase.getInstance(getActivity());
		List<UserEntry> chatFriends = new ArrayList<>();
		try {
			chatDatabase.open();
			final ArrayList<UserEntry> friends = new ArrayList<>();
			// Game friends come first; a null cache adds none.
			if (gameFriends != null) {
				friends.addAll(gameFriends);
			}
			final Gson parser = new Gson();
			// Only rows with IS_FRIEND equal to 1 are read; DATA holds the user as JSON and
			// IS_ACTIVE sets the entry's ready flag.
			final Cursor cursor = chatDatabase.database.query("FRIENDS", null, "IS_FRIEND=?", new String[]{"1"}, null, null, null);
			try {
			if (cursor.moveToFirst()) {
				do {
					final int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
					// Stored friends already present in the game friend list are not added again
					UserEntry existing = null;
					// Matching checks the game list only, not rows already added from the
					// database.
					if (gameFriends != null) {
						for (UserEntry entry : gameFriends) {
							if (entry.getUser().getUserId() == userId) {
								existing = entry;
								break;
							}
						}
					}
					if (existing == null) {
						final UserEntry entry = new UserEntry();
						entry.setUser(parser.fromJson(cursor.getString(cursor.getColumnIndex("DATA")), UserInfo.class));
						entry.ready = cursor.getInt(cursor.getColumnIndex("IS_ACTIVE")) == 1;
						friends.add(entry);
					}
				} while (cursor.moveToNext());
			}
			} finally {
				// The cursor is closed even when reading or parsing a row throws.
				cursor.close();
			}
			// Sorts by UserEntry's own ordering before publishing; if anything above threw,
			// chatFriends stays empty and the empty screen is shown.
			Collections.sort(friends);
			chatFriends = friends;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed on every path once open was attempted.
			chatDatabase.close();
		}

		if (gameFriends != null) {
			rootView.findViewById(R.id.friends_fblogin_linearlayout).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.friends_fblogin_linearlayout).setVisibility(View.GONE);
		}

		for (UserEntry player : chatFriends) {
			// Each friend becomes a row of view type 10.
			data.add(new BoardItem(10, player));
		}
		showFriendList(data, false);
	}
}
