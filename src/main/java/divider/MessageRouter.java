package divider;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageRouter {

    private MessageRouter() {
    }

    /** Supplies the divider drawn under each row; null draws none. */
    public interface FriendsActionListener {
        Drawable getDividerDrawable(int position, RecyclerView parent);
    }
}
