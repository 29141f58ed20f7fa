/*
 * Signs in a user who has videos and opens the My Videos tab of the profile from the drawer.
 * Against the test server it checks loading with a retry after a lost connection, opening a video
 * with its products, deleting and uploading. It also shares video and wall links, then opens them
 * through the splash screen. The harness's offline switch points the store at a closed port. next
 * and nextIntent take the screen each step starts while skipping home restarts and permission
 * requests, so the steps must run in order.
 */
package com.synera.android.videos;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;
import com.synera.android.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My videos (a video's page with its products, delete, add), shared video and wall links, and their error paths. */
public class VideosTest extends CommunityHarness {
    /**
     * The home screen from start, kept so that later steps can reach the drawer's user row.
     */
    private Activity mHome;

    /**
     * Login happens once home is up, and drain then drops the screens the start opened so later
     * next calls see only new ones.
     */
    private void start() {
        mHome = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        login("ravi@example.com", "ravi1234");
        drain();
    }

    /** Ravi's profile from the menu, on the My Videos tab. */
    private Activity myVideos() {
        // Tapping the user name opens the profile, and page 2 of its pager is the My Videos tab.
        mHome.findViewById(R.id.menuUserTextView).performClick();
        Activity profile = next();
        ((ViewPager) profile.findViewById(R.id.profileViewPager)).setCurrentItem(2);
        settle();
        return profile;
    }

    @Test
    public void myVideosOpenAVideoWithItsProducts() {
        start();
        // Going offline before opening makes the tab show its connection error; after going
        // online, retry loads both videos.
        offline(true);
        Activity profile = myVideos();
        assertTrue(texts(profile).contains("Please check your internet connection"));
        offline(false);
        tap(views(profile, R.id.retry_button_ripple_container).get(0));
        waitFor(() -> texts(profile).containsAll(asList("Draping a silk saree", "Styling a cotton kurta")));

        views(profile, R.id.playerView).get(0).performClick();
        Activity video = next();
        // The first card opens the video page with that video's id.
        assertEquals("sYnDrape001", video.getIntent().getStringExtra("video_id"));
        waitFor(() -> texts(video).containsAll(asList("Draping a silk saree", "Six steps to drape a Kanchipuram saree.", "Kanchipuram Silk Saree")));
        // The progress wheel hides once the description and products have loaded.
        waitFor(() -> !video.findViewById(R.id.progressWheelLL).isShown());
        assertFalse(video.findViewById(R.id.influencer_name).isShown()); // no uploader given
        RecyclerView products = video.findViewById(R.id.recycler_view);
        // Two products are listed, and tapping the first opens its product page and stores its id
        // under Video_Product_ID.
        assertEquals(2, products.getAdapter().getItemCount());
        products.getChildAt(0).performClick();
        assertEquals("1001", nextIntent().getStringExtra("productId"));
        assertEquals("1001", video.getSharedPreferences("Video_Product_ID", 0).getString("ProductID", null));
    }

    /**
     * Opens the menu of the given row, where item 1 of its dialog deletes the video.
     */
    private static void delete(Activity profile, int row) {
        views(profile, R.id.ic_menu).get(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    @Test
    public void deleteAndAddVideos() {
        start();
        Activity profile = myVideos();
        waitFor(() -> views(profile, R.id.playerView).size() == 2);
        delete(profile, 1);
        waitFor(() -> views(profile, R.id.playerView).size() == 1);
        assertEquals("Video Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // A delete made offline shows the error toast instead.
        offline(true);
        delete(profile, 0);
        waitFor(() -> "Error while deletion ".equals(ShadowToast.getTextOfLatestToast()));
        offline(false);

        views(profile, R.id.fab).get(0).performClick();
        Activity upload = next();
        EditText url = upload.findViewById(R.id.videoUrlEditText);
        // An empty field is refused before any request is made.
        upload.findViewById(R.id.uploadVideoButton).performClick();
        assertEquals("Please enter a YouTube link", url.getError().toString());
        url.setText("https://youtu.be/nOSuchVid99");
        upload.findViewById(R.id.uploadVideoButton).performClick();
        // An unknown video id gets a field error, the id already on the list from the first card
        // fails with a toast, and a new id finishes the screen.
        waitFor(() -> "This video could not be found on YouTube".equals(String.valueOf(url.getError())));
        url.setText("https://www.youtube.com/watch?v=sYnDrape001");
        upload.findViewById(R.id.uploadVideoButton).performClick();
        waitFor(() -> "Could not upload the video".equals(ShadowToast.getTextOfLatestToast()));
        url.setText("https://youtu.be/sYnJhumk004");
        upload.findViewById(R.id.uploadVideoButton).performClick();
        waitFor(upload::isFinishing);
        assertEquals("Video uploaded successfully", ShadowToast.getTextOfLatestToast());
        url.setError(null); // its popup would otherwise be closed twice at teardown

        // Reopening My Videos must list the new video and no longer list the deleted one.
        Activity again = myVideos();
        waitFor(() -> texts(again).containsAll(asList("Draping a silk saree", "Silver jhumkas up close")));
        assertFalse(texts(again).contains("Styling a cotton kurta"));
    }

    /** The link in a share's text. */
    static String link(Intent chooser) {
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        return text.substring(text.indexOf("https://"));
    }

    private static Activity openLink(String link) {
        // drain runs first so that next returns the screen this link opens and not one left over
        // from before.
        drain();
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        return next();
    }

    @Test
    public void sharedVideoAndWallLinks() {
        start();
        Activity profile = myVideos();
        waitFor(() -> views(profile, R.id.ic_menu).size() == 2);
        views(profile, R.id.ic_menu).get(1).performClick();
        // Item 0 of row 1's menu shares that video, and the wall's share button below gives the
        // wall link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Share
        String videoLink = link(nextIntent());
        profile.findViewById(R.id.img_sharewall).performClick();
        String wallLink = link(nextIntent());

        offline(true);
        // The wall link opened offline shows the connection error until retry succeeds online.
        Activity wall = openLink(wallLink);
        waitFor(() -> texts(wall).contains("Please check your internet connection"));
        offline(false);
        tap(wall.findViewById(R.id.retry_button_ripple_container));
        waitFor(() -> texts(wall).containsAll(asList("Ravi Kumar", "Draping a silk saree", "Styling a cotton kurta")));
        // The second video's text opens the video page with id, video id, tag and position 2.
        views(wall, R.id.video_text_view).get(1).performClick();
        Intent video = nextIntent();
        assertEquals(asList("902", "sYnKurta002", "Kurta", "2"), asList(video.getStringExtra("id"), video.getStringExtra("video_id"),
                video.getStringExtra("tag"), video.getStringExtra("position")));

        offline(true);
        // The video link opened offline shows both the connection error and the description error
        // until retry.
        Activity page = openLink(videoLink);
        waitFor(() -> texts(page).containsAll(asList("Please check your internet connection", "Problem loading description")));
        offline(false);
        tap(page.findViewById(R.id.retry_button_ripple_container));
        waitFor(() -> texts(page).containsAll(asList("Styling a cotton kurta", "Uploaded By : Ravi Kumar ", "Three ways to wear an Anarkali kurta.",
                "Cotton Anarkali Kurta")));
        assertFalse(texts(page).contains("Please check your internet connection"));
        // The uploader's name opens that user's wall, which lists both videos.
        page.findViewById(R.id.influencer_name).performClick();
        Activity uploader = next();
        waitFor(() -> texts(uploader).containsAll(asList("Draping a silk saree", "Styling a cotton kurta")));
    }
}
