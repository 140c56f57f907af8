/*
 * Shows a list of OperatorDetail entries, each row as a name and a checkbox, and writes checkbox
 * changes back into the operator objects. getView inflates a row once, builds a ViewHolder,
 * attaches its listener and stores the holder in the view tag. Recycled rows reuse that holder,
 * and bind points it at the operator for the new position. The listener reads the holder's current
 * operator, so a toggle updates whichever operator is bound at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.OperatorDetail;

import java.util.List;

/**
 * Class to list the driver names, which the user can select
 * 
 */
public class OperatorAdapter extends ArrayAdapter<OperatorDetail> {
    private LayoutInflater inflater;

    /**
     * Holder design pattern to display checkbox and text
     * 
     *
     */
    static class ViewHolder {
        /**
         * Replaced on every bind, so the one listener per holder follows the row as it is
         * recycled.
         */
        private OperatorDetail operator;
        private CheckBox checkBox;
        private TextView nameView;

        private ViewHolder() {}

        public void bind(OperatorDetail operator) {
            this.operator = operator;
            nameView.setText(this.operator.getName());
            checkBox.setEnabled(!this.operator.isPreSelected()); // Already selected will be disabled.
            // The operator is assigned before setChecked, so if this fires the listener, the value
            // is written back to the newly bound operator and not to the row's previous one.
            checkBox.setChecked(this.operator.isSelected());
        }

        /**
         * Called once per new row in getView; recycled rows keep this listener and only rebind.
         */
        public void initListeners() {
            // Listen for the clicking of the checkbox and update operator
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    operator.setSelected(isChecked);
                }
            });

        }
    }

    public OperatorAdapter(Context context, List<OperatorDetail> operatorList) {
        // Passes 0 as the layout resource because getView inflates its own row layout.
        super(context, 0, operatorList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {

            // Cached View
            holder = (ViewHolder) convertView.getTag();
        } else {
            // New View
            convertView = inflater.inflate(R.layout.enroll_select_driver_item, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkSelect);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvDriverName);
            holder.initListeners();
            convertView.setTag(holder);
        }
        // Runs for new and recycled rows alike, so each row shows the operator at its current
        // position.
        holder.bind(getItem(position));

        return convertView;
    }
}
