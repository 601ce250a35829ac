/*
 * Holds one quiz question: its index and total, the question text, four answers, the
 * correct-answer index and an explanation. It is built either from a Gson map, through the map
 * constructor or loadFromMap, or from a Parcel through CREATOR. Setters can then change it before
 * writeToParcel writes it out.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class Question implements MapLoadable, Parcelable {
    @SerializedName(value = "i")
    private int index;
    @SerializedName(value = "t")
    private int total;
    @SerializedName(value = "q")
    private String questionText;
    @SerializedName(value = "e")
    private String explanation;
    @SerializedName(value = "a1")
    private String answer1;
    @SerializedName(value = "a2")
    private String answer2;
    @SerializedName(value = "a3")
    private String answer3;
    @SerializedName(value = "a4")
    private String answer4;
    @SerializedName(value = "c")
    private int correctIndex;

    public Question() {
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // The map must be non-null and carry numeric i, t and c. String keys that are absent leave
        // null fields.
        index = (int) ((Double) hashMap.get("i")).doubleValue();
        total = (int) ((Double) hashMap.get("t")).doubleValue();
        questionText = (String) hashMap.get("q");
        answer1 = (String) hashMap.get("a1");
        answer2 = (String) hashMap.get("a2");
        answer3 = (String) hashMap.get("a3");
        answer4 = (String) hashMap.get("a4");
        correctIndex = (int) ((Double) hashMap.get("c")).doubleValue();
        explanation = (String) hashMap.get("e");
    }

    public final String getAnswer1() {
        return answer1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getAnswer2() {
        return answer2;
    }

    public final String getAnswer3() {
        return answer3;
    }

    public final String getAnswer4() {
        return answer4;
    }

    public final int getCorrectIndex() {
        return correctIndex;
    }

    public final String getExplanation() {
        return explanation;
    }

    public final String getQuestionText() {
        return questionText;
    }

    public final int getIndex() {
        return index;
    }

    public final int getTotal() {
        return total;
    }

    public final void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public final void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public final void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public final void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    /**
     * No general setter exists for correctIndex, so this is the only way to change it after
     * loading, and it always stores 1.
     */
    public final void markCorrect() {
        correctIndex = 1;
    }

    public final void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    /**
     * The Parcel constructor must follow this order exactly, since Parcel values carry no names:
     * index, total, questionText, answer1 to answer4, correctIndex, explanation.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(total);
        dest.writeString(questionText);
        dest.writeString(answer1);
        dest.writeString(answer2);
        dest.writeString(answer3);
        dest.writeString(answer4);
        dest.writeInt(correctIndex);
        dest.writeString(explanation);
    }

    /**
     * RoundInfo uses this for its nested q map. A null map throws NullPointerException inside
     * loadFromMap.
     */
    public Question(LinkedTreeMap<String, Object> hashMap) {
        loadFromMap(hashMap);
    }

    /**
     * Lets Android rebuild a Question from a Parcel or allocate arrays of them, as Parcelable
     * requires of a public static CREATOR field.
     */
    public static final Creator<Question> CREATOR = new Creator() {
        @Override
        public final Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public final Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes.
     */
    public Question(Parcel parcel) {
        index = parcel.readInt();
        total = parcel.readInt();
        questionText = parcel.readString();
        answer1 = parcel.readString();
        answer2 = parcel.readString();
        answer3 = parcel.readString();
        answer4 = parcel.readString();
        correctIndex = parcel.readInt();
        explanation = parcel.readString();
    }
}
