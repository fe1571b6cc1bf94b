/*
 * Shows the device's photos in a three-column grid and lets the user long-press and drag to select
 * them. onAttach stores the host activity. onCreateView then builds the grid, creates a Handler,
 * starts PhotoAlbumService, and attaches click callbacks to the adapter. The grid is filled when
 * the Handler gets a message whose what is 100 and whose obj carries the list. PhotoAdapter holds
 * the selection. The fragment copies its count into the action bar and the shared title view, as
 * "N selected" or as the app name. The delete, share and copy/cut/lock menu appears once a long
 * press starts a selection.
 */
package com.torteren.photography.gallery.galleryhd.fragmentas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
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

import androidx.annotation.NonNull;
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
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.services.PhotoAlbumService;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;
import com.torteren.photography.gallery.galleryhd.utils.draglistener.test.DragSelectTouchListener;
import com.torteren.photography.gallery.galleryhd.utils.draglistener.test.DragSelectionProcessor;

import java.util.ArrayList;
import java.util.Set;

/**
 * Implements OnMenuItemClickListener so the delete and share toolbar items report back to
 * onMenuItemClick.
 */
public class PhotosFragment extends Fragment implements MenuItem.OnMenuItemClickListener {

    /**
     * Public static flag that is not written here. When it is true and the adapter exists, each
     * setUserVisibleHint call clears the selection and resets the titles.
     */
    public static boolean isToolbarVisible = false;
    /**
     * Selection mode handed to DragSelectionProcessor in initView. It is never reassigned, so
     * Simple holds for the fragment's life.
     */
    private DragSelectionProcessor.Mode mMode = DragSelectionProcessor.Mode.Simple;
    protected AnimatedRecyclerView recyclerviewer;
    /**
     * Public and static, so messages can be posted without a fragment reference. Intializehandler
     * replaces it on every onCreateView, so only the newest view's handler receives them.
     */
    public static Handler handler_photos_frgament;
    private GridLayoutManager gridLayoutManager;
    /**
     * Last list delivered in a what-100 message. The span-size fallback logs its size.
     */
    ArrayList<FileDetialInfo> Datalist;
    /**
     * Set in onAttach, which runs before onCreateView, so initView and Intializehandler can use
     * it.
     */
    AppCompatActivity activity;
    private ActionBar actionBar;
    RelativeLayout progressLayout;
    RelativeLayout noItemFoundLayout;
    TextView titleTextView;
    PhotoAdapter mAdapter;
    DragSelectTouchListener mDragSelectTouchListener;
    LinearLayout selectAll;
    private String TAG="PhotosFragement";
    LinearLayout unSelectAll;

    /**
     * The fragment keeps the caller's title view; a fragment that the system recreates through the
     * no-argument constructor takes the host toolbar's title view in onCreateView.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public PhotosFragment(TextView titleTextView) {
        this.titleTextView=titleTextView;
    }
    public PhotosFragment() {
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargment_photo_layout, container, false);
        // The host must have a support action bar before this view is built, because every title
        // update below calls it without a null check.
        actionBar = activity.getSupportActionBar();
        if (titleTextView == null) {
            titleTextView = activity.findViewById(R.id.tvTitle);
        }
        ContextCompat.getDrawable(activity, R.drawable.ic_close_white).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        // The options menu stays hidden until a long press shows it. closeMenu, onResume and
        // setUserVisibleHint hide it again.
        setHasOptionsMenu(false);
        // initView must run first: it creates mAdapter, which IntializeInterface attaches
        // callbacks to and the handler later fills.
        initView(view);
        Intializehandler();
        IntializeInterface();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity= (AppCompatActivity) context;

    }

    private void initView(View view) {
        progressLayout=view.findViewById(R.id.progressLayout);
        noItemFoundLayout=view.findViewById(R.id.noItemFoundLayout);

        recyclerviewer=view.findViewById(R.id.recyclerviewer);
        // Three columns. Header rows in the span lookup take this full count.
        gridLayoutManager=new GridLayoutManager(activity, 3);
        recyclerviewer.setLayoutManager(gridLayoutManager);
        mAdapter = new PhotoAdapter(getActivity());
        recyclerviewer.setAdapter(mAdapter);
        // The touch listener turns drag gestures into index ranges. The processor reads the
        // selection through this handler and sends the ranges back to the adapter.
        mDragSelectTouchListener = new DragSelectTouchListener()
                .withSelectListener(new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
                    @Override
                    public Set<Integer> getSelection() {
                        return mAdapter.getSelection();
                    }

                    @Override
                    public boolean isSelected(int index) {
                        // Besides answering membership, each query refreshes both titles from the
                        // count, so the toolbar tracks a drag as it happens. With 4 selected, both
                        // read "4 selected".
                        if(mAdapter.getSelectionCount()!=0){
                            actionBar.setDisplayHomeAsUpEnabled(true);
                            actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                            titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                        }else{
                            titleTextView.setText(R.string.app_name);
                            actionBar.setDisplayHomeAsUpEnabled(false);
                        }
                        return mAdapter.getSelection().contains(index);
                    }

                    @Override
                    public void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart) {
                        // The range is applied before the count is read, so the titles already
                        // include it. If 2 were selected and the range adds 3 new items, they show
                        // "5 selected".
                        mAdapter.selectRange(start, end, isSelected);
                        if(mAdapter.getSelectionCount()!=0){
                            actionBar.setDisplayHomeAsUpEnabled(true);
                            actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                            titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                        }else{
                            titleTextView.setText(R.string.app_name);
                            actionBar.setDisplayHomeAsUpEnabled(false);
                        }
                    }
                }).withMode(mMode));
        // As an item touch listener it sees gestures before the child views and the scrolling do.
        recyclerviewer.addOnItemTouchListener(mDragSelectTouchListener);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow shows only while something is selected. Pressing it clears the whole
        // selection and restores the app name, and the event still goes to super, whose result is
        // returned.
        if(item.getItemId()== android.R.id.home){
            titleTextView.setText(R.string.app_name);
            actionBar.setDisplayHomeAsUpEnabled(false);
            mAdapter.unSellectAllItem();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.inner_photoalbum_longpress_menu, menu);
        // Delete and share report to this fragment. The third item uses a custom action view that
        // opens its own popup.
        menu.findItem(R.id.ic_delete).setOnMenuItemClickListener(this);
        menu.findItem(R.id.ic_share).setOnMenuItemClickListener(this);
        LinearLayout buttonPopupMenu = (LinearLayout) menu.findItem(R.id.ic_popupMenu).getActionView();
        buttonPopupMenu.setBackground(getResources().getDrawable(R.drawable.ic_setting_vector));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 30 dp to pixels, rounded to the nearest. Density 2.0 gives 30 * 2 + 0.5 = 60.5,
        // cast to 60 px, and density 1.5 gives 45.5, cast to 45. Width and height both take it, so
        // the button is square.
        float density = getContext().getResources().getDisplayMetrics().density;
        int widthInPixels = (int) (30 * density + 0.5f);
        layoutParams.height = layoutParams.width =widthInPixels;
        buttonPopupMenu.setLayoutParams(layoutParams);
        buttonPopupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.FullScreenNoActionBar);
                PopupMenu popup = new PopupMenu(wrapper, buttonPopupMenu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.inner_photoalbum_longpress_menu1, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Copy, cut and lock are passed to the adapter. Any other id does nothing
                        // but is still reported as handled.
                        switch (menuItem.getItemId()) {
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
                        return true;
                    }
                });
                popup.show();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void Intializehandler() {
        // Handler(Callback) binds to the calling thread's Looper, which is the main thread here
        // because onCreateView calls this. The callback can therefore touch views directly.
        handler_photos_frgament =new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Every message hides the progress layout, even one whose what is not 100.
                progressLayout.setVisibility(View.GONE);
                if(msg.what==100 && mAdapter!=null){
                    // obj is cast to an ArrayList of FileDetialInfo without a type check.
                    Datalist=(ArrayList<FileDetialInfo>) msg.obj;
                    // A null or empty list shows the no-item layout and leaves the grid empty.
                    if(Datalist!=null &&Datalist.size()>0){
                        mAdapter.Addall(Datalist);
                        // The lookup is installed only after Addall, so it queries a filled
                        // adapter.
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // View type 2 spans the whole row, type 1 a single cell
                                try {
                                    switch (mAdapter.getItemViewType(position)) {
                                        case AppConstant.VIEW_ITEM:
                                            return 1;

                                        case AppConstant.VIEW_ITEM_HEADER:
                                            return gridLayoutManager.getSpanCount();

                                        default:
                                            return -1;
                                    }
                                }catch (Exception e){
                                    // Assumes Datalist is already set; that holds because the
                                    // lookup is only installed after it is assigned. The grid is
                                    // laying out here, so the refresh is posted and the cell
                                    // takes a single span.
                                    recyclerviewer.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    Log.d(TAG, "handleMessage: Datalist==>" +Datalist.size());
                                    Log.d(TAG, "handleMessage: PhotoList==>" +PhotoAdapter.PhotoList.size());
                                    Log.d(TAG, "getSpanSize: Exception ===> " +e.getMessage());
                                    return 1;
                                }

                            }
                        });
                        // A full refresh followed by scheduleLayoutAnimation, so the grid replays
                        // its layout animation for the new items.
                        mAdapter.notifyDataSetChanged();
                        recyclerviewer.scheduleLayoutAnimation();
                    } else {
                        noItemFoundLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets Handler go on to its own handleMessage after this callback.
                return false;
            }
        });
        // From API 26 the platform expects a service started with startForegroundService to call
        // startForeground promptly. Older releases use startService. Both pass "Allphotos" as the
        // action extra.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            activity.startForegroundService(new Intent(activity, PhotoAlbumService.class)
                    .putExtra("action", "Allphotos"));
        }else {
            activity.startService(new Intent(activity, PhotoAlbumService.class)
                    .putExtra("action", "Allphotos"));
        }
    }
    /**
     * Needs onCreateView to have run, since mAdapter is null before then.
     */
    public void NotifyAdapter(){
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Treats resume as becoming visible. That may clear the selection when isToolbarVisible is
        // set, and it redraws the grid.
        setUserVisibleHint(true);
        setHasOptionsMenu(false);
        mAdapter.notifyDataSetChanged();
    }
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // unSellectAllItem runs first, so the else branch is normally the one taken.
        // The pager can call this before onCreateView has made mAdapter.
        if (isToolbarVisible && mAdapter != null) {
            setHasOptionsMenu(false);
            mAdapter.unSellectAllItem();
            if(mAdapter.getSelectionCount()!=0){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
            }else{
                titleTextView.setText(R.string.app_name);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        // Becoming visible redraws every cell. Becoming hidden does nothing more.
        if (isVisibleToUser){
            if(mAdapter!=null) {
                mAdapter.notifyDataSetChanged();
                Log.d(TAG, "setUserVisibleHint: notify work");
            }
        }
    }
    public void IntializeInterface() {
        // The adapter decides when these run. Each one brings the titles and the menu in line with
        // the adapter's selection count.
        Callback imagesFragmentCallbacks =new Callback() {
            @Override
            public void longclick(RecyclerView.ViewHolder holder, int position) {
                // Hands the pressed position to the drag listener as the drag's start, then shows
                // the options menu.
                mDragSelectTouchListener.startDragSelection(position);
                setHasOptionsMenu(true);
                if(mAdapter.getSelectionCount()!=0){
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                }else{
                    titleTextView.setText(R.string.app_name);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }

            @Override
            public void singleClick() {
                if(mAdapter.getSelectionCount()!=0){
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleTextView.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                }else{
                    titleTextView.setText(R.string.app_name);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }

            @Override
            public void closeMenu() {
                // Hides the menu and resets the titles but leaves the adapter's selection as it
                // is.
                setHasOptionsMenu(false);
                titleTextView.setText(R.string.app_name);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        };
        // This check can only fail if the method is called before onCreateView, since initView
        // creates the adapter first.
        if (mAdapter != null) {
            mAdapter.SetInterface(imagesFragmentCallbacks);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.ic_delete) {
            mAdapter.deleteItem();
            return true;
        } else if (itemId == R.id.ic_share) {
            mAdapter.shareItem();
            return true;
        }
        // Returning false for other ids lets the menu system offer the click to other handlers.
        return false;
    }

    /**
     * Implemented in IntializeInterface and passed to PhotoAdapter.SetInterface.
     */
    public interface Callback {
        void longclick(RecyclerView.ViewHolder holder, int position);

        void singleClick();

        void closeMenu();
    }
}
