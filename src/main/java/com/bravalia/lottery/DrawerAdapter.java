/*
 * Feeds a ListView with one row per entry of the name array, showing each name in the
 * Quicksand-Bold font beside the drawable at the same index in the TypedArray. getCount is the
 * name array's length, so each position indexes both arrays together.
 */
package com.bravalia.lottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter {

	TypedArray images_array;
	MediaPlayer mp;
	Boolean playing = false;
	int itemnum;
	String[] arrGiftOfferName;
	Context con;
	/**
	 * This is static, so every DrawerAdapter shares one inflater, and each constructor reassigns
	 * it from the context it is given.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public DrawerAdapter(Context con, String[] aryGiftOffersName, TypedArray images) {
		this.con = con;
		this.images_array = images;
		this.arrGiftOfferName = aryGiftOffersName;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(con.getApplicationContext());
	}

	public int getCount() {
		return arrGiftOfferName.length;
	}

	/**
	 * Returns no item object and the id 0 for every row, so callers such as the drawer click
	 * listener work from the position alone.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView lblDrawerName;
		ImageView imgDrawerList;
		
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its two
		// child views are cached in a ViewHolder tag; recycled rows then skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.drawer_raw, null);
			holder.lblDrawerName = (TextView) vi.findViewById(R.id.lblName);
			holder.imgDrawerList = (ImageView) vi.findViewById(R.id.imgView);
					
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.lblDrawerName.setText(arrGiftOfferName[position]);
		holder.imgDrawerList.setImageResource(images_array.getResourceId(position, -1));
		Typeface face = Typeface.createFromAsset(con.getAssets(),
				"Quicksand-Bold.otf");
		holder.lblDrawerName.setTypeface(face);
		return vi;
	}



}
