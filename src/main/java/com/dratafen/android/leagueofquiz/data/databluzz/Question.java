/*
 * Represents one multiple-choice question with four answer texts, the index of the correct one and
 * an explanation. It can be built empty and filled by setters, built from a string-keyed map
 * through the constructor that delegates to a(), or rebuilt from a Parcel by CREATOR.
 * writeToParcel and the Parcel constructor must list the nine fields in the same order.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import d.b.a.a.f.g.a_2;
import d.e.d.b0.c_2;
import d.e.d.c0.r;

public class Question implements a_2, Parcelable {

    @c_2("i")
    public int questionId;
    @c_2("t")
    public int type;
    @c_2("q")
    public String text;
    @c_2("a1")
    public String answer1;
    @c_2("a2")
    public String answer2;
    @c_2("a3")
    public String answer3;
    @c_2("a4")
    public String answer4;
    /**
     * Stored exactly as received; this class never compares it with the answer fields, so its
     * range depends on whoever supplies the data.
     */
    @c_2("c")
    public int correctIndex;
    @c_2("e")
    public String explanation;

    public Question() {
    }

    public Question(Parcel in) {
        this.questionId = in.readInt();
        this.type = in.readInt();
        this.text = in.readString();
        this.answer1 = in.readString();
        this.answer2 = in.readString();
        this.answer3 = in.readString();
        this.answer4 = in.readString();
        this.correctIndex = in.readInt();
        this.explanation = in.readString();
    }

    /**
     * Delegates to a(), so the same key mapping and the same failures on bad numeric values apply;
     * a null map throws at the first get, because a() does not test for it.
     */
    public Question(r<String, Object> data) {
        a(data);
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public void setCorrectIndex(int correctIndex) {
        this.correctIndex = correctIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public int getCorrectIndex() {
        return correctIndex;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getText() {
        return text;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getType() {
        return type;
    }

    @Override
    public void a(r<String, Object> data) {
        // The keys match the field annotations. Numeric values are read as Double and truncated to
        // int, while text values are cast unchecked, so a null stays null in its field.
        questionId = ((Double) data.get("i")).intValue();
        type = ((Double) data.get("t")).intValue();
        text = (String) data.get("q");
        answer1 = (String) data.get("a1");
        answer2 = (String) data.get("a2");
        answer3 = (String) data.get("a3");
        answer4 = (String) data.get("a4");
        correctIndex = ((Double) data.get("c")).intValue();
        explanation = (String) data.get("e");
    }

    /**
     * Android uses this creator to rebuild a Question on the receiving side of a Parcel, for
     * example when one travels in an Intent or Bundle; newArray serves typed arrays.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, type, text, answers 1 to 4, correctIndex,
        // explanation.
        dest.writeInt(this.questionId);
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeString(this.answer1);
        dest.writeString(this.answer2);
        dest.writeString(this.answer3);
        dest.writeString(this.answer4);
        dest.writeInt(this.correctIndex);
        dest.writeString(this.explanation);
    }
}
