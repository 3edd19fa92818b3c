/*
 * Shows the text of each SpinnerRtlInfo in a rowlayout_spinner_rtl row for a spinner. The list
 * stored here is the same object that is handed to ArrayAdapter, and getView and getItem read it
 * by position. getDropDownView is not overridden, so the base adapter builds the dropdown rows
 * itself.
 */
package parsa.mobile.melkeman.mm.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import parsa.mobile.melkeman.R;
import parsa.mobile.melkeman.mm.components.SpinnerRtlInfo;

public class SpinnerRtlAdapter extends ArrayAdapter<SpinnerRtlInfo>{
	
	private Context context;
	private List<SpinnerRtlInfo> objects;
	
	public SpinnerRtlAdapter(Context context, List<SpinnerRtlInfo> objects)
	{
	    super(context, R.layout.rowlayout_spinner_rtl, objects);
	    this.context = context;
	    this.objects = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call and ignores convertView, so no row view is reused.
		View rowView = inflater.inflate(R.layout.rowlayout_spinner_rtl, parent, false);
				
		TextView tvSpinnerRtl = (TextView) rowView.findViewById(R.id.tvSpinnerRtl);		
	    
	    SpinnerRtlInfo obj = objects.get(position);
	    tvSpinnerRtl.setText(obj.getText());
	    
	    return rowView;	
	}
	
	@Override
    public SpinnerRtlInfo getItem(int position) {
        // Reads the list kept by this class, indexed the same way as in getView.
        return objects.get(position);
    }
}
