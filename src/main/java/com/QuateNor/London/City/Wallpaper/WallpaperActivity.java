/*
 * Shows a horizontal gallery of wallpaper thumbnails and decodes the selected full-size image in
 * the background into a preview. The user can set that image as the wallpaper or copy it into the
 * Downloads folder, and either action opens RatingActivity. At creation, default settings from
 * string resources go into shared preferences. When Play services are available, a one-time
 * Firebase read then replaces them, or uploads the defaults if the remote node is empty. Those
 * preferences gate the AdManager calls made on create, after the fetch, on resume, and every
 * "tend" thumbnail bindings through recordUsage. The busy flag is set when an ad is shown and
 * cleared in onResume; while it is set, no new preview decode starts and no further ad is shown.
 */
package com.QuateNor.London.City.Wallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Gallery gallery;
    private ImageView previewImage;

    /**
     * The one pending preview decode; it is replaced on each selection and set back to null once
     * its bitmap is displayed.
     */
    private WallpaperLoader loader;
    /**
     * The bitmap in the preview, recycled when the next decoded bitmap replaces it.
     */
    private Bitmap currentBitmap;

    /**
     * A gallery position indexes both this list and wallpaperIds, so the two are expected to hold
     * matching entries in the same order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Counts getView calls since the last recordUsage check.
     */
    int counter=0;
    boolean resumed,busy;
    /**
     * Drawn once per onCreate and reused in the Firebase callback, so the default and remote
     * settings are judged against the same roll.
     */
    long randomRoll;
    String androidId;
    ConfigValues config;
    FirebaseDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setAdapter, because the adapter's getCount reads thumbnailIds.
        initLists();

        setContentView(R.layout.morale);

        gallery = findViewById(R.id.zelda);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks fire only when a fling settles, so a fast fling does not start a
        // decode for every item it passes.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.ascii).setOnClickListener(this);
        findViewById(R.id.forms).setOnClickListener(this);
        previewImage = findViewById(R.id.roxy);
        counter=0;
        // The same resource string names the preferences file and forms part of the Firebase path.
        prefs = getSharedPreferences(getString(R.string.examines),MODE_PRIVATE);
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        config = new ConfigValues();
        config.setA_firearm(getString(R.string.securities));
        config.setB_basis(getString(R.string.wall));
        // Long.parseLong throws NumberFormatException if any of the five numeric resource strings
        // is not an integer, which ends onCreate.
        config.setC_socialism(Long.parseLong(getString(R.string.charan)));
        config.setD_frameworks(Long.parseLong(getString(R.string.arkansas)));
        config.setE_locality(Long.parseLong(getString(R.string.hybrid)));
        config.setF_romantic(Long.parseLong(getString(R.string.recorders)));
        config.setG_engines(Long.parseLong(getString(R.string.ballistic)));
        config.setH_powered(getString(R.string.kalamazoo));
        config.setI_duluth(getString(R.string.spotting));
        config.setK_balasingam(getString(R.string.relation));
        config.setJ_republican(getString(R.string.mahish));
        editor = prefs.edit();
        // "horrible" increases once per creation, while the five counters below restart at zero on
        // each creation.
        editor.putLong("horrible",prefs.getLong("horrible",0)+1);
        editor.putLong("strands",0);
        editor.putLong("manohar",0);
        editor.putLong("exhibited",0);
        editor.putLong("clinically",0);
        editor.putLong("interact",0);
        //Data Updated
        editor.putString("saatvik",config.getA_firearm());
        editor.putString("hayes",config.getB_basis());
        editor.putLong("vocals", config.getC_socialism());
        editor.putLong("does",config.getD_frameworks());
        editor.putLong("tend",config.getE_locality());
        editor.putLong("action",config.getF_romantic());
        editor.putLong("grow",config.getG_engines());
        editor.putString("marines",config.getH_powered());
        editor.putString("fischer",config.getI_duluth());
        editor.putString("vaikunth",config.getK_balasingam());
        editor.putString("concealed",config.getJ_republican());

        AdManager.resetLoadCount();
        // nextInt(100) + 1 gives 1 to 100. With c_socialism at 70, rolls from 1 to 70 keep "does"
        // and 71 to 100 zero it, a 70 percent chance of keeping it.
        randomRoll = new Random().nextInt(100) + 1;

        if(randomRoll>config.getC_socialism())
            editor.putLong("does",0);
        // apply updates the in-memory preferences at once, so the reads just below already see
        // these values.
        editor.apply();



        // "manohar" was just written as 0, so here only "does" decides, together with fewer than 3
        // clicks today and a non-empty "hayes".
        if(AdManager.getTodayClickCount(this)<3 && !prefs.getString("hayes",null).equals("") && (prefs.getLong("does",0)!=0 || prefs.getLong("manohar",0)!=0)){
            AdManager.setAdType(prefs.getString("saatvik", null));
            AdManager.loadAd(prefs.getString("hayes", null), this);
        }


        try {
            if (isPlayServicesAvailable(this)) {
                database = FirebaseDatabase.getInstance();

                // The listener reads the node once; Firebase delivers the result later on the main
                // thread, after onCreate has returned.
                database.getReference("VC" + getString(R.string.examines)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        Log.e("ContentValues", "configuration is fetched");
                        // getValue returns null when the node holds no data, which leads to the
                        // upload branch below.
                        ConfigValues post = snapshot.getValue(ConfigValues.class);
                        if (post != null) {
                            // Load data into configuration
                            editor = prefs.edit();
                            // Only these keys are overwritten; "exhibited", "clinically" and
                            // "interact" keep the zeros written in onCreate.
                            editor.putLong("horrible", prefs.getLong("horrible", 0) + 1);
                            editor.putLong("strands", 0);
                            editor.putLong("manohar", 0);
                            editor.putString("saatvik", post.getA_firearm());
                            editor.putString("hayes", post.getB_basis());
                            editor.putLong("vocals", post.getC_socialism());
                            editor.putLong("does", post.getD_frameworks());
                            editor.putLong("tend", post.getE_locality());
                            editor.putLong("action", post.getF_romantic());
                            editor.putLong("grow", post.getG_engines());
                            editor.putString("marines", post.getH_powered());
                            editor.putString("fischer", post.getI_duluth());
                            editor.putString("vaikunth", post.getK_balasingam());
                            editor.putString("concealed", post.getJ_republican());


                            // Unlike the default path, a roll above the remote threshold also
                            // zeroes "action".
                            if(randomRoll>post.getC_socialism()){
                                editor.putLong("does",0);
                                editor.putLong("action",0);
                            }

                            editor.apply();



                            // Unlike the checks in onCreate and onResume, this one ignores
                            // "manohar".
                            if(AdManager.getTodayClickCount(WallpaperActivity.this)<3 && !prefs.getString("hayes",null).equals("") && (prefs.getLong("does",0)!=0)){
                                AdManager.setAdType(prefs.getString("saatvik", null));
                                AdManager.loadAd(prefs.getString("hayes", null), WallpaperActivity.this);
                            }

                        } else {

                            // Publishes the built-in defaults so that later reads find data; the
                            // preferences keep the defaults already written.
                            database.getReference("VC" + getString(R.string.examines)).setValue(config);
                        }
                    }


                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Getting Post failed, log a message
                        Log.e("ContentValues", "Failed to read app title value.", databaseError.toException());
                    }
                });

            }
        }catch (Exception e)
        {
            // Only covers failures while setting up the read, because exceptions inside the
            // callbacks happen after this block has finished.
            System.out.println("Exception occurred");
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Stops an unfinished decode so that only the latest selection can reach the preview.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED)
        {
            loader.cancel();

        }
        // While busy, the old decode is still cancelled but no new one starts, so the preview
        // keeps its image.
        if(!busy)
            loader = (WallpaperLoader) new WallpaperLoader(this).execute(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Supplies the thumbnails, and each bound view also advances the ad timing counter.
     */
    private class ImageAdapter extends BaseAdapter {
        WallpaperActivity activity;
        private LayoutInflater inflater;

        ImageAdapter(WallpaperActivity context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            this.activity = context;
            inflater = context.getLayoutInflater();
        }


        public int getCount() {
            return activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // The adapter is an inner class, so counter here is the same field as
            // activity.counter. With "tend" at 5, every fifth binding calls recordUsage. With
            // "tend" at 0, the just-incremented counter never equals 0, so recordUsage is not
            // reached.
            counter++;
            if(activity.counter== prefs.getLong("tend",0)) {
                activity.recordUsage();
                activity.counter=0;
            }


            ImageView image;

            // if convertView is null then inflate the appropriate layout file
            if (convertView == null) {
                // The cast below relies on the root of this layout being an ImageView.
                convertView = inflater.inflate(R.layout.indices, parent, false);
                image = (ImageView) convertView;
            } else {
                image = (ImageView) convertView;
            }

            int thumbRes = activity.thumbnailIds.get(position);

            image.setImageResource(thumbRes);
            Drawable thumbnailImage =image.getDrawable();

            // A missing drawable is logged rather than dithered.
            if (thumbnailImage != null) {
                thumbnailImage.setDither(true);
            } else {
                Log.e("thought System",String.format("Error decoding thumbnail resId=%d for wallpaper #%d", thumbRes, position));
            }

            return image;
        }

    }

    /**
     * These static helpers let the inner loader write the activity's fields.
     */
    static void setCurrentBitmap(WallpaperActivity a, Bitmap b) {
        a.currentBitmap = b;
    }

    static void setLoader(WallpaperActivity a, WallpaperLoader loader) {
        a.loader = loader;
    }
    /**
     * Decodes the full-size wallpaper for a gallery position off the main thread.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        WallpaperActivity activity;

        WallpaperLoader(WallpaperActivity a) {
            activity = a;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancel() {
            // requestCancelDecode asks a running BitmapFactory decode to stop early, and
            // cancel(true) also interrupts the worker thread.
            options.requestCancelDecode();
            super.cancel(true);
        }


        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;

            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A null result comes from cancellation or from running out of memory.
            if (b == null) return;

            // mCancel is also checked, since requestCancelDecode sets it even when the task status
            // does not show cancellation.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();

                ImageView view = activity.previewImage;
                view.setImageBitmap(b);

                setCurrentBitmap(activity, b);
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();
                setLoader(activity, null);
            } else {
                // Help the GC

                b.recycle();

            }
        }
    }
    /**
     * Streams the raw resource bytes to Context.setWallpaper; an IOException is only logged, so no
     * result is set and the rating screen is not opened.
     */
    private void applyWallpaper(int position) {

        try {

            setWallpaper(getResources().openRawResource(wallpaperIds.get(position)));

            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("thought System","Failed to set wallpaper: " + e);
        }
    }

    private void recordUsage() {

      // Shows an ad only if all of these hold: "strands" is below "does" or "manohar" is nonzero,
      // "businesses" is below 1, an ad is loaded, fewer than 3 clicks were made today, and the
      // screen is not busy. With "does" at 2, "strands" goes from 0 to 1 to 2, and then further
      // checks show nothing.
      if((prefs.getLong("strands",0)<prefs.getLong("does",0))||(prefs.getLong("manohar",0)!=0L))
        if(prefs.getLong("businesses",0)<1)
        if(AdManager.isAdLoaded() && AdManager.getTodayClickCount(WallpaperActivity.this)<3 && !busy) {
            // For "concealed" equal to "1500,2", this passes 1500. An empty or non-numeric first
            // part throws NumberFormatException.
            AdManager.showAdWithWait(Long.parseLong(prefs.getString("concealed", "").split(",")[0]));
            editor = prefs.edit();
            editor.putLong("strands", prefs.getLong("strands", 0) + 1);
            // "liaison" accumulates across launches, whereas "strands" is reset on each creation.
            editor.putLong("liaison", prefs.getLong("liaison", 0) + 1);
            editor.apply();
            // Blocks further ads and preview decodes until the next onResume.
            busy=true;



        }
    }

    private void loadResourceIds(Resources resources, String packageName, int imgs, int thumbs) {
        int id;

        String[] names = resources.getStringArray(imgs);
        for(String name : names) {
            // getIdentifier returns 0 when no drawable has that name, and such names are skipped.
            id = resources.getIdentifier(name, "drawable", packageName);
            if (id != 0) {
                wallpaperIds.add(id);
            }
        }


        names = resources.getStringArray(thumbs);
        for(String name : names) {
            id = resources.getIdentifier(name, "drawable", packageName);
            if (id != 0) {
                thumbnailIds.add(id);
            }
        }



    }

    private void initLists() {
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        // The "arhant" array names the full-size images and the "issues" array names the
        // thumbnails.
        loadResourceIds(getResources(), getApplication().getPackageName(),R.array.arhant, R.array.issues);
    }

    private boolean downloadWallpaper(int position) {

        BitmapFactory.decodeStream(getResources().openRawResource(wallpaperIds.get(position)));
        // And create a resource name for it
        String addName = getResources().getStringArray(R.array.arhant)[position];
        // Now create the resource file
        String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // For the entry "city1", the file becomes Download/<chaitanya folder>/city1.jpg under
        // public external storage.
        String dirName = rootDir + "/" + (getString(R.string.chaitanya));
        ensureDirectory(dirName);
        String filename = dirName + "/" + addName + ".jpg";
        File outfile = new File(filename);

        // The file's bytes are reopened by resource name, which is the same drawable name used for
        // the file name.
        InputStream in = getResources().openRawResource(getResources().getIdentifier(addName, "drawable", getPackageName()));

        try {
            copyStream(in, outfile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }



    /**
     * Creates the parent folders and then truncates or creates the file. It copies in 1024-byte
     * chunks until read returns -1, closes both streams, and finally registers the file with the
     * media store.
     */
    public void copyStream(InputStream in, File outfile) throws IOException {
        outfile.getParentFile().mkdirs();
        outfile.createNewFile();

        FileOutputStream out = new FileOutputStream(outfile, false);
        byte[] buf = new byte[1024];
        int len;
        //copy stream
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
        scanFile(outfile);
    }

    private void scanFile(File outfile) {
        ContentValues values = new ContentValues();
        // Inserting the absolute path into MediaStore makes the copied image appear in gallery
        // apps.
        values.put(MediaStore.Images.Media.DATA, outfile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
    }

    /**
     * Returns true if the folder already exists or was created, and false only when mkdirs fails.
     */
    public static boolean ensureDirectory(String dir) {
        boolean ok = true;

        File outFile = new File(dir);
        if (!outFile.exists()) {
            ok = outFile.mkdirs();
            if (!ok) {
                Log.e("charging :: ", "Error creating Image folder");
            }
        }

        return ok;
    }

    public void onWallpaperSet() {
        editor=prefs.edit();
        // Leaves a message under "goals" and raises the success counters before opening
        // RatingActivity.
        editor.putString("goals","Your wallpaper is set successfully.");
        editor.putLong("exhibited", prefs.getLong("exhibited",0)+1);
        editor.putLong("exposing",prefs.getLong("exposing",0)+1);
        editor.apply();
        Intent in = new Intent(WallpaperActivity.this,RatingActivity.class);
        startActivity(in);

    }

    public void onWallpaperDownloaded() {

        editor=prefs.edit();
        // The message names the same folder that downloadWallpaper writes to.
        editor.putString("goals","Your wallpaper is downloaded at Download/"+getString(R.string.chaitanya)+".");
        editor.putLong("clinically", prefs.getLong("clinically",0)+1);
        editor.putLong("they",prefs.getLong("they",0)+1);
        editor.apply();
        Intent in = new Intent(WallpaperActivity.this,RatingActivity.class);
        startActivity(in);
    }

    public void onClick(View v) {
        // Both buttons act on whichever item the gallery has selected.
        switch (v.getId()) {
            case R.id.ascii:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.forms:
                if (downloadWallpaper(gallery.getSelectedItemPosition()))
                    onWallpaperDownloaded();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // AdManager is torn down before the activity's own cleanup.
        AdManager.destroyAd();
        super.onDestroy();

        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            // This is the plain AsyncTask cancel, so unlike the loader's own cancel it does not
            // call requestCancelDecode.
            loader.cancel(true);
            loader = null;
        }
    }


    @Override
    protected void onResume() {
    super.onResume();
    resumed=false;
    // Clearing busy on each resume allows preview decodes again, and another ad once "tend" more
    // bindings occur.
    busy=false;

    // Uses the same gate as onCreate, so an ad load is attempted again on every resume that passes
    // it.
    if(AdManager.getTodayClickCount(this)<3 && !prefs.getString("hayes", null).equals("") && (prefs.getLong("does", 0) != 0 || prefs.getLong("manohar", 0) != 0)) {
        AdManager.setAdType(prefs.getString("saatvik", null));
        AdManager.loadAd(prefs.getString("hayes", null), this);
    }
}
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards every activity result to AdManager.
        AdManager.onAdActivityResult(requestCode, resultCode, data);
    }
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS skips the Firebase read and leaves the default settings in
        // place.
        if (resultCode == ConnectionResult.SUCCESS){
            return true;
        }
        return false;
    }

}
