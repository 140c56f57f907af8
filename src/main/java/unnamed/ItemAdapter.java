package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

/**
 * This adapter acts as a custom adapter for menu lists and contains
 * all the functionalities for interacting with the ListView.
 *
 */
public class ItemAdapter extends BaseAdapter {
    private String[] items;
    private TypedArray icons;
    private Context context;
    private boolean useWhiteBackground = false;
    /**
     * Stays false with the four-argument constructor, so titles there are shown whole.
     */
    private boolean splitTitles = false;

    /**
     * Each item in the list is represented using this ViewHolder, which
     * holds the views of the corresponding image and text.
     * 
     *
     */
    class ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private ImageView iconView;

        private ViewHolder() {}
    }

    /**
     * Constructor for ItemAdapter.
     * 
     * @param context Context of the Activity
     * @param items String array of items to be displayed in the list
     * @param icons TypedArray of list item icons ids
     * @param useWhiteBackground Specifies whether the white background list item layout is used
     */
    public ItemAdapter(Context context, String[] items, TypedArray icons, boolean useWhiteBackground) {
        this.items = items;
        this.icons = icons;
        this.context = context;
        this.useWhiteBackground = useWhiteBackground;
    }
    
    /**
     * Constructor for ItemAdapter.
     * 
     * @param context Context of the Activity
     * @param items String array of items to be displayed in the list
     * @param icons TypedArray of list item icons ids
     * @param useWhiteBackground Specifies whether the white background list item layout is used
     * @param splitTitles Specifies whether titles should be split at '-'. So titles like "blah - foo" are
     * split where "-" is and the rest is shown as a sub title
     */
    public ItemAdapter(Context context, String[] items, TypedArray icons, boolean useWhiteBackground, boolean splitTitles) {
        this.items = items;
        this.icons = icons;
        this.context = context;
        this.useWhiteBackground = useWhiteBackground;
        this.splitTitles = splitTitles;
    }

    @Override
    public int getCount() {
        // items must not be null. An empty array gives an empty list.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
		          LinearLayout.LayoutParams.FILL_PARENT,
		          LinearLayout.LayoutParams.WRAP_CONTENT);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is picked only when a view is inflated. Recycled views keep the one they
            // were made with, which matches because useWhiteBackground is only set in the
            // constructors.
            if (!useWhiteBackground) {
                view = inflater.inflate(R.layout.common_listitem, parent, false);
            } else {
                view = inflater.inflate(R.layout.common_listitem_white_bg, parent, false);
            }

            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.subTitleView = (TextView) view.findViewById(R.id.subTitle);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        // The icon is only hidden here. With icons present it keeps the visibility from the
        // layout.
        if(icons == null) {
        	holder.iconView.setVisibility(View.GONE);
        }
        String title = items[position];
        // split takes a regex, but "-" outside brackets matches literally. "Trip - Home" gives
        // title "Trip " and subtitle "- Home". Only the first two pieces are used, so "a-b-c"
        // shows "a" and "-b". "a-" splits into one piece, so no subtitle text is set.
        if(splitTitles && title.contains("-")) {
        	String[] parts = title.split("-");
        	holder.titleView.setText(parts[0]);
        	if(parts.length > 1) {
        		holder.subTitleView.setText("-"+parts[1]);
        		holder.subTitleView.setVisibility(View.VISIBLE);
        	} else {
        		holder.subTitleView.setVisibility(View.GONE);
        	}
        } else {
        	holder.titleView.setText(title);
        	holder.subTitleView.setVisibility(View.GONE);
        }
        if (icons != null) {
            // icons is indexed by the same position as items. An index with no resource yields -1.
            holder.iconView.setImageResource(icons.getResourceId(position, -1));
            // These margins are in pixels, not dp. A new LayoutParams is built on every call, so
            // rows never share one instance.
            param.leftMargin = 12;
            param.topMargin = 8;
            holder.titleView.setLayoutParams(param);
        }

        return view;
    }
}
