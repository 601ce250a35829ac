/*
 * Fills one list row for a question the user wrote and wires its delete, edit and rating-detail
 * buttons. bind reads a MyQuestionItem and derives almost everything from its status: a negative
 * status shows a reason, the status picks the icon and its color, and it decides which buttons
 * appear, with the detail button also gated on the item having ratings. All three button listeners
 * route to handleActionClick, which dispatches on the clicked view's id and uses one lastClickTime
 * to drop repeat taps within 300 ms. The holder's context must be an Activity, because the detail
 * and edit paths cast it.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.k.m;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.ui.managequestions.ManageQuestionEditorActivity;

import com.quizgame.android.core.data.model.MyQuestionItem;
import com.quizgame.android.core.data.request.RequestParams;
import com.quizgame.android.core.net.navigation.NavigationHost;
import com.quizgame.android.core.net.request.RankingRequest;
import com.quizgame.android.core.net.request.question.DeleteQuestionRequest;
import com.quizgame.android.core.ui.common.adapter.holder.RecyclerItemViewHolder;
import com.quizgame.android.core.util.DialogDismissListener;
import com.quizgame.android.core.util.LeagueDialogs;

import java.util.HashMap;

public class MyQuestionViewHolder extends RecyclerItemViewHolder {

    public ImageView statusImageView;
    public ImageView catImageView;
    public TextView catTextView;
    public TextView questionTextView;
    public TextView answerTextView;
    public TextView upvotesTextView;
    public TextView downvotesTextView;
    public TextView reasonTextView;
    public Button deleteButton;
    public Button editButton;
    public Button detailButton;

    /**
     * Time of the last accepted button click, in elapsedRealtime milliseconds. All three buttons
     * share it, and it survives rebinds, since a recycled holder keeps its fields while its
     * listeners are replaced. It starts at 0, and elapsedRealtime counts from boot, so the first
     * click normally passes.
     */
    public long lastClickTime;

    public MyQuestionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        MyQuestionItem myQuestionItem = (MyQuestionItem) item;

        Context context = getContext();

        Question question = myQuestionItem.getQuestion();

        // One index derived from the question type is used for the category icon, label and text
        // color below, which keeps the three in step.
        int catPos = z.f(question.getType());
        // Categoria
        catImageView.setImageDrawable(z.g(context, catPos));
        catTextView.setText(z.d(context, catPos));
        catTextView.setTextColor(z.a(context, catPos, R.color.medium2_grey));
        // Pregunta
        questionTextView.setText(question.getText());
        // Respuesta Correcta
        answerTextView.setText(question.getAnswer1());
        // Votos a favor
        upvotesTextView.setText(String.valueOf(myQuestionItem.getUpvotes()));
        // Votos en contra
        downvotesTextView.setText(String.valueOf(myQuestionItem.getDownvotes()));
        // Motivo del estado
        String statusDesc;
        // Codes -1 to -6 each get their own reason string. Any other status, including a negative
        // one below -6, gets an empty string.
        switch (myQuestionItem.getStatus()) {
            case -1:
                statusDesc = context.getString(R.string.myquestion_status_downvote);
                break;
            case -2:
                statusDesc = context.getString(R.string.myquestion_status_toospecific);
                break;
            case -3:
                statusDesc = context.getString(R.string.myquestion_status_repeat);
                break;
            case -4:
                statusDesc = context.getString(R.string.myquestion_status_outofcontext);
                break;
            case -5:
                statusDesc = context.getString(R.string.myquestion_status_ambiguous);
                break;
            case -6:
                statusDesc = context.getString(R.string.myquestion_status_time);
                break;
            default:
                statusDesc = "";
        }
        reasonTextView.setText(statusDesc);
        // Visibility depends only on the sign, not on the switch above. A status of -7 shows the
        // reason view with empty text, while 0 or any positive status hides it.
        int visible = myQuestionItem.getStatus() < 0 ? View.VISIBLE : View.GONE;
        reasonTextView.setVisibility(visible);
        // Estado / imagen estado
        Drawable drawable;
        int color;
        // -1 gets the close icon in dark red, and 1 and 2 get the check icon in dark green. Every
        // other value, including 0, -2 to -6 and anything above 2, falls to the schedule icon in
        // yellow. For example, status -3 shows the repeat reason next to the schedule icon.
        switch (myQuestionItem.getStatus()) {
            case -1:
                drawable = b.h.f.a_2.c(context, R.drawable.ic_close_black_48dp);
                color = b.h.f.a_2.a(context, R.color.redDark);
                break;
            case 1:
            case 2:
                drawable = b.h.f.a_2.c(context, R.drawable.ic_check_black_36dp);
                color = b.h.f.a_2.a(context, R.color.greenDark);
                break;
            default:
                drawable = b.h.f.a_2.c(context, R.drawable.ic_schedule_black_36dp);
                color = b.h.f.a_2.a(context, R.color.yellow_crown);
                break;
        }
        // mutate() gives this drawable its own state, apart from other drawables loaded from the
        // same resource, so whatever is set on it with color next stays on this row's icon.
        drawable = a.a.a.a.a_2.d(drawable).mutate();
        a.a.a.a.a_2.b(drawable, color);
        statusImageView.setImageDrawable(drawable);
        // OnClickListener de los botones
        deleteButton.setOnClickListener(view -> handleActionClick(view, myQuestionItem, navigationHost));
        editButton.setOnClickListener(view -> handleActionClick(view, myQuestionItem, navigationHost));
        detailButton.setOnClickListener(view -> handleActionClick(view, myQuestionItem, navigationHost));
        // Visibilidad de los botones según el estado
        if (myQuestionItem.getStatus() > 0) {
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
        } else if (myQuestionItem.getStatus() < 0) {
            deleteButton.setVisibility(View.GONE);
            detailButton.setVisibility(View.VISIBLE);
            if (myQuestionItem.getStatus() < -1) {
                // El botón "Editar" sólo se muestra si fue rechazada por votos negativos
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        } else {
            detailButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
        // Sin valoraciones no se puede ver el detalle
        HashMap<String, Integer> ratings = myQuestionItem.getRatings();
        // This runs after the status rules and overrides them: a null or empty ratings map hides
        // detail in every status. So the detail case of handleActionClick is reachable from the UI
        // only with a non-empty map.
        if (ratings == null || ratings.isEmpty()) {
            detailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap from any of the three row buttons, told apart by view id, for the item
     * captured at bind time. With lastClickTime at 10000, a tap at 10250 is dropped, while one at
     * 10300 is taken and becomes the new lastClickTime.
     */
    public final void handleActionClick(View view, MyQuestionItem myQuestionItem,
                                        NavigationHost navigationHost) {
        // Prevent double click
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Context context = getContext();
        switch (view.getId()) {
            // Each two-letter key of the ratings map fills its own text view of the inflated popup
            // through LeagueDialogs.ratingText. The OK button gets a DialogDismissListener that
            // holds this dialog.
            case R.id.row_myquestion_detail_button:
                Activity activity = (Activity) getContext();
                HashMap<String, Integer> qdMap = myQuestionItem.getRatings();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so layout attributes that depend on a parent are not
                // applied to the popup root.
                View popupView = inflater.inflate(R.layout.dialog_myquestion_rating_detail, null);
                m.a_2 builder = new m.a_2(activity);
                builder.a(popupView);
                m dialog = builder.a();
                TextView grammarText = popupView.findViewById(R.id.row_myquestion_negativerating_grammar_textview);
                TextView toospecificText = popupView.findViewById(R.id.row_myquestion_negativerating_toospecific_textview);
                TextView wrongregionText = popupView.findViewById(R.id.row_myquestion_negativerating_wrongregion_textview);
                TextView wrongcategoryText = popupView.findViewById(R.id.row_myquestion_negativerating_wrongcategory_textview);
                TextView outofcontextText = popupView.findViewById(R.id.row_myquestion_negativerating_outofcontext_textview);
                TextView otherText = popupView.findViewById(R.id.row_myquestion_negativerating_other_textview);
                grammarText.setText(LeagueDialogs.ratingText(qdMap.get("gr")));
                toospecificText.setText(LeagueDialogs.ratingText(qdMap.get("sp")));
                wrongregionText.setText(LeagueDialogs.ratingText(qdMap.get("re")));
                wrongcategoryText.setText(LeagueDialogs.ratingText(qdMap.get("ca")));
                outofcontextText.setText(LeagueDialogs.ratingText(qdMap.get("ou")));
                otherText.setText(LeagueDialogs.ratingText(qdMap.get("ot")));
                popupView.findViewById(R.id.dialog_ok_button).setOnClickListener(new DialogDismissListener(dialog));
                dialog.setCancelable(true);
                dialog.show();
                break;
            case R.id.row_myquestion_edit_button:
                // Editar pregunta
                ManageQuestionEditorActivity.startEditorForResult((Activity) getContext(), myQuestionItem.getQuestion(),
                        myQuestionItem.getLang(), myQuestionItem.getRegion(), 100);
                break;
            // The network work sits inside the lambda given to showConfirmDialog, so this tap only
            // opens the dialog. The lambda puts the question id under key "i", shows progress with
            // enviandoDatos, and then sends through navigationHost. Because progress is shown
            // first, it is already visible when the request starts.
            case R.id.row_myquestion_delete_button:
                // Eliminar pregunta
                LeagueDialogs.showConfirmDialog(context, context.getString(R.string.delete_question),
                        context.getString(R.string.delete_question_info), context.getString(R.string.delete), view1 -> {
                            RankingRequest request = new DeleteQuestionRequest();
                            int questionId = myQuestionItem.getQuestion().getQuestionId();
                            RequestParams params = new RequestParams(46);
                            params.put("i", questionId);
                            navigationHost.showProgress(R.string.enviandoDatos);
                            request.send(params, navigationHost, null);
                        });
                break;
        }
    }

}
