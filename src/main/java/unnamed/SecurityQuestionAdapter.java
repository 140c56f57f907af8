/*
 * Adapter for SecQuestionInfo items that builds plain TextViews in code rather than inflating
 * layouts. getView shows item 0 in highlight colours whenever highlightPosition is not -1, and
 * every other position in pale colours. Drop-down rows collapse item 0 to zero height and size the
 * others from the popup height.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionInfo;

import java.util.ArrayList;

public class SecurityQuestionAdapter extends ArrayAdapter {
    private PopupWindow popupWindow;
    /**
     * Only compared with -1. Its actual value does not choose which row is highlighted.
     */
    private int highlightPosition;
    private Context context;

    public SecurityQuestionAdapter(Context context, int textViewResourceId, PopupWindow popupWindow,
                                   ArrayList<SecQuestionInfo> values,int highlightPosition) {
        super(context, textViewResourceId, values);
        this.popupWindow = popupWindow;
        this.context = context;
        this.highlightPosition = highlightPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt;
        if (convertView == null) {
            txt = new TextView(getContext());
            txt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            txt.setPadding(30, 5, 30, 5);
        } else {
            txt = (TextView) convertView;
        }
        SecQuestionInfo data = getQuestion(position);
        // A null description leaves the text unchanged, so a reused view keeps the text it showed
        // before.
        if (data.getDescription() != null) {
            txt.setText(data.getDescription());
        }
        if (highlightPosition != -1 && position == 0) {
            txt.setBackgroundColor(ContextCompat.getColor(context, R.color.midGrey));
            txt.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            txt.setBackgroundColor(ContextCompat.getColor(context, R.color.paleGrey));
            txt.setTextColor(ContextCompat.getColor(context,R.color.midGrey));
        }
        return txt;
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    /**
     * Assumes every item in the list is a SecQuestionInfo. Any other type throws
     * ClassCastException here.
     */
    public SecQuestionInfo getQuestion(int position) {
        return (SecQuestionInfo) super.getItem(position);
    }

    private View getCustomView(int position, View convertView) {
        TextView txt;
        if (convertView == null) {
            txt = new TextView(getContext());
            txt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(15, 0, 15, 0);
        } else {
            txt = (TextView) convertView;
        }
        SecQuestionInfo data = getQuestion(position);
        if (data.getDescription() != null) {
            txt.setText(data.getDescription());
        }
        // Item 0 has zero height, so it takes up no space in the drop-down.
        if (position == 0) {
            txt.setHeight(0);
        } else {
            // Example: a 500 px popup gives rows 100 px tall. Without a popup, each row is 50 px.
            txt.setHeight(popupWindow != null ? popupWindow.getHeight()  / 5 : 50);
        }
        return txt;
    }
}
