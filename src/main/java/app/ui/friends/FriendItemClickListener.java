/*
 * Opens a player dialog for the tapped row of the invite board's list and passes the fragment to
 * the dialog.
 */
package app.ui.friends;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.player.PlayerDialog;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import java.util.ArrayList;

public final class FriendItemClickListener implements AdapterView.OnItemClickListener {

    public final FriendsInviteBoardFragment fragment;

    public final ArrayList friends;

    public FriendItemClickListener(FriendsInviteBoardFragment friendsFragment, ArrayList arrayList) {
        this.fragment = friendsFragment;
        this.friends = arrayList;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FriendsInviteBoardFragment friendsFragment = this.fragment;
        ArrayList arrayList = this.friends;
        // The position indexes the list given at construction, so it must be the same list the
        // adapter shows; a shorter list makes get throw.
        new PlayerDialog(friendsFragment.getActivity(), (UserInfo) arrayList.get(position), 6, friendsFragment, null).show();
    }
}
