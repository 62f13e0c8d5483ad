/*
 * Feeds a list of applied gift offers, each row showing a name and an image passed to ImageLoader.
 * The name and image lists are read at the same position, so the image list must be at least as
 * long as the name list, which sets the row count. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.bravalia.lottery;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ApplyedGiftOffersAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	ArrayList<String> arrGiftOfferName, arrGiftOfferImagee;
	int itemnum;
	MediaPlayer mp;
	Boolean playing = false;
	Context con;

	public ApplyedGiftOffersAdapter(Context con,
			ArrayList<String> arrGiftOfferName,
			ArrayList<String> arrGiftOfferImage) {
		this.con = con;
		arrGiftOfferImagee = arrGiftOfferImage;
		this.arrGiftOfferName = arrGiftOfferName;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(con.getApplicationContext());

	}

	@Override
	public int getCount() {
		return arrGiftOfferName.size();
	}

	/**
	 * getItem gives null and getItemId gives 0, so callers must read offers from the lists
	 * themselves.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View vi = convertview;
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder in
		// its tag and skips findViewById.
		if (convertview == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.appliyed_gift_offers_row, null);

			holder.tvGiftOfferTitle = (TextView) vi
					.findViewById(R.id.tvappliedGiftOfferTitle);
			holder.imgGiftOffer = (ImageView) vi
					.findViewById(R.id.imgappliedGiftOffer);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();

		}

		holder.tvGiftOfferTitle.setText(arrGiftOfferName.get(position));

		// The image string at the same position is passed to ImageLoader with the row's view.
		imageLoader.DisplayImage(arrGiftOfferImagee.get(position), holder.imgGiftOffer);

		return vi;
	}

	static class ViewHolder {
		TextView tvGiftOfferTitle;
		ImageView imgGiftOffer;

	}
}
