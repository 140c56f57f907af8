package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.syvadex.drivewisemobile.R;

/**
 * This adapter lists the reasons a user can select for removing a trip.
 * 
 *
 */
public class RemoveReasonAdapter extends BaseAdapter {

	private String[] reasons;
	private Context context;
	/**
	 * -1 means nothing is selected. No position matches it, so every box starts unchecked.
	 */
	private int selectedIndex = -1;

	/**
	 * Each item in the RemoveReasonAdapter is represented using this ViewHolder, which
	 * holds the views of the corresponding check box and text.
	 * 
	 *
	 */
	class ViewHolder {
		private TextView reasonView;
		private CheckBox checkBox;

		private ViewHolder() {}
	}

	/**
	 * Constructor for RemoveReasonAdapter.
	 * 
	 * @param context Context of the Activity
	 * @param items String array of reasons to be displayed in the list
	 */
	public RemoveReasonAdapter(Context context,
			String[] items) {
		this.reasons = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return reasons.length;
	}

	@Override
	public Object getItem(int position) {
		return reasons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.rewards_remove_trip_listitem, parent,false);
			holder = new ViewHolder();
			holder.reasonView = (TextView) view.findViewById(R.id.remove_reason);
			holder.checkBox = (CheckBox) view.findViewById(R.id.remove_list_check);			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String reason = reasons[position];		
		holder.reasonView.setText(reason);//displays reason


		// Only one index is kept, so at most one row is checked. Both branches set the check state
		// and colour because rows are recycled.
		if(selectedIndex == position){//if user selects an option selects the corresponding check box
			holder.checkBox.setChecked(true);//selects check box
			holder.reasonView.setTextColor(ContextCompat.getColor(context,R.color.remove_trip_message_select_color));;
		}
		else{
			holder.checkBox.setChecked(false);//deselects check box
			holder.reasonView.setTextColor(ContextCompat.getColor(context,R.color.remove_trip_message_color));;			
		}
		return view;
	}

	/**
	 * This method sets the index of the user selected option.
	 * @param position
	 */
	public void setSelectedIndex(int position){
		// This only stores the index. Rows reflect it the next time getView runs, for example
		// after notifyDataSetChanged. A value outside 0..getCount()-1 leaves every row unchecked.
		selectedIndex = position;
	}
}
