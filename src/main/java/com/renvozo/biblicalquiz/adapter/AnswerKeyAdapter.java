/*
 * Backs an expandable list whose groups are question texts and whose children are looked up in a
 * map keyed by that exact text. Group and child views are inflated only when the list has no
 * recycled view to hand in, and are then refilled in place. Each child row is wrapped in a
 * localized label chosen by its position and by whether it is the last row. The language id is
 * read from the fragment's ContainerActivity at every bind, so rows may only be bound while the
 * fragment is attached to that activity.
 */
package com.renvozo.biblicalquiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvozo.biblicalquiz.ContainerActivity;
import com.renvozo.biblicalquiz.R;
import com.renvozo.biblicalquiz.data.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * The answer key list: a group per question, its children the rows AnswerKeyFragment puts in:
 * the user's answer, the right answer when it differs, and last the reference key.
 */
public class AnswerKeyAdapter extends BaseExpandableListAdapter {

    /**
     * Held only to reach its activity, for the language id and for getSystemMessage; getActivity
     * must not be null when child rows are bound.
     */
    private Fragment fragment;
    /**
     * Gives the group order, and each entry is also the key into answers, so two questions with
     * identical text would share one row list.
     */
    private List<String> questions;
    private Map<String, List<String>> answers;

    public AnswerKeyAdapter(Fragment fragment, List<String> questions, Map<String, List<String>> answers) {
        this.fragment = fragment;
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every question must have an entry in answers under its exact text, or this lookup finds
        // no list to count.
        return answers.get(questions.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers.get(questions.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and shift when the data changes, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false because the list view attaches and recycles the row
            // itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.answerkey_group_item, parent, false);
        }

        TextView txtQuestion = (TextView) convertView.findViewById(R.id.txtAnswerKeyQuestion);
        txtQuestion.setText(questions.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.answerkey_child_item, parent, false);
        }

        String text = (String) getChild(groupPosition, childPosition);
        // Read on every bind, so rows built after the activity is recreated for a new language use
        // that language's labels.
        int languageId = ((ContainerActivity) fragment.getActivity()).languageId;

        // The last row is the reference key; the ones before it are the user's and the right answer.
        if (childPosition == 0 && !isLastChild) {
            // With three rows (a wrong answer), rows 0 and 1 get the user's-answer and
            // right-answer labels and row 2 keeps the raw reference key; with two rows (a right
            // answer), only row 0 is labeled, because row 1 is last.
            text = AppUtils.getSystemMessage(fragment.getActivity(), languageId, "TXT_USR_ANSWER", new String[]{text});
        } else if (childPosition == 1 && !isLastChild) {
            // Reached only when a third row follows, which happens only when the user's answer
            // differed from the right one.
            text = AppUtils.getSystemMessage(fragment.getActivity(), languageId, "TXT_RIGHT_ANSWER", new String[]{text});
        }

        TextView txtChild = (TextView) convertView.findViewById(R.id.txtAnswerKeyChild);
        txtChild.setText(text);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable so that a tap on the reference row reaches the list's child
        // click handling.
        return true;
    }
}
