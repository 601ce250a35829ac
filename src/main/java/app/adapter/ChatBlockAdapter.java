/*
 * Renders a list of users as rows that each show the user's name and avatar, for both the closed
 * and the drop-down form of the list. Rows are read from the public users field, not the
 * superclass storage, so getCount and bindView both go through it, and assigning a new list there
 * changes what is shown.
 */
package app.adapter;

import app.click2.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import java.util.ArrayList;

public final class ChatBlockAdapter extends ArrayAdapter<UserInfo> {
    public ArrayList<UserInfo> users;

    public ChatBlockAdapter(Context context, ArrayList arrayList) {
        // The id is passed where ArrayAdapter expects a layout, but both view methods are
        // overridden to use bindView, which inflates row_block itself.
        super(context, R.id.chatblock_listview, arrayList);
        this.users = arrayList;
    }

    public final View bindView(int i, View view, ViewGroup viewGroup) {
        // The position is looked up in users, and getCount bounds it to that list's size.
        UserInfo userInfo = this.users.get(i);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_block, viewGroup, false);
        }

        TextView textNombre = view.findViewById(R.id.row_block_name_textview);
        ImageView avatarImageView = view.findViewById(R.id.row_block_avatar_imageview);
        textNombre.setText(userInfo.getName());
        AppUtils.loadUserAvatar(getContext(), userInfo, avatarImageView, getContext());
        return view;
    }

    public int getCount() {
        ArrayList<UserInfo> arrayList = this.users;
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }

    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }
}
