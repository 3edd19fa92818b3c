/*
 * Binds a list of OcasionInfo records to rows of rowlayout_ocasion, one row per record, each
 * showing its title, abstract and a picture that ImageLoader fetches from a fixed host plus the
 * record's filename. The adapter keeps its own reference to the list, and getCount, getItem,
 * getItemId and getView all read that reference rather than the base adapter's storage. Odd rows
 * get an alternate background.
 */
package parsa.mobile.melkeman.mm.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import parsa.mobile.melkeman.R;
import parsa.mobile.melkeman.mm.components.OcasionInfo;
import parsa.mobile.paf.views.imageloading.ImageLoader;

public class OcasionsAdapter extends ArrayAdapter<OcasionInfo>{
	
	private Context context;
	private List<OcasionInfo> objects;
	private ImageLoader imageLoader;
	
	public OcasionsAdapter(Context context, List<OcasionInfo> objects)
	{
	    super(context, R.layout.rowlayout_ocasion, objects);
	    this.context = context;
	    this.objects = objects;
	    imageLoader = new ImageLoader(context, R.drawable.ocasionthumb);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and ignores convertView; passing parent with false gives
		// the row layout params from the parent without attaching it.
		View rowView = inflater.inflate(R.layout.rowlayout_ocasion, parent, false);
		
		LinearLayout llView = (LinearLayout)rowView.findViewById(R.id.llView);
		// Odd positions (1, 3, 5, …) take the alternate selector; even rows keep the layout's own
		// background. A fresh row per call means no earlier row's background carries over.
		if(position % 2 != 0)
			llView.setBackgroundResource(R.drawable.selector_items_alter);		
		
		TextView tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
		TextView tvAbstract = (TextView) rowView.findViewById(R.id.tvAbstract);
		ImageView ivOcasion = (ImageView) rowView.findViewById(R.id.ivOcasion);
	    
	    OcasionInfo obj = objects.get(position);
	    tvTitle.setText(obj.getTitle());
	    tvAbstract.setText(obj.getNews_abstract());
	    
	    imageLoader.DisplayImage("http://www.sample-host.example/" + obj.getFilename(), ivOcasion);
	    
	    return rowView;	
	}
	
	/**
	 * getView, getCount, getItem and getItemId read this list. The base ArrayAdapter keeps the
	 * list given to the constructor.
	 */
	public void setList(List<OcasionInfo> items)
	{
		this.objects = items;
	}

	@Override
	public int getCount() {
		// Counts the adapter's own list, so the count follows setList.
		return objects.size();
	}
	
	@Override
    public long getItemId(int position) {
        // The row id is the record's server id, not its position in the list.
        return objects.get(position).getServerid();
    }
	
	@Override
    public OcasionInfo getItem(int position) {
        return objects.get(position);
    }
}
