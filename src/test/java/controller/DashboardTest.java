/*
 * Drives the logged-in app from the dashboard. Every dashboard button must start its activity,
 * which must be declared in the manifest. Every screen's header must lead back to the dashboard
 * and handle the two cache menu items, and those items must empty the image loader's memory and
 * disk caches. The gallery screens must show folders, a folder's images and the folder names. Each
 * test starts logged in as the EMAIL user through the @Before below, which runs after AppTestCase
 * has started the web service.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import controller.subActivities.*;

import dalberex.adarshbalbharti.mobile.R;

import helper.Consts;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, the header of every screen, its options menu and the gallery screens. */
public class DashboardTest extends AppTestCase {

    @Before
    public void logIn() throws Exception {
        loginAs(EMAIL, PASSWORD);
    }

    @Test
    public void eachDashboardButtonOpensItsScreen() throws Exception {
        // A LinkedHashMap keeps the click order, so a failure names the first button that went to
        // the wrong screen.
        Map<String, Class<?>> screens = new LinkedHashMap<String, Class<?>>();
        screens.put("Students", StudentActivity.class);
        screens.put("Course", CourseActivity.class);
        screens.put("Fees", FeesActivity.class);
        screens.put("Library", LibraryActivity.class);
        screens.put("Hostel", HostelActivity.class);
        screens.put("Homework", HomeworkActivity.class);
        screens.put("My Account", UserActivity.class);
        screens.put("Attendance", AttendanceActivity.class);
        screens.put("Gallery", ImageGridActivity.class);
        screens.put("Transport", TransportActivity.class);
        screens.put("Message", MessageActivity.class);
        screens.put("Exams", ExamActivity.class);
        Activity dashboard = start(DashboardActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // Every button is clicked on the one dashboard; nextIntent removes each intent before
            // the next click, so intents can't be mixed up.
            click(dashboard, screen.getKey());
            Intent intent = nextIntent();
            assertEquals(screen.getKey(), screen.getValue().getName(), intent.getComponent().getClassName());
            // resolveActivity returns null for an activity missing from the manifest, which
            // starting it on a device would reject with ActivityNotFoundException.
            assertNotNull("not in the manifest", app().getPackageManager().resolveActivity(intent, 0));
        }
        // Reports is expected to give only the coming-soon toast.
        click(dashboard, "Reports");
        assertEquals(dashboard.getString(R.string.msg_comingsoon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyScreenHeaderLeadsToTheDashboardAndHandlesTheCacheMenu() throws Exception {
        Class<?>[] screens = {DashboardActivity.class, AttendanceActivity.class, CourseActivity.class,
                ExamActivity.class, FeesActivity.class, GalleryActivity.class, HomeworkActivity.class,
                HostelActivity.class, LibraryActivity.class, MessageActivity.class, ReportsActivity.class,
                StudentActivity.class, TransportActivity.class, UserActivity.class, ExamDetailActivity.class,
                ExamResultActivity.class, FeesDueActivity.class, FeesPaidActivity.class,
                FeesPaidDetailsActivity.class, HomeworkDetailsActivity.class, HostelDetailsActivity.class,
                HostelRoomsActivity.class, ImageGridActivity.class, LibraryBooksActivity.class,
                LibraryLogsActivity.class, MessageComposeActivity.class, MessageHistoryActivity.class,
                MessageInboxActivity.class, StudentDetailsActivity.class, TransportRouteDriverActivity.class,
                TransportRouteStopsActivity.class, TransportRoutesActivity.class,
                TransportStudentRouteActivity.class};
        // Screens are started directly, without the extras they normally get, so this also checks
        // that each copes with missing extras and does not finish itself.
        for (Class<?> screen : screens) {
            Activity activity = start(screen.asSubclass(Activity.class));
            assertFalse(screen.getName(), activity.isFinishing());
            click(activity, "Dashboard");
            assertEquals(screen.getName(), DashboardActivity.class.getName(),
                    nextIntent().getComponent().getClassName());
            // clickMenuItem reports whether the activity handled the item, so every screen must
            // carry both cache items in its options menu.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.item_clear_memory_cache));
            assertTrue(shadowOf(activity).clickMenuItem(R.id.item_clear_disc_cache));
        }
    }

    @Test
    public void cacheMenuItemsClearTheImageLoaderCaches() throws Exception {
        Activity screen = start(FeesActivity.class);
        ImageLoader loader = ImageLoader.getInstance();
        assertTrue("the image loader is initialised at start", loader.isInited());
        // A 2×2 bitmap stored under the same key in both caches shows each menu item clearing only
        // its own cache.
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        loader.getMemoryCache().put("http://school.example/a.png", image);
        loader.getDiskCache().save("http://school.example/a.png", image);
        shadowOf(screen).clickMenuItem(R.id.item_clear_memory_cache);
        assertNull(loader.getMemoryCache().get("http://school.example/a.png"));
        // The disk file must survive the memory-cache item; only the disc item removes it.
        assertTrue(loader.getDiskCache().get("http://school.example/a.png").exists());
        shadowOf(screen).clickMenuItem(R.id.item_clear_disc_cache);
        assertFalse(loader.getDiskCache().get("http://school.example/a.png").exists());
    }

    private static void tap(GridView grid, int position) {
        // Builds the cell from the adapter and passes the position as the id, matching
        // ImageAdapter's getItemId.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void galleryShowsTheFoldersAndATappedFoldersImages() throws Exception {
        click(start(DashboardActivity.class), "Gallery");
        // Gallery starts ImageGridActivity with the folder list; the service data holds two
        // folders.
        Activity folders = next();
        assertEquals("Gallery", text(folders, R.id.page_header));
        GridView grid = (GridView) folders.findViewById(R.id.imagegrid);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the second folder runs openFolder, whose intent must carry three URLs built from
        // image ids 201 to 203.
        tap(grid, 1);
        Intent intent = nextIntent();
        assertEquals(Arrays.asList(Consts.GALLERY_IMAGE_PATH_URL + "201.png", Consts.GALLERY_IMAGE_PATH_URL + "202.png",
                Consts.GALLERY_IMAGE_PATH_URL + "203.png"),
                Arrays.asList(intent.getStringArrayExtra(Consts.Extra.IMAGES)));
        // Starting that intent must show a grid of three with an empty not-found text.
        Activity images = start(ImageGridActivity.class, intent);
        assertEquals(3, ((GridView) images.findViewById(R.id.imagegrid)).getAdapter().getCount());
        assertEquals("", text(images, R.id.imagegridnotfound));
    }

    @Test
    public void galleryWithoutImagesIsNotAvailable() throws Exception {
        // No extras means a null IMAGES array, which takes the not-found branch of onCreate.
        Activity images = start(ImageGridActivity.class);
        assertEquals("Data Is not Available", text(images, R.id.imagegridnotfound));
    }

    @Test
    public void galleryFolderNamesShowInThreeColumnsAndATapShowsTheName() throws Exception {
        Activity gallery = start(GalleryActivity.class);
        assertEquals("Gallery", text(gallery, R.id.page_header));
        // The grid is reached as the first child of folderlayout; its adapter items are the folder
        // names themselves.
        GridView grid = (GridView) ((RelativeLayout) gallery.findViewById(R.id.folderlayout)).getChildAt(0);
        assertEquals(3, grid.getNumColumns());
        assertEquals(Arrays.asList("Annual Day", "Sports Meet"),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        tap(grid, 1);
        // A tap must show the tapped folder's name in a toast.
        assertEquals("Sports Meet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsShowsItsHeader() throws Exception {
        assertEquals("Reports", text(start(ReportsActivity.class), R.id.page_header));
    }
}
