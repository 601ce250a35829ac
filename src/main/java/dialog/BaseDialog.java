package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog that handles the clicks of its own buttons; root is the inflated content view.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public View root;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        root = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(root);
    }
}
