/*
 * Tests PaginatedAdapter, which asks a listener for the next page of records when its last row is
 * shown. The listener is called away from the test's thread, so the state it shares with the test
 * is volatile or a concurrent list, and latches let a test hold or await it; the page then reaches
 * the adapter through the main looper, which the test runs by hand. Each test fills the adapter
 * with setData first, then drives it through getView.
 */
package com.brivovex.mobile.android.gameday.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaginatedAdapterTest {

    /**
     * Each request as "page/recordsPerPage", e.g. "2/40" for the second page; written by the
     * answering thread, read by the test.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * Counted down once the listener has been called, before it returns or throws.
     */
    private volatile CountDownLatch answered;
    /**
     * Holds the listener until counted down; setUp makes it zero so no test blocks unless it
     * replaces the latch.
     */
    private volatile CountDownLatch release;
    private volatile int nextPageSize;
    private volatile boolean failNextPage;
    private ViewGroup parent;
    private PaginatedAdapter adapter;

    /**
     * Consecutive integers from first, e.g. page(40, 3) is 40, 41, 42.
     */
    private static List<Integer> page(int first, int size) {
        List<Integer> page = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            page.add(first + i);
        }
        return page;
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(context);
        adapter = new PaginatedAdapter(context, 0, new PaginatedAdapter.OnNextPageRequestedListener() {
            @Override
            public List<?> onNextPageRequested(int pageNumber, int recordsPerPage) {
                requests.add(pageNumber + "/" + recordsPerPage);
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                answered.countDown();
                if (failNextPage) {
                    throw new IllegalStateException("feed down");
                }
                // Records continue where the previous page ended: page 2 at 40 per page starts at
                // 40, so a full page holds 40 to 79.
                return page((pageNumber - 1) * recordsPerPage, nextPageSize);
            }
        }) {
            @Override
            protected View getItemView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(String.valueOf(getItem(position)));
                return view;
            }
        };
        answered = new CountDownLatch(1);
        release = new CountDownLatch(0);
    }

    private void showLastItemAndWait() throws InterruptedException {
        // Showing the last row is what makes the adapter ask for the next page.
        adapter.getView(adapter.getCount() - 1, null, parent);
        answered.await(5, TimeUnit.SECONDS);
        // the page arrives through the main looper; the loading row goes when it does
        for (int i = 0; i < 250 && adapter.getItemViewType(adapter.getCount() - 1) == 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the page request to be answered and its result to reach the main looper. */
    private void awaitPage() throws InterruptedException {
        answered.await(5, TimeUnit.SECONDS);
        // Waits, at most about five seconds, until the answer has queued work on the main looper,
        // then runs it.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showingTheLastItemOfAFullPageLoadsTheNextPage() throws InterruptedException {
        adapter.setData(page(0, PaginatedAdapter.RECORDS_PER_PAGE));
        nextPageSize = PaginatedAdapter.RECORDS_PER_PAGE;

        showLastItemAndWait();

        // A full first page of 40 leads to one request for page 2, and the 40 records returned
        // bring the count to 80 with values 0 to 79.
        assertEquals(Collections.singletonList("2/40"), requests);
        assertEquals(80, adapter.getCount());
        assertEquals(79, adapter.getItem(79));
    }

    @Test
    public void aShortPageIsTheLast() throws InterruptedException {
        adapter.setData(page(0, 10));
        // Ten records are fewer than a page, so showing the last one asks for nothing and the
        // count stays 10.
        adapter.getView(9, null, parent);
        assertEquals(10, adapter.getCount());

        adapter.setData(page(0, PaginatedAdapter.RECORDS_PER_PAGE));
        nextPageSize = 5;
        showLastItemAndWait();
        // The five-record answer is short, so it ends paging: the only request recorded is the one
        // for page 2 and the count stays at 45.
        adapter.getView(adapter.getCount() - 1, null, parent);

        assertEquals(Collections.singletonList("2/40"), requests);
        assertEquals(45, adapter.getCount());
    }

    @Test
    public void whileAPageLoadsTheListEndsWithTheLoadingRow() {
        adapter.setData(page(0, PaginatedAdapter.RECORDS_PER_PAGE));
        nextPageSize = PaginatedAdapter.RECORDS_PER_PAGE;
        // Holding the answer keeps the load pending while the list is checked.
        release = new CountDownLatch(1);

        adapter.getView(39, null, parent);
        adapter.getView(39, null, parent);
        shadowOf(Looper.getMainLooper()).idle();

        // During the load a single loading row follows the 40 records, though the last row was
        // shown twice; it has view type 1 and no item.
        assertEquals(41, adapter.getCount());
        assertEquals(1, adapter.getItemViewType(40));
        assertNull(adapter.getItem(40));
        // Lets the held listener finish so its thread does not stay blocked.
        release.countDown();
    }

    @Test
    public void aPageForReplacedDataIsDropped() throws InterruptedException {
        adapter.setData(page(0, PaginatedAdapter.RECORDS_PER_PAGE));
        nextPageSize = PaginatedAdapter.RECORDS_PER_PAGE;
        release = new CountDownLatch(1);
        adapter.getView(39, null, parent);
        shadowOf(Looper.getMainLooper()).idle();

        // The data is replaced while the request for the old data is still held, so its answer
        // arrives for data that is gone.
        adapter.reInitialize();
        adapter.setData(page(100, 3));
        release.countDown();
        awaitPage();

        // Only the three new records remain; the late page was not appended.
        assertEquals(3, adapter.getCount());
        assertEquals(100, adapter.getItem(0));
    }

    @Test
    public void aFailedPageEndsThePaging() throws InterruptedException {
        adapter.setData(page(0, PaginatedAdapter.RECORDS_PER_PAGE));
        failNextPage = true;

        showLastItemAndWait();
        // After the failed request, showing the last row again records no further request and the
        // count stays at the first page's 40.
        adapter.getView(39, null, parent);

        assertEquals(Collections.singletonList("2/40"), requests);
        assertEquals(40, adapter.getCount());
    }
}
