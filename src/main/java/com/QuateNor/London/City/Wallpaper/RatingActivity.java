/*
 * Shows a rating prompt whose image, buttons and ad loading depend on config values and usage
 * counters stored in the SharedPreferences file named by R.string.examines. onCreate copies these
 * into ConfigValues and the counter fields, lays out the screen, may raise the close-offer counter
 * and, when an ad unit is set, passes the network and unit id to AdManager. The rate button opens
 * a store page or WallpaperActivity. The watch-ad button asks AdManager to show an interstitial
 * after a wait, and onActivityResult forwards the wait result so that the ad can appear. onResume
 * closes the screen once the user comes back.
 */
package com.QuateNor.London.City.Wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class RatingActivity extends Activity
{
	ConfigValues config;
	/**
	 * In-memory copies of stored counters; some handlers test these fields and others the stored
	 * values, so each preference write below also bumps the matching field.
	 */
	long galleryAdCount, watchAdCount, resumeCount, adWaitMillis, totalGalleryAdCount, totalWatchAdCount, 
	     setCount, downloadCount, totalSetCount, totalDownloadCount, openCount, ratingCount, 
		 closeOfferCount;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String ratnakarText;
	String spanText;

	private InterstitialAd adMobAd;
	public Activity hostActivity;
	Button rateButton, watchAdButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Starts from zero for each new instance, so onResume can tell its first call from later
		// returns.
		resumeCount = 0;
		config = new ConfigValues();
		prefs = getSharedPreferences(getString(R.string.examines), MODE_PRIVATE);
		/* get config data from prefs */
		config.a_firearm = prefs.getString("saatvik", null);
		config.b_basis = prefs.getString("hayes", null);
		config.c_socialism = prefs.getLong("vocals", 0);
		config.d_frameworks = prefs.getLong("does", 0);
		config.e_locality = prefs.getLong("tend", 0);
		config.f_romantic = prefs.getLong("action", 0);
		config.g_engines = prefs.getLong("grow", 0);
		config.h_powered = prefs.getString("marines", null);
		config.i_duluth = prefs.getString("fischer", null);
		config.k_balasingam = prefs.getString("vaikunth", null);
		/* get counters data from prefs */
		galleryAdCount = prefs.getLong("strands", 0);
		watchAdCount = prefs.getLong("manohar", 0);
		totalGalleryAdCount = prefs.getLong("liaison", 0);
		totalWatchAdCount = prefs.getLong("nissim", 0);
		setCount = prefs.getLong("exhibited", 0);
		downloadCount = prefs.getLong("clinically", 0);
		totalSetCount = prefs.getLong("exposing", 0);
		totalDownloadCount = prefs.getLong("they", 0);
		openCount = prefs.getLong("horrible", 0);
		ratingCount = prefs.getLong("businesses", 0);
		closeOfferCount = prefs.getLong("interact", 0);
		
		setContentView(R.layout.erik); 
		rateButton = findViewById(R.id.locating);
		watchAdButton = findViewById(R.id.moist);
		rateButton.setOnClickListener(new RateListener(this));
		watchAdButton.setOnClickListener(new WatchAdListener(this));
		ImageView ratingImg = findViewById(R.id.rate_5star_img);
		Button closeBtn = findViewById(R.id.inventory);
		closeBtn.setVisibility(View.GONE);
		closeBtn.setOnClickListener(new CloseListener(this));

		/* choose image depending on whether the app was already rated or an ad watched */
		if ((galleryAdCount + watchAdCount) == 0 && ratingCount < 1 && closeOfferCount < 3) {
			ratingImg.setImageResource(R.drawable.dreamy);
			/* hide the watch-ad button and offer close once the usage counters allow it */
			if (((config.d_frameworks == 0 || config.b_basis.equals("")) && setCount > config.g_engines
					&& config.h_powered.equals("RATE"))
					|| ((totalSetCount + totalDownloadCount) > 10 && (setCount + downloadCount) > 1)) {
				Button watchbtn = findViewById(R.id.moist);
				watchbtn.setVisibility(View.GONE);
				Button ratebtn = findViewById(R.id.locating);
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ratebtn.getLayoutParams();
				// Clearing ALIGN_PARENT_RIGHT and centring moves the rate button to the middle
				// once the watch-ad button is hidden.
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				ratebtn.setLayoutParams(p);
				closeBtn.setVisibility(View.VISIBLE);
				editor = prefs.edit();
				// Each close offer adds one to the stored count, so after 3 offers onCreate stops
				// taking the rating-image branch.
				editor.putLong("interact", (prefs.getLong("interact", 0) + 1));
				editor.apply();
				closeOfferCount += 1;
			}
		}  else {
			ratingImg.setImageResource(R.drawable.important);
		}
		/* display text data */
		TextView textview;
		textview = findViewById(R.id.mighty);
		textview.setText(prefs.getString("goals", null));
		
		/* start load ad */
		if (!config.b_basis.equals("") && config.f_romantic != 0
				&& ((config.d_frameworks == 0 && setCount > config.g_engines
						&& config.h_powered.equals("AD"))
						|| config.d_frameworks > 0 || closeOfferCount > 0)) {
			AdManager.setAdType(config.a_firearm);
			AdManager.loadAd(config.b_basis, this);
		}
	}

	
	@Override
	protected void onDestroy() {
		// Releases the AdManager ad when this screen is destroyed.
		AdManager.destroyAd();
		super.onDestroy();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Without a wait, the first resume is the one that follows onCreate, so the second means
		// the user came back; with a wait, AdWaitActivity adds one more return, so the screen
		// closes on the third.
		resumeCount++;
		if (adWaitMillis == 0) {
			if (resumeCount > 1) { finish(); }
		} else {
			if (resumeCount > 2) { finish(); }
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Needed so the RESULT_OK from AdWaitActivity reaches AdManager and the ad is shown.
		AdManager.onAdActivityResult(requestCode,resultCode,data);
	}

	
	class RateListener implements View.OnClickListener {

		final RatingActivity activity;
		RateListener(RatingActivity act) {
			activity = act;
		}

		@Override
		public void onClick(View v) {
			// Same test as the image choice in onCreate, so the store listing opens only while the
			// rating prompt is shown.
			if (activity.galleryAdCount + activity.watchAdCount == 0 && 
					activity.ratingCount < 1 && 
					activity.closeOfferCount < 3) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				try {
					startActivity(intent);
					// The rating is recorded only after the store intent starts; if nothing can
					// handle the intent, the screen just closes.
					editor = prefs.edit();
					editor.putLong("businesses", (prefs.getLong("businesses", 0) + 1));
					editor.apply();
					ratingCount += 1;
				} catch (ActivityNotFoundException e){
					finish();
				}
			} else if ((((setCount + downloadCount) % 2L) == 0 && config.i_duluth.toLowerCase().equals(
							"both")) || config.i_duluth.toLowerCase().equals("publisher")) {
				Intent intent;
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id="
								+ prefs.getString("vaikunth", null)));
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e){
					finish();
				}
			} else {
				Intent intent = new Intent(activity,WallpaperActivity.class);
				startActivity(intent);
			}
			// Closes the prompt after any of the three choices.
			finish();
		}
	}

	class WatchAdListener implements View.OnClickListener {

		final RatingActivity activity;
		WatchAdListener(RatingActivity act) {
			activity = act;
		}

		@Override
		public void onClick(View v) {
			// Needs fewer watched ads than the stored limit, the same load condition as onCreate,
			// fewer than 3 ad clicks today and no recorded rating; otherwise the screen closes.
			if (activity.prefs.getLong("action", 0) > activity.prefs.getLong("manohar", 0)
					&& ((activity.config.d_frameworks == 0 && activity.setCount > activity.config.g_engines
							&& activity.config.h_powered.equals("AD"))
							|| activity.prefs.getLong("does", 0) > 0 || activity.closeOfferCount > 0)
					&& AdManager.getTodayClickCount(activity) < 3 && activity.prefs.getLong("businesses", 0) < 1) {
				// The daily click limit is checked again together with readiness; if no ad is
				// ready, the screen just closes.
				if (AdManager.isAdLoaded() && AdManager.getTodayClickCount(activity) < 3) {
					activity.editor = activity.prefs.edit();
					activity.editor.putLong("manohar", (1L + activity.prefs.getLong("manohar", 0)));
					activity.editor.putLong("nissim", (1L + activity.prefs.getLong("nissim", 0)));
					activity.editor.apply();
					activity.watchAdCount += 1;
					activity.totalWatchAdCount += 1;
					// The wait comes from the second comma-separated field of a stored string,
					// e.g. "x,2000" gives 2000 ms.
					String[] waitArr = activity.prefs.getString("concealed", "").split(",");
					adWaitMillis = Long.parseLong(waitArr[1]);
					// Setting adWaitMillis before showing also changes how many resumes onResume
					// allows before it closes the screen.
					AdManager.showAdWithWait(adWaitMillis);
				} else {
					activity.finish();
				}
			} else {
				activity.finish();
			}
		}

	}

	class CloseListener implements View.OnClickListener {

		final RatingActivity activity;
		CloseListener(RatingActivity act) {
			activity = act;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}

	}

}
