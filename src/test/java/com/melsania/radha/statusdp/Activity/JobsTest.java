/*
 * Robolectric tests that start each activity as the launcher would and drive it by clicks. They
 * check visibility, started intents, stored favorites and files written to external storage. The
 * photo tests serve files from stubs/photos over a local HttpServer and point the static photo
 * list at it. Worker-thread results are collected with await, which alternates real sleeps with
 * advancing the paused main looper.
 */
package com.melsania.radha.statusdp.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsania.radha.statusdp.FavoriteStore;
import com.melsania.radha.statusdp.R;
import com.melsania.radha.statusdp.StatusItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Each job of the app, started from a launcher that the manifest declares and used by taps. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private static final String PACKAGE = "com.melsania.radha.statusdp";
    /**
     * Resolved against the working directory of the test run.
     */
    private static final Path PHOTOS = Paths.get("stubs/photos");
    /**
     * Null until the first photos() call starts the server; later calls reuse it.
     */
    private static String server;

    /** Starts a launcher activity the way the home screen does. */
    private static <T extends Activity> T launch(Class<T> launcher) {
        // The same MAIN/LAUNCHER intent the home screen resolves, limited to the app's package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        boolean declared = false;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // Any match among the resolved activities counts, so order does not matter.
            declared |= info.activityInfo.name.equals(launcher.getName());
        }
        assertTrue(launcher.getSimpleName() + " is a launcher", declared);
        // setup() takes the activity through create, start and resume before the test touches it.
        return Robolectric.buildActivity(launcher, main.setClassName(PACKAGE, launcher.getName())).setup().get();
    }

    /** Starts the activity that the given one asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the recorded intent; if none was started it is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void wait(int seconds) {
        // Moves the paused main looper's clock forward, running every task posted for that span,
        // such as delayed splash timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the main looper and the worker threads run until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds: about 5 s of real time for worker threads and 25 s of looper time
        // for posted callbacks. The final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The photo list as PhotosActivity fills it, pointed at a photo server that this test runs on this machine. */
    private static PhotosActivity photos() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the chosen one is read back below.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                // A request for "/radha_2.jpg" reads stubs/photos/radha_2.jpg. A name with no file
                // behind it throws here, before any headers go out.
                byte[] body = Files.readAllBytes(PHOTOS.resolve(exchange.getRequestURI().getPath().substring(1)));
                // "?cut" promises one byte more than it sends, so the download breaks off midway.
                exchange.sendResponseHeaders(200, body.length + (exchange.getRequestURI().getQuery() == null ? 0 : 1));
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            http.start();
            // The base URL that replaces the configured photo server in every list entry.
            server = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }
        PhotosActivity activity = launch(PhotosActivity.class);
        String photoServer = activity.getString(R.string.photo_server);
        // The activity has already filled the list in onCreate, so only URLs change; names and
        // order stay.
        for (int i = 0; i < PhotosActivity.photoList.size(); i++) {
            StatusItem item = PhotosActivity.photoList.get(i);
            PhotosActivity.photoList.set(i, new StatusItem(item.getName(), item.getUrl().replace(photoServer, server)));
        }
        return activity;
    }

    private static ShowPhotoActivity viewer(int position) throws IOException {
        PhotosActivity activity = photos();
        GridView grid = activity.findViewById(R.id.grid);
        // A null view is enough: the click listener uses only the position.
        grid.performItemClick(null, position, position);
        return next(activity, ShowPhotoActivity.class);
    }

    @Test
    public void categoryMenu() {
        QuotesActivity activity = launch(QuotesActivity.class);
        // The progress layout shows first, and a back press during it does not finish the
        // activity.
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // After 5 s of looper time the menu replaces the progress layout and the banner area is
        // shown.
        wait(5);
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_container).getVisibility());

        activity.findViewById(R.id.missing).performClick();
        // The missing button selects row 7, the last row of STATUSES.
        assertEquals(7, QuotesActivity.selectedCategory);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowSatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("pos", -1));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusTabs() {
        QuotesActivity menu = launch(QuotesActivity.class);
        wait(5);
        menu.findViewById(R.id.sad).performClick();
        ShowSatusActivity activity = next(menu, ShowSatusActivity.class);
        // A back press while the status screen is still loading is likewise ignored.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        wait(5);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(View.VISIBLE, pager.getVisibility());

        // Selecting a tab moves the pager, and moving the pager selects the tab, so each direction
        // is checked.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        wait(1);
        assertEquals(2, tabs.getSelectedTabPosition());
        // instantiateItem returns the fragment already attached for page 2, the Gujarati page of
        // the sad category.
        ListView page = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertEquals(activity.getResources().getStringArray(R.array.sad_gujrati)[0], page.getAdapter().getItem(0));
    }

    @Test
    public void photoList() throws Exception {
        // The first launch uses the configured server, so the names and URLs are checked before
        // photos() rewrites them.
        PhotosActivity activity = launch(PhotosActivity.class);
        String[] files = activity.getResources().getStringArray(R.array.photos);
        assertEquals(files.length, PhotosActivity.photoList.size());
        assertEquals("radha_1", PhotosActivity.photoList.get(0).getName());
        assertEquals(activity.getString(R.string.photo_server) + files[0], PhotosActivity.photoList.get(0).getUrl());

        // A second launch through photos() refills the list and swaps in the local server's URLs.
        activity = photos();
        GridView grid = activity.findViewById(R.id.grid);
        ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
        // Waits until every file has a cell laid out and the third cell's image has finished
        // downloading.
        await(() -> grid.getChildCount() == files.length && ((ImageView) grid.getChildAt(2)).getDrawable() != null);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1));
    }

    @Test
    public void photoViewer() throws Exception {
        // Starting at index 1, left goes to 0, and another left at 0 hides the left arrow.
        ShowPhotoActivity activity = viewer(1);
        await(() -> activity.previewImage.getDrawable() != null);
        View left = activity.findViewById(R.id.left);
        View right = activity.findViewById(R.id.right);
        left.performClick();
        assertEquals(0, activity.position);
        left.performClick();
        assertEquals(View.INVISIBLE, left.getVisibility());
        // Two rights from 0 reach 2 and bring the left arrow back. A right at 2 hides the right
        // arrow, and the left after it lands on 1, so that right did not move.
        right.performClick();
        right.performClick();
        assertEquals(2, activity.position);
        assertEquals(View.VISIBLE, left.getVisibility());
        right.performClick();
        assertEquals(View.INVISIBLE, right.getVisibility());
        left.performClick();
        assertEquals(1, activity.position);
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    @Test
    public void favorite() throws Exception {
        ShowPhotoActivity activity = viewer(0);
        StatusItem photo = PhotosActivity.photoList.get(0);
        // A tap stores the photo's URL in FavoriteStore and switches the button to the filled
        // heart.
        activity.favButton.performClick();
        assertEquals("Favorite Added", ShadowToast.getTextOfLatestToast());
        assertTrue(new FavoriteStore(activity).contains(photo));
        assertEquals(activity.getDrawable(R.drawable.dfavriute).getConstantState(), activity.favButton.getDrawable().getConstantState());

        // Moving to the next photo, which is not a favorite, resets the flag and the icon.
        activity.next(null);
        assertFalse(activity.isFavorite);
        assertEquals(activity.getDrawable(R.drawable.nonfillfav).getConstantState(), activity.favButton.getDrawable().getConstantState());
        // A new viewer on photo 0 reads the stored favorite back, so it persists across
        // activities.
        activity = viewer(0);
        assertTrue(activity.isFavorite);

        activity.favButton.performClick();
        assertEquals("Favorite Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new FavoriteStore(activity).contains(photo));
        assertEquals(activity.getDrawable(R.drawable.nonfillfav).getConstantState(), activity.favButton.getDrawable().getConstantState());
    }

    @Test
    public void save() throws Exception {
        ShowPhotoActivity activity = viewer(1);
        activity.saveButton.performClick();
        // Saved under external storage in the "Natkhat Radha" folder as the item name with a fixed
        // prefix; radha_2 is the second entry.
        File saved = new File(Environment.getExternalStorageDirectory(), "Natkhat Radha/Natkhat_Radha_IMG_radha_2.jpg");
        // The media scan happens only after the file is fully written, so its arrival marks the
        // end of the save.
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));
        assertArrayEquals(Files.readAllBytes(PHOTOS.resolve("radha_2.jpg")), Files.readAllBytes(saved.toPath()));

        ShowPhotoActivity broken = viewer(1);
        // The "?cut" query makes the server promise one byte more than it sends, so this download
        // breaks off.
        broken.items.set(1, new StatusItem("radha_2", broken.items.get(1).getUrl() + "?cut"));
        broken.saveButton.performClick();
        // Even a failed download must dismiss the progress dialog.
        await(() -> shadowOf(broken.progressDialog).hasBeenDismissed());
        assertFalse(broken.progressDialog.isShowing());
    }

    @Test
    public void share() throws Exception {
        ShowPhotoActivity activity = viewer(2);
        activity.shareButton.performClick();
        Dialog sharing = ShadowDialog.getLatestDialog();
        assertTrue(sharing.isShowing());
        // No chooser starts while the photo is still downloading behind the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // peek leaves the intent in place so the get below can still read it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(sharing.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Photo Using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Served through the app's file provider, with the space in the folder name encoded as
        // %20.
        assertEquals("content://" + PACKAGE + ".provider/external/Natkhat%20Radha/.share/Natkhat_Radha_IMG_radha_3.jpg", uri.toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Natkhat Radha/.share/Natkhat_Radha_IMG_radha_3.jpg").length() > 0);

        // No gone.jpg exists in stubs/photos, so this download fails. The dialog must close,
        // nothing may start and no partial file may remain.
        activity.items.set(2, new StatusItem("gone", server + "gone.jpg"));
        activity.shareButton.performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Natkhat Radha/.share/Natkhat_Radha_IMG_gone.jpg").exists());
    }
}
