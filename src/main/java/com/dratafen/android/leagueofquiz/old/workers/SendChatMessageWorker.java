package com.dratafen.android.leagueofquiz.old.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.data.payload.PayloadReader;
import app.network.ServerApi;

/**
 * Reenvía en segundo plano un mensaje de chat que no se pudo enviar (ChatMessageHandler).
 */
public class SendChatMessageWorker extends Worker {

    public SendChatMessageWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // Otro usuario ha iniciado sesión desde que se puso en cola: el mensaje ya no es suyo.
        if (AppPreferences.getInstance().getUserId() != data.getInt("originalUserId", 0))
            return Result.success();
        PayloadReader reader = ServerApi.executeSync(data.getString("chatId"), data.getString("message"), data.getString("messageId"));
        return reader != null && reader.getAction() == 1 ? Result.success() : Result.retry();
    }
}
