/*
 * Checks ImageLoader through the offer list. A row shows its own picture, and after the same row
 * view is bound to another offer it ends up with that offer's picture.
 */
package com.bravalia.lottery;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode decodes real pixels, which colour reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTestBase {

	static int colour(ImageView image) {
		// Masks off the alpha byte so only the red, green and blue of one pixel are compared.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) & 0xFFFFFF;
	}

	@Test
	public void aRowShowsItsOwnDownloadedPicture() throws Exception {
		GiftOffers screen = start(GiftOffers.class);
		ListView list = screen.findViewById(R.id.listView);
		waitFor(() -> list.getChildCount() > 0);
		View row = list.getChildAt(0);
		ImageView image = row.findViewById(R.id.imgappliedGiftOffer);
		waitFor(() -> image.getDrawable() != null);
		assertEquals(0xE91E63, colour(image));

		// Rebinds row 0's view to offer 1, as happens to a recycled row.
		list.getAdapter().getView(1, row, list);
		waitFor(() -> image.getDrawable() != null && colour(image) == 0x8BC34A);
	}
}
