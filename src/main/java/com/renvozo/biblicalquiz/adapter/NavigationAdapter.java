/*
 * Adapts a list of QuizItem drawer entries to list rows. It inflates the row layout only when no
 * recycled view is given and sets the row's text from the item's getText. The list is held by
 * reference, so changes made to it later show on the next bind. Ids are positions.
 */
package com.renvozo.biblicalquiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.biblicalquiz.R;
import com.renvozo.biblicalquiz.model.QuizItem;

import java.util.ArrayList;

/**
 * The navigation drawer list: one row per item, showing the item's text. Positions follow the
 * order in which ContainerActivity.setupNavigationDrawer adds the items.
 */
public class NavigationAdapter extends BaseAdapter {

    /**
     * Used only to get the LayoutInflater system service when a row has to be inflated.
     */
    private Context context;
    private ArrayList<QuizItem> navigationItems;

    public NavigationAdapter(Context context, ArrayList<QuizItem> navigationItems) {
        this.context = context;
        this.navigationItems = navigationItems;
    }

    @Override
    public int getCount() {
        return navigationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navigationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, which matches how the drawer's click handling receives the row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and only its text is replaced below.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtNavigationItem);
        txtTitle.setText(navigationItems.get(position).getText());

        return convertView;
    }
}
