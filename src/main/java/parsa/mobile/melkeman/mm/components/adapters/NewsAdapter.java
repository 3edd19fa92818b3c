/*
 * Binds news items to rows showing a title, an abstract and an image. The image address is a fixed
 * site prefix plus the item's filename. It is handed to one ImageLoader, created per adapter with
 * the context and the launcher icon drawable. The objects field drives getView, getCount, getItem
 * and getItemId, and setList can replace it.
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
import parsa.mobile.melkeman.mm.components.NewsInfo;
import parsa.mobile.paf.views.imageloading.ImageLoader;

public class NewsAdapter extends ArrayAdapter<NewsInfo> {

	private final Context context;
	private List<NewsInfo> objects;
	private ImageLoader imageLoader;

	public NewsAdapter(Context context, List<NewsInfo> objects) {
		super(context, R.layout.rowlayout_news, objects);
		this.context = context;
		this.objects = objects;
		imageLoader = new ImageLoader(context, R.drawable.ic_launcher);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.rowlayout_news, parent, false);
		LinearLayout llView = (LinearLayout) rowView.findViewById(R.id.llView);

		// Odd positions get the alternate background selector.
		if (position % 2 != 0) // alternate row color
			llView.setBackgroundResource(R.drawable.selector_items_alter);

		TextView tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
		TextView tvAbstract = (TextView) rowView.findViewById(R.id.tvAbstract);
		ImageView ivNews = (ImageView) rowView.findViewById(R.id.ivNews);

		NewsInfo obj = this.objects.get(position);

		tvTitle.setText(obj.getTitle());
		tvAbstract.setText(obj.getNews_abstract());
		// The replace removes the double slash that appears when the filename already starts with
		// "/". For example, "/img/a.jpg" leaves a single slash after the host.
		imageLoader.DisplayImage(
				("http://www.listings.example/" + obj.getFilename()).replace(
						".example//", ".example/"), ivNews);

		return rowView;
	}

	/**
	 * Replaces only the field. notifyDataSetChanged is still needed for the list view to redraw.
	 */
	public void setList(List<NewsInfo> items) {
		this.objects = items;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public long getItemId(int position) {
		// Uses the server id as the row id.
		return objects.get(position).getServerid();
	}

	@Override
	public NewsInfo getItem(int position) {
		// Reads from the field list, so it stays in step with getView after setList.
		return objects.get(position);
	}
}
