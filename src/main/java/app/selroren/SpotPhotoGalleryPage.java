/*
 * Builds a photo gallery screen from up to ten url/caption pairs in the transaction data's retx
 * object. createPageView reads the target image size and the image base URL from the local JSON.
 * For each photo it adds an optional caption heading, then an image view sized like a placeholder,
 * and starts an async load. When a load completes, setScaledBitmap either resizes the view to the
 * real bitmap or shows a no-image background. imageSize is shared: createPageView sets it before
 * both layout methods read it.
 */
package app.selroren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.math.BigDecimal;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

import org.json.JSONObject;

class SpotPhotoGalleryPage extends PoiListBase{

	/**
	 * Target height, converted to pixels with ScreenInfo.toMapPixels. 190 is used until
	 * createPageView reads image_size.
	 */
	private float imageSize = 190;

	SpotPhotoGalleryPage(AbstractActivity contactList) {
		super(contactList);
	}


	/* 読み込み中画像のサイズを元に仮のレイアウトを設定する */
	private void applyPlaceholderLayout(ImageView imageView) {
		try {
			int h = (int)ScreenInfo.toMapPixels(imageSize);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the loading drawable's width is used, and the placeholder height is taken as
			// 0.7 of it; for example, a 101 px wide drawable gives a height of 70.
			BitmapFactory.decodeResource(getActivity2().getResources(), R.drawable.loading, options);
			BigDecimal rate = new BigDecimal(0.7);
			BigDecimal w = new BigDecimal(options.outWidth);
			JSONObject jsonResize = createPageInfo(options.outWidth, w.multiply(rate).intValue(), h);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// createPageInfo's result supplies width and height. When it is null, the view keeps
			// its inflated layout params.
			if (jsonResize != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(jsonResize.getInt("width"), jsonResize.getInt("height"));
				imageView.setLayoutParams(lp);
			}
		}catch (Exception e){
		}
	}

	@Override
	public void setScaledBitmap(final ImageView imageView, final Bitmap bitmap) {
		// The view work is handed to activity.postSafely as a Runnable instead of being done on
		// the calling thread.
		activity.postSafely(new Runnable() {

			@Override
			public void run() {
				try {
					// A null bitmap is shown as the no_image background, and the view keeps its
					// placeholder size.
					if (bitmap == null) {
						imageView.setBackgroundResource(R.drawable.no_image);
					}
					else {
						// The real bitmap's width and height replace the placeholder ratio, and
						// the transparent background replaces any earlier background.
						int h = (int)ScreenInfo.toMapPixels(imageSize);
						JSONObject jsonResize = createPageInfo(bitmap.getWidth(), bitmap.getHeight(), h);

						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						if (jsonResize != null) {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(jsonResize.getInt("width"), jsonResize.getInt("height"));
							imageView.setLayoutParams(lp);
						}
						imageView.setBackgroundColor(Color.TRANSPARENT);
						imageView.setImageBitmap(bitmap);
					}
				}
				catch (Exception e) {
				}
			}
		});
	}


	@Override
	public View createPageView(String local,JsBridge page) {
		try {
			View contactList = inflater.inflate(R.layout.spot_photo_gallery, null);
			JSONObject json = new JSONObject(local);
			// image_size must be present. It sets imageSize before any placeholder layout is
			// computed.
			imageSize = json.getInt("image_size");

			JSONObject jsonTran = new JSONObject(getActivity2().getTranData());
			JSONObject retx = jsonTran.getJSONObject("retx");

			LinearLayout cntCommon = (LinearLayout) contactList.findViewById(R.id.cnt_common);

			View partSubTittle1 = inflater.inflate(R.layout.part_subtitle1, null);
			this.setTextById(R.id.txt_subtitle1, "フォトギャラリー", (ViewGroup) partSubTittle1);
			cntCommon.addView(partSubTittle1);

			/* url1～url10 の写真を順に追加 */
			int photoNo = 11;
			// Keys url1 to url10 are tried in order. A missing url key skips its caption too,
			// while an empty url still shows its caption but no image.
			for(int i=1;i<photoNo;i++){
				String urlKey = "url"+String.valueOf(i);
				if(retx.has(urlKey) == false){
					continue;
				}
				String urlPath = retx.getString(urlKey);

				String capKey = "cap"+String.valueOf(i);
				if(retx.has(capKey) == true &&
						retx.getString(capKey).equals("") == false){
					String caption = retx.getString(capKey);
					View partSubTittle2 = inflater.inflate(R.layout.part_subtitle2, null);
					this.setTextById(R.id.txt_subtitle2, caption, (ViewGroup) partSubTittle2);
					cntCommon.addView(partSubTittle2);
				}

				if(urlPath.equals("") == false) {
					// The raw path is appended unchanged after ?path= to the getImageURL base.
					String absolutePath = json.getString("getImageURL") + "?path=" + retx.getString(urlKey);
					View partImgPhoto = inflater.inflate(R.layout.parts_img_photo, null);
					ImageView imageView = (ImageView) partImgPhoto.findViewById(R.id.photo_pict);

					applyPlaceholderLayout(imageView);
					// i - 1 gives the loader a zero-based photo index, so url1 loads as 0.
					this.loadImageAsync(imageView, absolutePath, (i - 1));

					cntCommon.addView(partImgPhoto);
				}
			}
			return contactList;
		}
		catch (Exception e) {
			return null;
		}
	}


	@Override
	public void updateTitle(){
		try {
			// The title comes from getTitleOrDefault with the sopt_title_detail key; any failure
			// leaves the title unchanged.
			setTitle2(this.getTitleOrDefault("sopt_title_detail"));
		}catch (Exception e){
		}
	}



}
