package com.melsania.radha.statusdp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.melsania.radha.statusdp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Each job of the app, started from a launcher that the manifest declares and used by taps. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /** Starts a launcher activity the way the home screen does. */
    private static <T extends Activity> T launch(Class<T> launcher) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.melsania.radha.statusdp");
        boolean declared = false;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            declared |= info.activityInfo.name.equals(launcher.getName());
        }
        assertTrue(launcher.getSimpleName() + " is a launcher", declared);
        return Robolectric.buildActivity(launcher, main.setClassName("com.melsania.radha.statusdp", launcher.getName())).setup().get();
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void categoryMenu() {
        QuotesActivity activity = launch(QuotesActivity.class);
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        wait(5);
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void photoList() {
        PhotosActivity activity = launch(PhotosActivity.class);
        String[] files = activity.getResources().getStringArray(R.array.photos);
        assertEquals(files.length, PhotosActivity.photoList.size());
        assertEquals("radha_1", PhotosActivity.photoList.get(0).getName());
        assertEquals(activity.getString(R.string.photo_server) + files[0], PhotosActivity.photoList.get(0).getUrl());
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(files.length, grid.getAdapter().getCount());
    }
}
