/*
 * Shows videos in a three-column grid, fills it when a message reaches a static Handler, and lets
 * the user long-press and drag to select items while the title tracks the selection count.
 * onAttach stores the host activity. onCreateView then sets up the grid, the adapter and the drag
 * listener, publishes the handler and gives the adapter a Callback. Long clicks, single clicks and
 * menu closes come back through that Callback. Delete, share, copy, cut and lock are all passed on
 * to the adapter, and the static isToolbarVisible flag makes setUserVisibleHint drop any
 * selection.
 */
package com.torteren.photography.gallery.galleryhd.fragmentas;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;
import com.torteren.photography.gallery.galleryhd.utils.draglistener.test.DragSelectTouchListener;
import com.torteren.photography.gallery.galleryhd.utils.draglistener.test.DragSelectionProcessor;

import java.util.ArrayList;
import java.util.Set;

public class VideoFragment extends Fragment implements MenuItem.OnMenuItemClickListener {
    private static final String TAG = "VideoFragment";
    /**
     * Replaced each time onCreateView runs, so a message always reaches the most recent view
     * instance; it is created on the thread running onCreateView, which is the main thread.
     */
    public static Handler handler_videos_frgament;
    /**
     * Static, so one value is shared by every instance; only setUserVisibleHint reads it here.
     */
    public static boolean isToolbarVisible = false;
    protected AnimatedRecyclerView recyclerviewer;
    TextView titleTextView;
    AppCompatActivity activity;
    RelativeLayout progressLayout, noItemFoundLayout;
    VideoAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    DragSelectTouchListener mDragSelectTouchListener;
    private ActionBar actionBar;


    /**
     * The given title view is kept; onCreateView looks one up in the activity only when this is
     * null.
     */
    public VideoFragment(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    /**
     * Used when the system recreates the fragment; onCreateView then takes the host toolbar's
     * title view.
     */
    public VideoFragment() {
    }

    /**
     * The adapter calls these so the fragment can refresh the title and menu after its own click
     * handling.
     */
    public interface Callback {
        void longclick(RecyclerView.ViewHolder holder, int position);
        void singleClick();
        void closeMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargment_video_layout, container, false);
        // activity is set in onAttach, which the fragment lifecycle runs before onCreateView; the
        // host must have a support action bar, or the calls below fail.
        actionBar = activity.getSupportActionBar();
        if (titleTextView == null) {
            titleTextView = activity.findViewById(R.id.tvTitle);
        }
        Drawable cross = ContextCompat.getDrawable(activity, R.drawable.ic_close_white);
        // MULTIPLY with white tints the close icon; it is shown as the up indicator while items
        // are selected.
        cross.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(cross);
        // The options menu stays hidden until a long click turns it on.
        setHasOptionsMenu(false);
        initView(view);
        IntializeHandler();
        // Must run after initView, because it only registers the Callback when mAdapter is already
        // non-null.
        IntializeInterface();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    private void initView(View view) {
        progressLayout = view.findViewById(R.id.progressLayout);
        noItemFoundLayout = view.findViewById(R.id.noItemFoundLayout);
        recyclerviewer = view.findViewById(R.id.recyclerviewer);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerviewer.setLayoutManager(gridLayoutManager);
        mAdapter = new VideoAdapter(getActivity());
        recyclerviewer.setAdapter(mAdapter);

        // The selection handler answers the processor from the adapter's selection set, and each
        // callback refreshes the titles, so the count stays current throughout a drag.
        mDragSelectTouchListener = new DragSelectTouchListener().withSelectListener(new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
            @Override
            public Set<Integer> getSelection() {
                Log.d(TAG, "getSelection: ");
                return mAdapter.getSelection();
            }

            @Override
            public boolean isSelected(int index) {
                Log.d(TAG, "isSelected: index ==>" + index);
                if (mAdapter.getSelectionCount() != 0) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    // With three items selected, both the action bar and the title view read "3
                    // selected".
                    actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                } else {
                    // At zero selected, the custom title returns to the app name and the up
                    // indicator is hidden.
                    titleTextView.setText(R.string.app_name);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
                return mAdapter.getSelection().contains(index);
            }

            @Override
            public void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart) {
                Log.d(TAG, "updateSelection: start==> " + start + " end==> " + end + " isSelected==> " + isSelected + " calledFromOnStart==> " + calledFromOnStart);
                // The adapter changes the range itself; the count is read only afterwards, so the
                // title reflects the update.
                mAdapter.selectRange(start, end, isSelected);
                if (mAdapter.getSelectionCount() != 0) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                } else {
                    titleTextView.setText(R.string.app_name);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }
        }).withMode(DragSelectionProcessor.Mode.Simple));
        recyclerviewer.addOnItemTouchListener(mDragSelectTouchListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon clears every selection and resets the title; the result still comes from
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            titleTextView.setText(R.string.app_name);
            actionBar.setDisplayHomeAsUpEnabled(false);
            mAdapter.unSellectAllItem();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first, so items from the host or another fragment do not mix with this selection
        // menu.
        menu.clear();
        inflater.inflate(R.menu.inner_photoalbum_longpress_menu, menu);
        menu.findItem(R.id.ic_delete).setOnMenuItemClickListener(this);
        menu.findItem(R.id.ic_share).setOnMenuItemClickListener(this);
        // The settings item's action view must be a LinearLayout, or this cast throws.
        LinearLayout buttonPopupMenu = (LinearLayout) (menu.findItem(R.id.ic_popupMenu)).getActionView();
        buttonPopupMenu.setBackground(getResources().getDrawable(R.drawable.ic_setting_vector));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 30dp to pixels, rounding to nearest; at density 2.625, 78.75 + 0.5 gives 79.
        params.height = params.width = (int) ((getContext().getResources().getDisplayMetrics().density * 30.0f) + 0.5f);
        buttonPopupMenu.setLayoutParams(params);
        buttonPopupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on a themed wrapper, so it uses the FullScreenNoActionBar
                // style instead of the activity theme.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.FullScreenNoActionBar);
                PopupMenu menu = new PopupMenu(wrapper, buttonPopupMenu);
                menu.getMenuInflater().inflate(R.menu.inner_photoalbum_longpress_menu1, menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.ic_copy:
                                mAdapter.copyItem();
                                break;
                            case R.id.ic_cut:
                                mAdapter.cutItem();
                                break;
                            case R.id.ic_lock:
                                mAdapter.lockItem();
                                break;
                        }
                        // Reports the click as handled even for ids not matched above.
                        return true;
                    }
                });
                menu.show();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void IntializeHandler() {
        handler_videos_frgament = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The progress view is hidden for any message, whatever its what value.
                progressLayout.setVisibility(View.GONE);
                // what == 100 delivers the loaded video list in obj
                if (msg.what == 100 && mAdapter != null) {
                    // Raw list handed straight to the adapter; its element types are not checked
                    // here.
                    final ArrayList Datalist = (ArrayList) msg.obj;
                    if (Datalist != null && Datalist.size() > 0) {
                        mAdapter.Addall(Datalist);
                        // Plain items take one of the three columns; headers take the full span
                        // count, so each header fills its own row; any other type returns -1.
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                try {
                                    switch (mAdapter.getItemViewType(position)) {
                                        case AppConstant.VIEW_ITEM:
                                            return 1;
                                        case AppConstant.VIEW_ITEM_HEADER:
                                            return gridLayoutManager.getSpanCount();
                                        default:
                                            return -1;
                                    }
                                } catch (Exception e) {
                                    // The grid is laying out here, so the refresh is posted and
                                    // the cell takes a single span.
                                    recyclerviewer.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    Log.d(TAG, "handleMessage: Datalist==>" + Datalist.size());
                                    Log.d(TAG, "handleMessage: PhotoList==>" + PhotoAdapter.PhotoList.size());
                                    return 1;
                                }
                            }
                        });
                        // Notified after the lookup is installed, so the new items are laid out
                        // with these spans; scheduleLayoutAnimation then replays the grid's entry
                        // animation.
                        mAdapter.notifyDataSetChanged();
                        recyclerviewer.scheduleLayoutAnimation();
                    } else {
                        // A null or empty list leaves the grid empty and shows the no-items
                        // layout.
                        noItemFoundLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    /**
     * Guarded, since it can be called before onCreateView has created the adapter.
     */
    public void RemoveSelectionActionBar() {
        if (mAdapter != null) {
            mAdapter.UnSelectAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forcing the hint on each resume reruns the flag check and refreshes the grid.
        setUserVisibleHint(true);
        setHasOptionsMenu(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the shared toolbar flag is set, any selection is dropped and the title reset; this
        // dereferences mAdapter and actionBar, so it waits for the view to exist.
        if (VideoFragment.isToolbarVisible == true && mAdapter != null) {
            setHasOptionsMenu(false);
            mAdapter.unSellectAllItem();
            if (mAdapter.getSelectionCount() != 0) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
            } else {
                titleTextView.setText(R.string.app_name);
                actionBar.setDisplayHomeAsUpEnabled(false);

            }
        }

        // Redraws the grid whenever the fragment becomes visible, once the adapter exists.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void IntializeInterface() {
        Callback connect = new Callback() {

            @Override
            public void longclick(RecyclerView.ViewHolder holder, int pos) {
                // Anchors the drag at the long-pressed item, so sliding the finger extends the
                // selection from there.
                mDragSelectTouchListener.startDragSelection(pos);
                // Enables the delete, share and settings menu for the selection that has just
                // started.
                setHasOptionsMenu(true);
                if (mAdapter.getSelectionCount() != 0) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));

                } else {
                    titleTextView.setText(R.string.app_name);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }

            @Override
            public void singleClick() {
                // Re-reads the count after a tap, which the adapter may have used to add or remove
                // an item.
                if (mAdapter.getSelectionCount() != 0) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));

                } else {
                    titleTextView.setText(R.string.app_name);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }

            @Override
            public void closeMenu() {
                // Hides the menu and resets the title when the adapter ends selection mode.
                setHasOptionsMenu(false);
                titleTextView.setText(R.string.app_name);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        };

        // Without an adapter, no Callback is set and the adapter's clicks never reach the
        // fragment.
        if (mAdapter != null) {
            mAdapter.SetInterface(connect);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles the delete and share items registered in onCreateOptionsMenu; true consumes the
        // click, and any other id returns false.
        switch (item.getItemId()) {
            case R.id.ic_delete:
                mAdapter.deleteItem();
                return true;
            case R.id.ic_share:
                mAdapter.shareItem();
                return true;
            default:
                return false;
        }
    }
}
