/*
 * Shows the players already invited to a board in a ListView, with an empty screen when there are
 * none. onCreateView fills the list from the hosting activity's invitedPlayers, and
 * updateBoardList refreshes it later while the view exists. Server replies raise an error toast on
 * actions 0 and 2 or on failure, and on actions 81 and 82 ask the activity's FriendsFragment to
 * rebuild its list. Tapping a row opens the player dialog through FriendItemClickListener.
 */
package app.ui.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.settings.listeners.ReportClickListener;

import app.adapter.FriendsInviteAdapter;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity;

import base.BaseFragment2;

import java.util.ArrayList;
import java.util.Map;

import app.data.payload.PayloadReader;

public class FriendsInviteBoardFragment extends BaseFragment2 {
    public static final int INITIAL_CODE = 0;

    public FriendsInviteAdapter adapter;

    public View rootView;

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> map, int code) {
        try {
            super.onServerResponse(payloadReader, map, code);
            int action = payloadReader.getAction();
            // Actions 0 and 2 are treated as errors; of the other actions only 81 and 82 need
            // follow-up.
            if (action != 0 && action != 2) {
                if ((action == 81 || action == 82) && getActivity() != null) {
                    // The friend list fragment may not be present, so a null result is skipped.
                    FriendsFragment friendsFragment = ((FriendsInviteBoardActivity) getActivity()).findFragment(1, FriendsFragment.class);
                    if (friendsFragment != null) {
                        friendsFragment.loadFriends();
                    }
                }
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }

    public final void updateBoardList(ArrayList<UserInfo> friendArrayList) {
        // Returns before the view exists or after it is destroyed.
        if (this.rootView == null) {
            return;
        }
        // A null or empty list shows flipper child 0 and leaves any existing adapter data hidden.
        if (friendArrayList == null || friendArrayList.size() == 0) {
            ((ViewFlipper) this.rootView.findViewById(R.id.friends_multiboard_viewflipper)).setDisplayedChild(0);
            return;
        }
        FriendsInviteAdapter friendsInviteAdapter = this.adapter;
        // The first non-empty list creates the adapter and click listener. Later calls replace
        // the adapter's list and give the click listener the same list.
        if (friendsInviteAdapter == null) {
            ListView listView = (ListView) this.rootView.findViewById(R.id.friends_multiboard_listview);
            listView.setOnItemClickListener(new FriendItemClickListener(this, friendArrayList));
            FriendsInviteAdapter friendsInviteAdapter2 = new FriendsInviteAdapter((FriendsInviteBoardActivity) getActivity(), friendArrayList);
            this.adapter = friendsInviteAdapter2;
            listView.setAdapter(friendsInviteAdapter2);
            ((ViewFlipper) this.rootView.findViewById(R.id.friends_multiboard_viewflipper)).setDisplayedChild(1);
            return;
        }
        // The adapter and listener hold the caller's list object itself, so both index the same
        // rows.
        friendsInviteAdapter.friends = friendArrayList;
        ((ListView) this.rootView.findViewById(R.id.friends_multiboard_listview)).setOnItemClickListener(new FriendItemClickListener(this, friendArrayList));
        friendsInviteAdapter.notifyDataSetChanged();
        ((ViewFlipper) this.rootView.findViewById(R.id.friends_multiboard_viewflipper)).setDisplayedChild(1);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_friends_multi_board, viewGroup, false);
        this.rootView = inflate;
        inflate.findViewById(R.id.friends_multiboard_inv_button).setOnClickListener(new ReportClickListener(this, 2));
        // Runs after rootView is set, since updateBoardList returns early without it.
        updateBoardList(((FriendsInviteBoardActivity) getActivity()).invitedPlayers);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing these makes updateBoardList a no-op and forces a new adapter with the next
        // view.
        this.rootView = null;
        this.adapter = null;
        super.onDestroyView();
    }
}
