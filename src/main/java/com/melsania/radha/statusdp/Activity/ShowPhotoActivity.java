/*
 * Shows one photo from PhotosActivity.photoList full screen, starting at the "pos" index, with
 * previous and next navigation. A favorite toggle is backed by FavoriteStore, and the photo can be
 * downloaded to external storage with a progress dialog or shared through a FileProvider. Network
 * and file work runs on plain threads, while dialogs and the share chooser reach the main thread
 * through the handler created in onCreate. setupButtons is re-run after each move so that the
 * favorite icon matches the current item. An interstitial is requested on open, and the same
 * dialog is shown again after a successful download.
 */
package com.melsania.radha.statusdp.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.melsania.radha.statusdp.FavoriteStore;
import com.melsania.radha.statusdp.R;
import com.melsania.radha.statusdp.StatusItem;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShowPhotoActivity extends AppCompatActivity {

    public ImageView previewImage;

    public ImageView leftButton;
    public ImageView rightButton;
    public ProgressDialog progressDialog;
    public ProgressDialog shareDialog;
    public AppLovinInterstitialAdDialog interstitialAd;
    public Handler handler;
    public int position;
    public List<StatusItem> items;
    public ImageView saveButton;
    public ImageView favButton;
    public ImageView shareButton;
    public RelativeLayout progressLayout;


    /**
     * Mirrors whether the current item is in the store. setupButtons sets it from the store, and
     * each favorite tap flips it.
     */
    public boolean isFavorite = false;
    public FavoriteStore favoriteStore;
    /**
     * Written by saveBitmap and read by the runnable that shareImage posts, so that runnable only
     * sees the right file after a successful saveBitmap.
     */
    public File imageFile;
    public URL url = null;
    public Bitmap bitmap = null;
    public PhotosActivity photosActivity = new PhotosActivity();

    /**
     * Queries the store once to pick the icon and flag for the current item. The listeners read
     * position when clicked, so they act on whichever item is displayed at that moment.
     */
    public final void setupButtons() {
        if (favoriteStore.contains(items.get(position))) {
            favButton.setImageResource(R.drawable.dfavriute);
            isFavorite = true;
        } else {
            favButton.setImageResource(R.drawable.nonfillfav);
            isFavorite = false;
        }
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not a fresh store lookup, decides the action, and flipping it makes
                // the next tap do the opposite.
                if (isFavorite) {
                    favoriteStore.remove(items.get(position));
                    favButton.setImageResource(R.drawable.nonfillfav);
                    Toast.makeText(ShowPhotoActivity.this, "Favorite Deleted", Toast.LENGTH_SHORT).show();
                    isFavorite = false;
                } else {
                    favoriteStore.add(items.get(position));
                    favButton.setImageResource(R.drawable.dfavriute);
                    Toast.makeText(ShowPhotoActivity.this, "Favorite Added", Toast.LENGTH_SHORT).show();
                    isFavorite = true;
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage(items.get(position).getUrl(), items.get(position).getName());

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened on the main thread before the worker starts, and saveBitmap
                // dismisses it on each of its return paths.
                shareDialog = ProgressDialog.show(ShowPhotoActivity.this, "", "Sharing....");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareImage(items.get(position).getUrl(),items.get(position).getName());
                    }
                }).start();
            }
        });
    }

    /**
     * Runs on a new thread and streams the response body in 8 KB chunks into a file named from the
     * item name; an existing file of that name is truncated and rewritten. Progress is downloaded
     * / length × 100; for example, 409600 of 819200 bytes gives 50. On IOException the dialog is
     * dismissed and no ad is shown.
     */
    public void downloadImage(final String address, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    float downloaded = 0;
                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url(address).build();
                    Response response = httpClient.newCall(request).execute();
                    final float fileLength = response.body().contentLength();
                    BufferedInputStream input = new BufferedInputStream(response.body().byteStream());
                    // mkdir creates a single level directly under the external storage root.
                    File directory = new File(Environment.getExternalStorageDirectory(), "/Natkhat Radha");
                    if (!directory.exists())
                        directory.mkdir();

                    OutputStream output;
                    String fileName = "Natkhat_Radha_IMG_" + name + ".jpg";
                    File imageFile = new File(directory, fileName);
                    output = new FileOutputStream(imageFile);
                    byte[] data = new byte[8192];
                    // Showing the dialog is posted to the main thread. The copy loop starts
                    // without waiting for it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.show();
                        }
                    });
                    int count;
                    while ((count = input.read(data)) != -1) {
                        downloaded += count;
                        output.write(data, 0, count);
                        progressDialog.setProgress((int) (downloaded / fileLength * 100f));
                    }
                    progressDialog.dismiss();
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    // The completion callback does nothing.
                    MediaScannerConnection.scanFile(ShowPhotoActivity.this,
                            new String[]{imageFile.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });
                    output.flush();
                    output.close();
                    response.body().close();
                    // Reuses the interstitial dialog created in onCreate, so a finished download
                    // is followed by an ad.
                    interstitialAd.show();

                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }).start();
    }
    /**
     * Downloads and decodes the image, then writes it into a hidden ".share" subfolder. If a file
     * with that name already exists, the write is skipped and the existing file is kept. Every
     * path dismisses the dialog opened by the share click. Returns false, with no file, when the
     * file is missing and the image could not be fetched.
     */
    public boolean saveBitmap(String address, String name) {
        // The image is fetched even when the shared file already exists; in that case the decoded
        // bitmap goes unused.
        bitmap = null;
        try {
            url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection)
                    url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for undecodable data, which the existence check below
            // treats like a failed fetch.
            bitmap = BitmapFactory.decodeStream(input);
            input.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // mkdirs also creates the parent app folder if downloadImage has not made it yet.
        File directory = new File(Environment.getExternalStorageDirectory(), "/Natkhat Radha/.share");
        if (!directory.exists())
            directory.mkdirs();
        String fileName = "Natkhat_Radha_IMG_" + name + ".jpg";
        imageFile = new File(directory, fileName);
        if (!imageFile.exists()) {
            if (bitmap == null) {
                shareDialog.dismiss();
                return false;
            }
            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality argument of 90 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                shareDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shareDialog.dismiss();
        return true;
    }

    /**
     * Runs on the share click's worker thread, and starts the chooser through the main-thread
     * handler. The authority packageName + ".provider" must match the FileProvider declared for
     * this app.
     */
    public final void shareImage(String address, String name) {
        if (!saveBitmap(address,name))
            return;
        // The chooser must start on the main thread. imageFile is read there after saveBitmap has
        // set it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", imageFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The text extra carries a store-listing address built from the package name, so
                // targets that accept text receive it alongside the image.
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivityForResult(Intent.createChooser(intent, "Share Photo Using"),1);
            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Advances and reloads the preview unless the current item is the last one. The right arrow is
     * hidden only when tapped at the end; for example, with 3 items a tap at position 2 hides it.
     */
    public void next(View view) {
        if (position < items.size() - 1) {
            leftButton.setVisibility(View.VISIBLE);
            position++;
            Picasso.with(this)
                    .load(items.get(position).getUrl())
                    .into(previewImage);
            setupButtons();

        } else
            rightButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirrors next: steps back and re-shows the right arrow, or hides the left arrow when tapped
     * at index 0.
     */
    public void prev(View view) {
        if (position > 0) {
            rightButton.setVisibility(View.VISIBLE);
            position--;
            Picasso.with(this)
                    .load(items.get(position).getUrl())
                    .into(previewImage);
            setupButtons();
        } else
            leftButton.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onBackPressed() {
        // Back is swallowed while the overlay is visible. onCreate starts it hidden, so back works
        // right away here.
        if (progressLayout.getVisibility()==View.VISIBLE){
            return;
        }
        super.onBackPressed();
        finish();
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        previewImage = findViewById(R.id.priview);
        progressLayout = findViewById(R.id.ll_ad_Progress);
        progressLayout.setVisibility(View.GONE);
        handler = new Handler();
        // One dialog is configured for the whole activity: horizontal, range 0–100 and not
        // cancelable. Every download reuses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading...");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The interstitial is requested as soon as the screen opens and shown once received. A
        // failed load is ignored.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                interstitialAd.show();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        RelativeLayout relativeLayout = findViewById(R.id.rl);
        FrameLayout adContainerView = findViewById(R.id.frame);

        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network calls here raise no violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        favoriteStore = new FavoriteStore(this);
        // The index comes from "pos" into the shared static list. The list must be non-empty and
        // the index in range, or the get call below throws.
        position = getIntent().getIntExtra("pos", 0);
        items = PhotosActivity.photoList;
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        Picasso.with(this)
                .load(items.get(position).getUrl())
                .into(previewImage);
        saveButton = findViewById(R.id.save);
        favButton = findViewById(R.id.fav);
        shareButton = findViewById(R.id.share);
        // Must run after the favorite, save and share buttons are bound, since it sets their
        // listeners.
        setupButtons();


    }
}
