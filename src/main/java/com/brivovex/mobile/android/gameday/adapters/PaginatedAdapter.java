package com.brivovex.mobile.android.gameday.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that loads its items a page at a time: the first page is given with {@link #setData}, and when
 * the list shows the last item of a full page the next page is requested in the background, with a loading row
 * at the end of the list meanwhile.
 */
public abstract class PaginatedAdapter extends BaseAdapter {
    private static final String TAG = PaginatedAdapter.class.getSimpleName();

    /**
     * A page shorter than this counts as the last one. A page of exactly 40 still asks for
     * another, which may come back empty.
     */
    public static final int RECORDS_PER_PAGE = 40;

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    /**
     * Fetches a page of items. Called on a background thread.
     */
    public interface OnNextPageRequestedListener {
        /**
         * @param pageNumber     the page wanted, from 1
         * @param recordsPerPage the size of a full page
         * @return the page's items, or null if they could not be had
         */
        List<?> onNextPageRequested(int pageNumber, int recordsPerPage);
    }

    protected final Context context;
    protected final int layoutResourceId;
    private final OnNextPageRequestedListener nextPageListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> items = new ArrayList<Object>();
    private int pageNumber;
    private boolean hasMorePages;
    private boolean loading;
    // changes when the data is replaced, so that pages of the old data are dropped
    private int generation;

    public PaginatedAdapter(Context context, int layoutResourceId, OnNextPageRequestedListener nextPageListener) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.nextPageListener = nextPageListener;
    }

    /**
     * Shows the first page of items.
     */
    public void setData(List<?> data) {
        generation++;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        pageNumber = 1;
        // For example, 40 items mean more pages and 39 mean none. Null data counts as an empty
        // last page.
        hasMorePages = data != null && data.size() >= RECORDS_PER_PAGE;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Empties the list and shows the loading row until new data is set.
     */
    public void reInitialize() {
        generation++;
        items.clear();
        // hasMorePages is false, so no page is asked for until setData brings the first page back.
        pageNumber = 0;
        hasMorePages = false;
        loading = true;
        notifyDataSetChanged();
    }

    public void hideLoadingState() {
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // While loading, one extra row after the items is the loading row. getItem gives null for
        // it, and it cannot be clicked.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= items.size()) {
            return convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.paginated_loading_row, parent, false);
        }
        // Only binding the last loaded item asks for the next page, and only while more are
        // expected. The loading flag stops rebinds of that row from asking twice.
        if (position == items.size() - 1 && hasMorePages && !loading) {
            requestNextPage();
        }
        return getItemView(position, convertView, parent);
    }

    /**
     * Makes (or fills the given convert view as) the row of the item at the position.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    private void requestNextPage() {
        loading = true;
        // These are captured now, so the load fetches the page after the current one of the data
        // as it stands, e.g. page 3 after two pages.
        final int requestedPage = pageNumber + 1;
        final int requestGeneration = generation;
        ThreadHelper.getScheduler().execute(new Runnable() {
            @Override
            public void run() {
                List<?> page = null;
                // A thrown exception is logged and handled like a null page, which ends paging.
                try {
                    page = nextPageListener.onNextPageRequested(requestedPage, RECORDS_PER_PAGE);
                } catch (Exception e) {
                    LogHelper.e(TAG, "Could not load page " + requestedPage, e);
                }
                final List<?> result = page;
                // The result is applied through the main-thread handler, so the items and flags
                // change on the same thread as the rest of the adapter's state.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(requestGeneration, requestedPage, result);
                    }
                });
            }
        });
        // This is posted rather than called here because getView runs during layout. The loading
        // row joins the count only once this runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // shows the loading row; not done from inside getView
                notifyDataSetChanged();
            }
        });
    }

    private void onPageLoaded(int requestGeneration, int requestedPage, List<?> page) {
        // A page asked for before a later setData or reInitialize belongs to replaced data. It is
        // dropped and the new state is left alone.
        if (requestGeneration != generation) {
            return;
        }
        loading = false;
        if (page != null) {
            items.addAll(page);
            pageNumber = requestedPage;
            hasMorePages = page.size() >= RECORDS_PER_PAGE;
        } else {
            // A failed page stops paging, and the items already shown stay.
            hasMorePages = false;
        }
        notifyDataSetChanged();
    }
}
