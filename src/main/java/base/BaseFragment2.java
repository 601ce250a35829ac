package base;

import androidx.fragment.app.Fragment;

import app.data.payload.PayloadReader;
import app.ui.base.LoadingDialogActivity;
import app.util.GameUtils;

import java.util.Map;

/**
 * Fragment that sends server requests: the loading dialog and the common reply handling are the
 * host activity's.
 */
public abstract class BaseFragment2 extends Fragment implements BaseActivity {

    @Override
    public void showLoading(int msgRes) {
        ((LoadingDialogActivity) getActivity()).showLoading(msgRes);
    }

    @Override
    public void onServerResponse(PayloadReader reader, Map<String, Object> localData, int action) {
        LoadingDialogActivity host = (LoadingDialogActivity) getActivity();
        host.dismissDialog();
        try {
            GameUtils.handleGameAction(host, reader, localData, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
