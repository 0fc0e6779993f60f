/*
 * Feeds an ExpandableListView with one group row per Subject and one child row per City of that
 * subject. The City comes from the subject's children list and its image from the childrenDrawable
 * list at the same child index. Rows are inflated only when no recycled view is offered and are
 * filled again on every call. Each child row keeps its city id in the name TextView's hint, and
 * the list's click handler reads it back to find which city was tapped.
 */
package net.prirenia.russiancities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Group data, one entry per group position; each Subject's children and childrenDrawable are
     * read with the same childPosition, so both lists are expected to line up index by index.
     */
    private final ArrayList<Subject> subjects;

    public MyExpandableListAdapter(Activity act, ArrayList<Subject> subjects) {
        activity = act;
        this.subjects = subjects;
        inflater = act.getLayoutInflater();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return subjects.get(groupPosition).children.get(childPosition);
    }

    public Object getChildDrawable(int groupPosition, int childPosition) {
        return subjects.get(groupPosition).childrenDrawable.get(childPosition);
    }

    /**
     * Every child and group id is 0, which matches hasStableIds returning false; rows are told
     * apart by position only.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        City city = (City) getChild(groupPosition, childPosition);
        // A recycled row still shows the previous city, so each field below is set again on every
        // call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listrow_details, null);
        TextView cityName = convertView
                .findViewById(R.id.cityNameInListRowDetailsTextView);
        cityName.setText(city.getCityName());
        // The hint carries the city id as text, for example id 12 becomes "12"; Tab1's child click
        // listener reads this hint and passes it on as the c_id extra.
        cityName.setHint(String.valueOf(city.getId()));
        Drawable d = (Drawable)getChildDrawable(groupPosition, childPosition);
        ImageView image=convertView.findViewById(R.id.cityImageInListRowDetailsImageView);
        image.setImageDrawable(d);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return subjects.get(groupPosition).children.size();
    }

    public Object getGroup(int groupPosition) {
        return subjects.get(groupPosition);
    }

    public int getGroupCount() {
        return subjects.size();
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listrow_group, null);
        // The root of listrow_group is cast straight to CheckedTextView, so that layout must be a
        // CheckedTextView at its root; its checked state follows isExpanded, so an open group
        // shows as checked.
        Subject subject = (Subject) getGroup(groupPosition);
        ((CheckedTextView) convertView).setText(subject.getSubjectName());
        ((CheckedTextView) convertView).setChecked(isExpanded);
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean hasStableIds() {
        return false;
    }
}
