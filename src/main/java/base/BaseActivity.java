package base;

import android.app.Activity;

import app.data.payload.PayloadReader;

import java.util.Map;

/**
 * Host of a server request: the screen (or fragment) that sent it and receives the reply.
 */
public interface BaseActivity {

    Activity getActivity();

    void showLoading(int msgRes);

    /**
     * Reply of the server. action is the action of the request that was sent; localData is the map
     * given to HttpClient.send together with the request.
     */
    void onServerResponse(PayloadReader reader, Map<String, Object> localData, int action) throws Exception;
}
