/*
 * Handles clicks for seven targets picked by caso: refusing a waiting league, sharing a won board
 * game through the Facebook share dialog, launching the profile image picker, opening the
 * instructions from the main board, refreshing an image selection in a list, forwarding to the
 * question editor, and by default opening a feedback email. Most cases only cast object1 and make
 * one call, so object1 must match the type its case expects.
 */
package app.settings.listeners;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.LeagueWaitingActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.SelectImageViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;
import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionEditorActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import app.click2.AppUtils;
import app.data.payload.Payload;
import app.ui.dialog.CongratsDialog;
import app.ui.dialog.ProfileSettingsDialog;
import network.HttpClient;
import com.facebook.share.widget.ShareDialog;

public final class ShareClickListener implements View.OnClickListener {
    /** caso enviar respuesta de liga en espera */
    private static final int CASE_REFUSE_CHALLENGE = 0;
    /** marcador caso open Fb dialog */
    private static final int CASE_SHARE_FB_GO_TO_PROFILE = 1;
    /** caso seleccionar imagen de perfil */
    private static final int CASE_OPEN_GALLERY = 2;
    /** caso boton de tablero */
    private static final int CASE_INSTRUCTIONS = 3;
    /** caso seleccion de imagen en la lista */
    private static final int CASE_ASK_GALLERY_PERMISSION = 4;
    /** editar pregunta */
    private static final int CASE_EDIT_QUESTION = 5;
    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final Object object1;

    public ShareClickListener(Object object1, int caso) {
        this.caso = caso;
        this.object1 = object1;
    }

    @Override
    public final void onClick(View view) {
        switch (caso) {
            case CASE_REFUSE_CHALLENGE: {
                LeagueWaitingActivity activity = (LeagueWaitingActivity) object1;
                int leagueId = activity.league.getId();
                // Payload type 94 carries only the waiting league's id, under key "i".
                Payload payload = new Payload(94);
                payload.putMetadata(leagueId, "i");
                activity.showLoading(R.string.enviandoDatos);
                HttpClient.send(payload, activity, null);
                break;
            }
            case CASE_SHARE_FB_GO_TO_PROFILE: {
                CongratsDialog dialog = (CongratsDialog) object1;
                // When ShareDialog.canShow is false, nothing is built and the click does
                // nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    GameBoardActivity activity = dialog.activity;
                    // lista de jugadores: "a, b y c"
                    StringBuilder builder = new StringBuilder();
                    // The loop adds the first name as it is, puts a comma before each middle name
                    // and the localized "and" before the last one. So two names give "A and B",
                    // and a single name is added alone.
                    for (int i = 0; i < activity.opponentInfos.size(); i++) {
                        BoardPlayerInfo info = activity.opponentInfos.get(i);
                        if (i > 0) {
                            if (i < activity.opponentInfos.size() - 1) {
                                builder.append(", ");
                            } else {
                                builder.append(" ");
                                builder.append(activity.getString(R.string.and));
                                builder.append(" ");
                            }
                        }
                        builder.append(info.getUser().getName());
                    }
                    // The joined names fill the congratsBoard string, which becomes the quote on
                    // the shared link.
                    String text = activity.getString(R.string.congratsBoard, builder.toString());
                    ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
                    // The shared link points at the app's store page, and the hashtag text is read
                    // from resources.
                    contentBuilder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dratafen.android.leagueofquiz"));
                    contentBuilder.setQuote(text);
                    ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
                    hashtagBuilder.setHashtag(dialog.activity.getString(R.string.hashtag1));
                    contentBuilder.setShareHashtag(hashtagBuilder.build());
                    ShareLinkContent content = contentBuilder.build();
                    // The share dialog is shown with the congratulations dialog's board activity
                    // as its host.
                    ShareDialog.show(dialog.activity, content);
                }
                break;
            }
            case CASE_OPEN_GALLERY: {
                ProfileSettingsDialog dialog = (ProfileSettingsDialog) object1;
                // The image picker starts with the dialog's activity, level and nickname.
                SelectImageProfileActivity.launch(dialog.activity, dialog.level, dialog.nickname);
                break;
            }
            case CASE_INSTRUCTIONS: {
                MainGameBoardButton button = (MainGameBoardButton) object1;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - button.lastClickTime >= 300L) {
                    button.lastClickTime = SystemClock.elapsedRealtime();
                    ((MainActivity) button.getContext()).openInstructions();
                }
                break;
            }
            case CASE_ASK_GALLERY_PERMISSION:
                // A static helper on the view holder does the work, and the click view is not
                // passed on.
                SelectImageViewHolder.refreshSelection((SelectImageViewHolder) object1);
                break;
            case CASE_EDIT_QUESTION:
                ((ManageQuestionEditorActivity) object1).onClickView(view);
                break;
            default:
                // The default case needs object1 to be an Activity and opens a feedback email,
                // with empty strings for the last two arguments.
                AppUtils.sendFeedbackEmail((Activity) object1, "support@quiz.example", "", "");
                break;
        }
    }
}
