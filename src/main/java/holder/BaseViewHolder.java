package holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import butterknife.ButterKnife;

/**
 * Base of the list rows: binds the @BindView fields through the row's _ViewBinding class.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(Object data, BaseActivity host);

    public Context getContext() {
        return itemView.getContext();
    }
}
