/*
 * Builds TextView rows in code for a spinner-like list: getView for the closed display and
 * getDropDownView for dropdown rows. Both load the Roboto-Medium font from assets and size rows
 * from the PopupWindow height. In the dropdown, item 0 gets a height of 0, which hides it, and the
 * other rows are one fifth of the popup height. getView gives position 0 the spin_selector
 * background when highlightFlag is not -1, and a white background otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.syvadex.drivewisemobile.R;

import java.util.ArrayList;

/**
 * This class helps to assign the appropriate view for Popup Window
 * 
 */
public class PopupAdapter extends ArrayAdapter<String> {
    /**
     * The popup window which serves as the container for the dropdown list.
     */
    private PopupWindow popupWindow;
    private Context context;
    /**
     * -1 turns off highlighting of position 0; any other value turns it on.
     */
    private int highlightFlag;

    public PopupAdapter(Context context, int textViewResourceId, PopupWindow popupWindow, ArrayList<String> data,
                        int flag) {
        // The resource id is passed to the superclass, but both view methods build their own
        // TextViews.
        super(context, textViewResourceId, data);
        this.popupWindow = popupWindow;
        this.context = context;
        this.highlightFlag = flag;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView text;

        if (convertView == null) {
            // Create the drop down text view
            text = new TextView(getContext());
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setGravity(Gravity.LEFT);
            text.setPadding(15, 0, 15, 0);
            // The font is loaded from assets each time a new row is created; recycled rows keep
            // the font they already have.
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            text.setTypeface(myFont);
            view = text;
        } else {
            view = convertView;
            text = (TextView) view;
        }

        text.setText(getItem(position));
        if (position == 0) {
            // Height is set on every call, so a recycled view that once showed item 0 gets its
            // normal height back.
            text.setHeight(0); // hide the first element
        } else {
            // Example: a popup 500 px high gives rows of 100 px, so five fit; without a popup the
            // height is 50.
            text.setHeight(popupWindow != null ? popupWindow.getHeight() / 5 : 50); // resize to fit 5 items
        }

        return text;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;

        if (convertView == null) {
            text = new TextView(getContext());
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            text.setPadding(30, 0, 15, 0);
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            text.setTypeface(myFont);
        } else {
            text = (TextView) convertView;
        }

        text.setText(getItem(position));
        text.setTextColor(Color.BLACK);
        if (popupWindow != null) {
            // Without a popup the height is left as it was, which on a recycled view is its
            // earlier height.
            text.setHeight(popupWindow.getHeight() / 5); // resize
        }
        // Both branches set the background, so a recycled row that was highlighted at position 0
        // is reset to white elsewhere.
        if ((highlightFlag != -1) && (position == 0)) {
            text.setBackgroundColor(ContextCompat.getColor(context,R.color.spin_selector));
            text.setTextColor(ContextCompat.getColor(context,R.color.black));
        }else{
            text.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            text.setTextColor(ContextCompat.getColor(context,R.color.black));
        }
        return text;
    }
}
