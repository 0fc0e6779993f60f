package net.prirenia.russiancities;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Субъект (регион) из таблицы Subject с его городами и их миниатюрами, по одному индексу.
 */
public class Subject {
    private final int subjectID;
    private final String subjectName;
    public final ArrayList<City> children = new ArrayList<>();
    public final ArrayList<Drawable> childrenDrawable = new ArrayList<>();

    public Subject(int subjectID, String subjectName) {
        this.subjectID = subjectID;
        this.subjectName = subjectName;
    }

    public int getSubjectID() {
        return subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
