/*
 * Turns the parallel name, description, price and image lists built by LatestOffersFragment into
 * list rows. getView inflates latest_offers_row only when no recycled view is given, caches its
 * child views in a ViewHolder, fills the text, asks ImageLoader to show the image URL, then
 * applies asset fonts. The row count comes from the name list, so the other lists must be at least
 * as long. The URL list is stored but no row uses it; row clicks are handled by the fragment.
 */
package com.bravalia.lottery;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LatestOffersAdapter extends BaseAdapter {

	ArrayList<String> arr_name;
	ArrayList<String> arr_Details;
	ArrayList<String> arr_Price;
	ArrayList<String> arr_Url;
	ArrayList<String> arr_Image;
	Context con;
	/**
	 * Static and reassigned by each constructor call, so all adapters share the most recently
	 * created inflater.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	int itemnum;
	Boolean playing = false;
	MediaPlayer mp;

	public LatestOffersAdapter(Context con, ArrayList<String> arr_Itemname,
			ArrayList<String> arr_Image, ArrayList<String> arr_price,
			ArrayList<String> arr_Description, ArrayList<String> arr_Url) {
		this.con = con;
		this.arr_Details = arr_Description;
		this.arr_Image = arr_Image;
		this.arr_name = arr_Itemname;
		this.arr_Price = arr_price;
		this.arr_Url = arr_Url;
		inflater = (LayoutInflater) this.con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One ImageLoader per adapter; each row asks it for the image at its URL.
		imageLoader = new ImageLoader(this.con.getApplicationContext());

	}

	@Override
	public int getCount() {

		return arr_name.size();
	}

	/**
	 * Returns null and 0 for every row; the fragment's click handler reads its own lists by
	 * position, so it does not depend on these.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		// A null convertView means no recycled row, so the layout is inflated and its views cached
		// in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			vi = inflater.inflate(R.layout.latest_offers_row, null);

			holder.tvTitle = (TextView) vi.findViewById(R.id.tvTitle1);
			holder.tvDownload_lable = (TextView) vi
					.findViewById(R.id.tvDownload_Earn);
			holder.imgviewTitle = (ImageView) vi.findViewById(R.id.imgViewTitle);

			holder.tvPrice = (TextView) vi.findViewById(R.id.lblPrice);
			holder.tvDetail = (TextView) vi.findViewById(R.id.tvDetail);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(arr_name.get(position));
		holder.tvDetail.setText(arr_Details.get(position));
		holder.tvPrice.setText(arr_Price.get(position));
		// Called on every bind, recycled or not, so each row's image view gets the URL for the
		// current position.
		imageLoader.DisplayImage(arr_Image.get(position), holder.imgviewTitle);

		// Fonts are loaded from assets on every bind, and each named file must exist in assets or
		// createFromAsset throws.
		Typeface face = Typeface.createFromAsset(con.getAssets(),
				"Quicksand-Bold.otf");
		holder.tvTitle.setTypeface(face);
		holder.tvPrice.setTypeface(face);
		Typeface face1 = Typeface.createFromAsset(con.getAssets(),
				"Quicksand-Regular.otf");
		holder.tvDetail.setTypeface(face1);

		Typeface face2 = Typeface.createFromAsset(con.getAssets(), "Anke.otf");
		holder.tvDownload_lable.setTypeface(face2);

		return vi;
	}

	/**
	 * Holds the row's child views, so later binds skip findViewById.
	 */
	static class ViewHolder {
		TextView tvTitle;
		ImageView imgviewTitle;
		TextView tvPrice;
		TextView tvDetail;
		TextView tvDownload_lable;
	}

}
