/*
 * Builds one row per friend on the invite board, showing the avatar and the name. Two extra
 * sections of the shared friend row are always hidden here. Rows are read from the friends field,
 * which getCount also reads, so both stay in step when that list is replaced.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsInviteBoardActivity;

import java.util.ArrayList;

import app.click2.AppUtils;

public final class FriendsInviteAdapter extends ArrayAdapter<UserInfo> {
    public ArrayList<UserInfo> friends;

    public FriendsInviteAdapter(FriendsInviteBoardActivity friendsInviteBoardActivity, ArrayList<UserInfo> arrayList) {
        super(friendsInviteBoardActivity, R.layout.row_friend, arrayList);
        this.friends = arrayList;
    }

    public final int getCount() {
        ArrayList<UserInfo> arrayList = this.friends;
        // A null friends list gives zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Nullable
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Any exception thrown while binding a row is caught, its stack trace is printed, and null
        // is returned in place of the row.
        try {
            UserInfo userInfo = this.friends.get(i);
            if (view == null) {
                // The row is inflated only when no recycled view is given. A recycled row keeps
                // its earlier children and just has its content overwritten below.
                view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.row_friend, viewGroup, false);
            }
            ImageView imageAvatar = view.findViewById(R.id.row_friend_avatar_imageview);
            AppUtils.loadUserAvatar(getContext(), userInfo, imageAvatar, getContext());
            TextView textNombre = view.findViewById(R.id.row_friend_name_textview);
            textNombre.setText(userInfo.getName());
            // Both sections are hidden on every bind, not only on inflation, so a recycled row can
            // never show them.
            view.findViewById(R.id.row_friend_fbname_linearlayout).setVisibility(View.GONE);
            view.findViewById(R.id.row_friend_inactive_textview).setVisibility(View.GONE);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
