/*
 * Robolectric tests for the design catalogue. The launcher lists industries, each with a row of
 * designs, and an industry grid shows more of them. Each test runs against a stub template server
 * that is started in the Before method on the configured port. After each test the server is
 * stopped and Glide is torn down, so image loads do not carry into the next test. The helpers find
 * the designs RecyclerView on either screen and read a design's lock mark. await pumps the main
 * looper until asynchronous fetches have posted their results, and checkGate drives a paid design
 * through the premium screen's results.
 */
package com.dalsarix.logomaker.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsarix.logomaker.R;
import com.dalsarix.logomaker.create.DatabaseHandler;
import com.sun.net.httpserver.HttpServer;

import models.Design;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import server.TemplateServer;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private LogoMakerApplication app;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        app = (LogoMakerApplication) RuntimeEnvironment.getApplication();
        // The stub takes the same port as the app's configured URL, so the app's requests reach
        // it, and it serves the files under stubs/server.
        server = TemplateServer.start(URI.create(app.getString(R.string.template_server_url)).getPort(), new File("stubs/server"));
        // A device has been up for longer than the 1.5 s tap debounce.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    @After
    public void stopServer() {
        server.stop(0);
        Glide.tearDown();
    }

    /** Runs what background threads post to the main thread until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The cap is 10 s of wall time; after that, assertTrue fails with "timed out". The 20 ms
        // sleep lets background threads run between looper passes.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The launcher holds one row per industry in container_ll, so row picks that row's list. On a
     * screen without container_ll, such as the grid, the single designs list is found from the
     * decor view and row is ignored.
     */
    private static RecyclerView designs(Activity activity, int row) {
        ViewGroup rows = activity.findViewById(R.id.container_ll);
        return (rows == null ? activity.getWindow().getDecorView() : rows.getChildAt(row)).findViewById(R.id.designs_recycler);
    }

    private static int lock(RecyclerView designs, int position) {
        // position indexes attached child views, not adapter positions, so it only reaches items
        // that are already laid out.
        return designs.getChildAt(position).findViewById(R.id.lock_mark).getVisibility();
    }

    private DesignsDisplayActivity launcher() throws InterruptedException {
        DesignsDisplayActivity activity = Robolectric.buildActivity(DesignsDisplayActivity.class).setup().get();
        // Ready when both industry rows exist and the second row has shown at least one design.
        await(() -> ((ViewGroup) activity.findViewById(R.id.container_ll)).getChildCount() == 2 && designs(activity, 1).getChildCount() > 0);
        return activity;
    }

    private ActivityController<DesignsByIndustryActivity> grid(Intent intent) throws InterruptedException {
        var controller = Robolectric.buildActivity(DesignsByIndustryActivity.class, intent).setup();
        // Waits until the grid has laid out at least two designs.
        await(() -> designs(controller.get(), 0).getChildCount() > 1);
        return controller;
    }

    private ActivityController<DesignsByIndustryActivity> foodGrid() throws InterruptedException {
        // Wrapped in an ArrayList so that the putExtra overload taking a Serializable applies. One
        // design is free and one is paid.
        var food = new ArrayList<>(List.of(new Design(4, "Food Plate", "Free", null), new Design(5, "Food Chef", "Paid", null)));
        return grid(new Intent(app, DesignsByIndustryActivity.class).putExtra("List", food));
    }

    @Test
    public void launcherShowsReleasedIndustriesAndMoreOpensTheirGrid() throws Exception {
        // Food's designs are in the database already, so they are not fetched.
        DatabaseHandler.getInstance(app).saveDesigns("Food", List.of(new Design(9, "Food Stored", "Free", null)));
        DesignsDisplayActivity activity = launcher();
        ViewGroup rows = activity.findViewById(R.id.container_ll);
        View sports = rows.getChildAt(0);
        // Row 0 is Sports and row 1 is Food.
        assertEquals("Sports", ((TextView) sports.findViewById(R.id.industryname_tv)).getText().toString());
        assertEquals("Food", ((TextView) rows.getChildAt(1).findViewById(R.id.industryname_tv)).getText().toString());
        assertEquals(View.GONE, sports.findViewById(R.id.progress_bar).getVisibility());
        ImageView thumb = sports.findViewById(R.id.industrythumb_iv);
        // The thumbnail starts as the loading2 drawable. Waiting for it to change, then checking
        // that it is not error2, shows that the image download succeeded.
        await(() -> shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.loading2);
        assertNotEquals(R.drawable.error2, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        // Free, Free, Paid; the fetched designs were stored.
        RecyclerView list = designs(activity, 0);
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), List.of(lock(list, 0), lock(list, 1), lock(list, 2)));
        assertEquals(3, DatabaseHandler.getInstance(app).getDesignsByIndustry("Sports").size());
        // One item means the stored design alone fills the Food row.
        assertEquals(1, designs(activity, 1).getAdapter().getItemCount());

        sports.findViewById(R.id.more_designs).performClick();
        // The More tap started DesignsByIndustryActivity, and its intent is replayed to build that
        // screen.
        DesignsByIndustryActivity more = grid(shadowOf(activity).getNextStartedActivity()).get();
        assertEquals("Sports Ball", ((TextView) more.findViewById(R.id.txtheader)).getText().toString());
        assertEquals(3, designs(more, 0).getChildCount());
        // The grid lays designs out two per row.
        assertEquals(2, ((GridLayoutManager) designs(more, 0).getLayoutManager()).getSpanCount());
        more.findViewById(R.id.btn_bck).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void noIndustriesShowsErrorWhoseOkFinishes() throws Exception {
        // With the server down the industry list cannot load, so the launcher must show its error
        // dialog.
        server.stop(0);
        DesignsDisplayActivity activity = Robolectric.buildActivity(DesignsDisplayActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message joins the industry-list error and the internet error with one space.
        assertEquals(app.getString(R.string.error_industryList) + " " + app.getString(R.string.error_internet),
                ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeDesignOpensItsTemplateOnceAndMissingTemplateShowsError() throws Exception {
        DesignsDisplayActivity activity = launcher();
        RecyclerView sports = designs(activity, 0);
        // Two taps in quick succession: the 1.5 s debounce lets only the first one start a screen.
        sports.getChildAt(0).performClick();
        sports.getChildAt(0).performClick();
        // peek waits for the start without taking it off the queue, so it can be read next.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals(1, poster.getIntExtra("templateId", -1));
        assertFalse(poster.getBooleanExtra("loadUserFrame", true));
        assertEquals("MY_TEMP", poster.getStringExtra("Temp_Type"));

        // Advancing the clock past the debounce lets the next tap through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The stub has no template for the second design, so an error dialog appears and nothing
        // starts.
        sports.getChildAt(1).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the paid design, answers the premium screen unpaid, then paid, then once more. */
    private void checkGate(Activity activity, RecyclerView designs, int paid, int templateId) throws InterruptedException {
        assertEquals(View.VISIBLE, lock(designs, paid));
        designs.getChildAt(paid).performClick();
        var premium = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        // assertSame shows that the plain started-activity queue holds the same intent as the
        // for-result record.
        assertSame(premium.intent, shadowOf(activity).getNextStartedActivity());

        // An OK result while the user is still not premium starts nothing: the gate checks the
        // purchase state, not the result code.
        shadowOf(activity).receiveResult(premium.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        app.billingClient.setPurchasedForTest(true);
        // After the purchase, two OK results in a row must still open the template only once.
        shadowOf(activity).receiveResult(premium.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(premium.intent, Activity.RESULT_OK, null);
        assertTrue(app.premiumPrefs.isPremium());
        // Both the lock disappearing and the template start happen asynchronously, so a single
        // wait covers them together.
        await(() -> lock(designs, paid) == View.GONE && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(templateId, shadowOf(activity).getNextStartedActivity().getIntExtra("templateId", -1));
        // Half a second of pumping gives any duplicate start time to appear before the test
        // asserts that none did.
        long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidDesignOnLauncherWaitsForPremium() throws Exception {
        DesignsDisplayActivity activity = launcher();
        // On the launcher, position 2 of Sports is the paid design and opens template 3.
        checkGate(activity, designs(activity, 0), 2, 3);
    }

    @Test
    public void paidDesignOnGridWaitsForPremium() throws Exception {
        DesignsByIndustryActivity activity = foodGrid().get();
        // On the food grid, position 1 is the paid Food Chef design with id 5.
        checkGate(activity, designs(activity, 0), 1, 5);
    }

    @Test
    public void premiumBoughtElsewhereRemovesLocksOnResume() throws Exception {
        var controller = foodGrid();
        RecyclerView designs = designs(controller.get(), 0);
        assertEquals(View.VISIBLE, lock(designs, 1));
        // Premium is granted while the screen is stopped. Restart and resume must re-read it and
        // hide the lock.
        controller.pause().stop();
        app.billingClient.setPurchasedForTest(true);
        controller.restart().resume();
        await(() -> lock(designs, 1) == View.GONE);
    }
}
