/*
 * Fills a list with gift offers from parallel string lists, where index i in every list describes
 * the same offer. Each row shows the name, description, start and end dates, and an image passed
 * to ImageLoader. Each row has two buttons that start OfferDetails or WinnerList with that row's
 * offer id under "offerID". Rows are reused through a ViewHolder stored in each view's tag.
 */
package com.bravalia.lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectGiftOffersForWinnersAdapter extends BaseAdapter {
	public ImageLoader imageLoader;
	Context con;
	
	/**
	 * Parallel lists indexed by row position. Every list read in getView must be at least as long
	 * as arrGiftOfferName, which sets the row count.
	 */
	ArrayList<String>arrGiftOfferID, arrGiftOfferEndDate, arrGiftOfferStartDate, arrGiftOfferStatus,arrGiftOfferResultDate, arrGiftOfferPoints, arrGiftOfferDescription, arrGiftOfferImagee, arrGiftOfferName;
	
	/**
	 * Static, so it is shared by all instances and reassigned by each constructor.
	 */
	private static LayoutInflater inflater=null;
	
	Boolean playing = false ;
	MediaPlayer mp;
	int itemnum;
	public SelectGiftOffersForWinnersAdapter(Context con,
			ArrayList<String> arrGiftOfferID, ArrayList<String> arrGiftOfferName,
			ArrayList<String> arrGiftOfferEndDate,ArrayList<String> arrGiftOfferStartDate,
			ArrayList<String> arrGiftOfferStatus,ArrayList<String> arrGiftOfferPoints,ArrayList<String> arrGiftOfferResultDate, 
			ArrayList<String> arrGiftOfferDescription, ArrayList<String> arrGiftOfferImage) {
		this.con=con;
		this.arrGiftOfferID=arrGiftOfferID;
		this.arrGiftOfferEndDate=arrGiftOfferEndDate;
		this.arrGiftOfferStartDate=arrGiftOfferStartDate;
		this.arrGiftOfferStatus=arrGiftOfferStatus;
		this.arrGiftOfferResultDate=arrGiftOfferResultDate;
		this.arrGiftOfferPoints=arrGiftOfferPoints;
		this.arrGiftOfferDescription=arrGiftOfferDescription;
		this.arrGiftOfferImagee=arrGiftOfferImage;
		this.arrGiftOfferName=arrGiftOfferName;
				
	inflater = ( LayoutInflater )con.
		        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The application context is passed to ImageLoader instead of the adapter's own context.
		imageLoader=new ImageLoader(con.getApplicationContext());
		       
	}
	


	@Override
	public int getCount() {
		// The row count is taken from the names list alone. An empty names list shows no rows,
		// even if the other lists hold data.
		return arrGiftOfferName.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		
		// A new holder and layout are made only when the list has no recycled view to offer.
		// Otherwise the holder cached in the tag is reused, which skips the findViewById lookups.
		if(convertView==null) {
			
		holder = new ViewHolder();
		vi = inflater.inflate(R.layout.select_gift_offers_winner_row, null);
		
		holder.tvGiftOfferTitle= (TextView) vi.findViewById(R.id.tvGiftOfferTitle); 
		holder.imgGiftOffer= (ImageView) vi.findViewById(R.id.imgGiftOffer); 
		holder.lblStartDateTitle = (TextView) vi.findViewById(R.id.lblStartDateTitle); 
		holder.lblEndDateTitle = (TextView) vi.findViewById(R.id.lblEndDateTitle); 
		holder.tvEndDate= (TextView) vi.findViewById(R.id.lblEndDate); 
		holder.tvStartDate = (TextView) vi.findViewById(R.id.lblStartDate);
		holder.tvGiftOfferDescription= (TextView) vi.findViewById(R.id.lblDescriptionsWinnerList); 
		holder.btnOfferDetail = (Button) vi.findViewById(R.id.btnOffferDetail);
		holder.btnWinnerList = (Button) vi.findViewById(R.id.btnWinnerList);
		

		vi.setTag(holder);
		}
		else {
			holder = (ViewHolder)vi.getTag();
		}
		
		// Every field is set again on each call, because a recycled row still shows the content of
		// the row it last displayed.
		holder.tvGiftOfferTitle.setText(arrGiftOfferName.get(position));
		holder.tvGiftOfferDescription.setText(arrGiftOfferDescription.get(position));
		holder.tvEndDate.setText(arrGiftOfferEndDate.get(position));
		holder.tvStartDate.setText(arrGiftOfferStartDate.get(position));
		imageLoader.DisplayImage(arrGiftOfferImagee.get(position), holder.imgGiftOffer);
		// The three typefaces are created from assets on every call, including for recycled rows.
		Typeface custom_font1 = Typeface.createFromAsset(con.getAssets(),
				"Quicksand-Bold.otf");
		holder.tvEndDate.setTypeface(custom_font1);
		holder.tvStartDate.setTypeface(custom_font1);
		holder.lblStartDateTitle.setTypeface(custom_font1);
		holder.lblEndDateTitle.setTypeface(custom_font1);
		
		holder.btnOfferDetail.setTypeface(custom_font1);
		holder.btnWinnerList.setTypeface(custom_font1);
		
		Typeface custom_font2 = Typeface.createFromAsset(con.getAssets(),
				"Quicksand-Regular.otf");
		holder.tvGiftOfferDescription.setTypeface(custom_font2);
		
		Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
				"Anke.otf");
		holder.tvGiftOfferTitle.setTypeface(custom_font);
		
		
		 // Listeners are set again on each bind so they capture the current position. A recycled
		 // row that kept its old listener would open the offer it showed before.
		 holder.btnOfferDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent j=new Intent(con, OfferDetails.class);
				j.putExtra("offerID", arrGiftOfferID.get(position));
				con.startActivity(j);
			}
		});
		 
		 holder.btnWinnerList.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent j=new Intent(con, WinnerList.class);
					j.putExtra("offerID", arrGiftOfferID.get(position));
					con.startActivity(j);
				}
			});
		 
		
		return vi;
	}
	/**
	 * Caches a row's child views so that rebinding a recycled row does no lookups.
	 */
	static class ViewHolder{
		 TextView tvGiftOfferTitle, tvEndDate, tvStartDate, tvGiftOfferDescription,lblStartDateTitle,lblEndDateTitle;
		 ImageView imgGiftOffer;
		 Button btnOfferDetail, btnWinnerList;
	}
}
