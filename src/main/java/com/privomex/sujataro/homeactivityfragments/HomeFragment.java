/*
 * Builds a home screen with a two-column grid of categories, an auto-advancing banner pager and a
 * search box that filters the grid. On creation it reads categories and banners from the Paper
 * cache: with no cached categories it fetches from the server behind the activity's progress
 * dialog, otherwise it shows the cache at once and then refreshes quietly. Each category fetch
 * chains a banner fetch, and every answer with a body rewrites the cache and rebuilds the matching
 * adapter. The grid's current list, its unfiltered copy in backupArrayList, the banner list and
 * the handler with its page counter are shared by the fetches, the filter and the lifecycle
 * methods. The hosting activity must be a DiscoverActivity.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.adapter.CategoryRecyclerViewAdapter;
import com.privomex.sujataro.adapter.CategoryVerticalRecyclerViewAdapter;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements CategoryRecyclerViewAdapter.ItemListener {
    RecyclerView mListView;
    View view;

    CategoryRecyclerViewAdapter categoryHomeAdapter;
    /**
     * The rows the grid shows; after a search it can point to the filtered list instead of the
     * full one.
     */
    ArrayList<CategoryHomeModel> arrayListCategory;

    /**
     * Banners from the server or the cache; setImagesAdapter copies them into topimages.
     */
    ArrayList<CategoryHomeModel> imageCategory = new ArrayList<>();
    ArrayList<CategoryHomeModel> topimages = new ArrayList<>();
    ArrayList<CategoryHomeModel> bottomimages = new ArrayList<>();


    ViewPager viewPager;
    CircleIndicator indicator;
    /**
     * Set on every onCreateView to the hosting activity. The banner adapter inflates with it.
     */
    public Context context;
    RecyclerView bottomslider;
    EditText searchview;

    /**
     * The full, unfiltered category list, refreshed by every setDataToAdapter; filter searches
     * this list.
     */
    private ArrayList<CategoryHomeModel> backupArrayList = new ArrayList<>();

    DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference();


    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * removeCallbacksAndMessages(null) drops every runnable on this handler, which stops the
     * banner auto-advance. The delayed runnable in onItemClick uses its own Handler and is not
     * cancelled; it does nothing once the fragment has left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_home_new_design, container, false);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


        // This cast throws ClassCastException unless the host is a DiscoverActivity.
        context = (DiscoverActivity) getActivity();

        arrayListCategory = new ArrayList<>();

        mListView = view.findViewById(R.id.ListView_Category);

        bottomslider = view.findViewById(R.id.bottomslider);

        viewPager = view.findViewById(R.id.view_pager);
        indicator = view.findViewById(R.id.indicator);

        searchview = view.findViewById(R.id.searchview);
        // Each edit reruns the filter with the box's whole text.
        searchview.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                String text = searchview.getText().toString();
                filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        //load from database

        ArrayList<CategoryHomeModel> cachedCategories = Paper.book().read("Categories", new ArrayList<CategoryHomeModel>());
        // Paper returns the given empty list for a key that has never been written.
        ArrayList<CategoryHomeModel> cachedTopImages = Paper.book().read("TopImages", new ArrayList<CategoryHomeModel>());

        // Only the categories cache decides the path; cached banners are shown only when
        // categories were cached too.
        if (cachedCategories.size() == 0) {
            //show from server
            showDataForListViewCategories();

        } else {
            //show from database

            arrayListCategory.addAll(cachedCategories);

            imageCategory.addAll(cachedTopImages);

            // Cached items are shown first, and the quiet refresh below replaces them when its
            // answers arrive.
            setDataToAdapter();


            setImagesAdapter();
            //show from server quietly

            showDataForListViewCategoriesInBackground();

        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Applies the same fade transition as on creation when the fragment pauses.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Foreground load: without network it shows the no-internet dialog and fetches nothing;
     * otherwise the activity's progress dialog stays up until a response or a failure.
     */
    public void showDataForListViewCategories() {

        if (Utils.isNetworkAvailable(getActivity())) {
            ((DiscoverActivity) getActivity()).dialog.show();
        } else {
            openDialog();
            return;
        }


        // enqueue runs the request off the main thread and Retrofit delivers the callback on the
        // main thread, so views can be touched there.
        Call<List<CategoryHomeModel>> call = ApiCaller.getRetrofitInstance().create(ServiceCalls.class).getCategories();
        call.enqueue(new Callback<List<CategoryHomeModel>>() {
            @Override
            public void onResponse(Call<List<CategoryHomeModel>> call, Response<List<CategoryHomeModel>> response) {

                Log.i("response", String.valueOf(response.body()));
                // A fragment that has left its activity has nothing left to show.
                if (getActivity() == null)
                    return;
                // A null body leaves the list, the cache and the adapter as they were.
                if (response != null) {
                    if (response.body() != null) {
                        // The fresh list replaces the old one in place, is cached under
                        // "Categories", and a new grid adapter is built over it.
                        arrayListCategory.clear();
                        arrayListCategory.addAll(response.body());
                        Paper.book().write("Categories", arrayListCategory);
                        setDataToAdapter();

                    }
                }


                // The banner request is only queued here, so the dismiss below runs before the
                // banners arrive; showImages dismisses again when its own answer comes.
                showImages();
                ((DiscoverActivity) getActivity()).dialog.dismiss();

            }

            @Override
            public void onFailure(Call<List<CategoryHomeModel>> call, Throwable t) {
                // A failure only dismisses the dialog; the grid keeps what it had.
                if (getActivity() != null)
                    ((DiscoverActivity) getActivity()).dialog.dismiss();

            }
        });

    }

    /**
     * The same fetch as showDataForListViewCategories, but with no progress dialog, and a failure
     * is ignored so the cached items stay on screen; no network still opens the no-internet
     * dialog.
     */
    public void showDataForListViewCategoriesInBackground() {

        if (!Utils.isNetworkAvailable(getActivity())) {
            openDialog();
            return;
        }
        Call<List<CategoryHomeModel>> call = ApiCaller.getRetrofitInstance().create(ServiceCalls.class).getCategories();
        call.enqueue(new Callback<List<CategoryHomeModel>>() {
            @Override
            public void onResponse(Call<List<CategoryHomeModel>> call, Response<List<CategoryHomeModel>> response) {

                Log.i("response", String.valueOf(response.body()));
                if (getActivity() == null)
                    return;
                if (response != null) {
                    if (response.body() != null) {
                        arrayListCategory.clear();
                        arrayListCategory.addAll(response.body());
                        Paper.book().write("Categories", arrayListCategory);
                        setDataToAdapter();

                    }
                }

                // Chains the quiet banner refresh after the categories have been handled.
                showImagesInBackground();

            }

            @Override
            public void onFailure(Call<List<CategoryHomeModel>> call, Throwable t) {

            }
        });

    }


    /**
     * Quiet banner refresh: without network it returns at once and shows no dialog.
     */
    public void showImagesInBackground() {
        if (Utils.isNetworkAvailable(getActivity())) {
        } else {
            return;
        }

        Call<List<CategoryHomeModel>> call = ApiCaller.getRetrofitInstance().create(ServiceCalls.class).getTopBanners();
        call.enqueue(new Callback<List<CategoryHomeModel>>() {
            @Override
            public void onResponse(Call<List<CategoryHomeModel>> call, Response<List<CategoryHomeModel>> response) {

                Log.i("response", String.valueOf(response.body()));
                if (getActivity() == null)
                    return;
                // The banner list is emptied before the body is checked, so a null body leaves
                // imageCategory empty while the pager and the "TopImages" cache keep the earlier
                // banners until setImagesAdapter runs again.
                imageCategory.clear();
                if (response != null) {
                    if (response.body() != null) {
                        imageCategory.addAll(response.body());

                        Paper.book().write("TopImages", imageCategory);
                        setImagesAdapter();


                    }
                }


            }

            @Override
            public void onFailure(Call<List<CategoryHomeModel>> call, Throwable t) {

            }
        });
    }


    /**
     * Banner fetch for the foreground path; its response or failure dismisses the activity's
     * progress dialog, which the no-network return skips.
     */
    public void showImages() {
        if (Utils.isNetworkAvailable(getActivity())) {
        } else {
            return;
        }
        Call<List<CategoryHomeModel>> call = ApiCaller.getRetrofitInstance().create(ServiceCalls.class).getTopBanners();
        call.enqueue(new Callback<List<CategoryHomeModel>>() {
            @Override
            public void onResponse(Call<List<CategoryHomeModel>> call, Response<List<CategoryHomeModel>> response) {

                Log.i("response", String.valueOf(response.body()));
                if (getActivity() == null)
                    return;
                imageCategory.clear();
                if (response != null) {
                    if (response.body() != null) {
                        imageCategory.addAll(response.body());

                        Paper.book().write("TopImages", imageCategory);
                        setImagesAdapter();


                    }
                }

                ((DiscoverActivity) getActivity()).dialog.dismiss();

            }

            @Override
            public void onFailure(Call<List<CategoryHomeModel>> call, Throwable t) {
                if (getActivity() != null)
                    ((DiscoverActivity) getActivity()).dialog.dismiss();

            }
        });
    }

    /**
     * Every banner goes to the top pager. Each call rebuilds both adapters and replaces the
     * auto-advance runnable.
     */
    public void setImagesAdapter() {

        topimages.clear();
        bottomimages.clear();


        // Copies the banners in order, so 3 banners give the same 3 in topimages.
        for (int i = 0; i < imageCategory.size(); i++) {
            try {

                topimages.add(imageCategory.get(i));

            } catch (Exception e) {

                topimages.add(imageCategory.get(i));
                e.printStackTrace();
            }


        }


        // The bottom list is set up again on every call and gets a new adapter over bottomimages
        // each time.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // set LayoutManager to RecyclerView
        bottomslider.setLayoutManager(layoutManager);
        bottomslider.setHasFixedSize(true);
        bottomslider.setNestedScrollingEnabled(false);

        CategoryVerticalRecyclerViewAdapter homeAdapter = new CategoryVerticalRecyclerViewAdapter(getActivity(), bottomimages, null);
        bottomslider.setAdapter(homeAdapter);


        // Each pager entry is the banner base URL joined to that banner's filename.
        String[] GalImages = new String[topimages.size()];
        for (int i = 0; i < topimages.size(); i++) {
            GalImages[i] = Utils.ImagebaseUrlForToBanner + topimages.get(i).getFilename();
        }

        // Initialize a new instance of Gallery view pager

        ImageAdapter mPagerAdapter = new ImageAdapter(context, GalImages);
        viewPager.setAdapter(mPagerAdapter);

        // The indicator is bound again so its dots match the new adapter's page count.
        indicator.setViewPager(viewPager);

        final int delay = 3000;

        final int totalimages = topimages.size();
        // auto-advance the banner pager
        handler.removeCallbacksAndMessages(null);
        // Earlier runnables are removed first, so a load from the cache followed by a server load
        // leaves a single auto-advance loop; it reposts itself every 3000 ms until onDetach
        // removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // start cycles 0..totalimages-1. With 3 images it runs 1, 2, 0.
                if (start >= totalimages - 1) {
                    start = 0;
                } else {
                    start = start + 1;
                }


                // start is not reset on reload, so after a reload to fewer banners the next tick
                // sends it back to 0 once it is at or past the last index; with no banners it
                // stays 0.
                viewPager.setCurrentItem(start);
                handler.postDelayed(this, delay);
            }
        }, delay);

    }

    /**
     * The auto-advance runnable's page, kept across reloads.
     */
    int start = 0;
    /**
     * Bound to the looper of the thread that builds the fragment; both the auto-advance loop and
     * onDetach use it.
     */
    Handler handler = new Handler();

    /**
     * Builds a fresh two-column staggered grid and adapter over arrayListCategory, then copies
     * that list into backupArrayList so later searches filter the latest data.
     */
    public void setDataToAdapter() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their columns instead of moving them to fill gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mListView.setLayoutManager(staggeredGridLayoutManager);
        mListView.setHasFixedSize(true);

        categoryHomeAdapter = new CategoryRecyclerViewAdapter(getActivity(), arrayListCategory, this);
        mListView.setAdapter(categoryHomeAdapter);
        backupArrayList.clear();
        backupArrayList.addAll(arrayListCategory);


    }


    /**
     * Case-insensitive substring match on getmTextCategoryHome. It runs over the full list in
     * backupArrayList, so a shorter text widens the matches again. Empty text clears the matches
     * so the full list comes back.
     */
    void filter(String text) {
        // Skips filtering while the grid has no rows, such as before any data has arrived.
        if (arrayListCategory.size() == 0)
            return;
        ArrayList<CategoryHomeModel> temp = new ArrayList();
        // Example: the text "sh" over Shirts, Shoes and Bags keeps Shirts and Shoes.
        for (CategoryHomeModel d : backupArrayList) {
            if (d.getmTextCategoryHome().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }

        if (text.equalsIgnoreCase("")) {
            temp.clear();
        }
        //update recyclerview
        updateList(temp);
    }

    /**
     * A non-empty result replaces the grid's list reference; an empty one, from empty text or from
     * no match, refills the current list from backupArrayList, so a search with no match shows
     * every category.
     */
    public void updateList(ArrayList<CategoryHomeModel> list) {


        if (list.size() != 0) {
            arrayListCategory = list;
        } else {
            arrayListCategory.clear();
            arrayListCategory.addAll(backupArrayList);
        }

        // changeData hands the list to the existing adapter, so setDataToAdapter must have run
        // before any search.
        categoryHomeAdapter.changeData(arrayListCategory);
    }


    /**
     * Shows a no-internet dialog with a transparent window background; its OK button only
     * dismisses it.
     */
    public void openDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.privomex.sujataro.R.layout.dailog_internet);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView ButtonOk = dialog.findViewById(com.privomex.sujataro.R.id.ButtonOk);

        ButtonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();


            }

        });

        dialog.show();

    }

    @Override
    public void onItemClick(CategoryHomeModel item) {

        // The product screen gets the category name, its id as text and the grid's current list,
        // which is the filtered list while a search is active.
        Bundle bundle = new Bundle();
        bundle.putString("categoryselected", item.getName());
        bundle.putString("categoryselectedId", item.getId() + "");

        bundle.putSerializable("listt", arrayListCategory);
        Fragment fragment = new ProductScreenFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // add is used, not replace, so this fragment stays underneath and comes back on Back.
        fragmentTransaction.add(R.id.fragment_discover, fragment);
        fragmentTransaction.addToBackStack(null);
        // Commit a transaction
        fragmentTransaction.commit();

        // commit only schedules the transaction, so the activity's fragment check is posted to run
        // 80 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() != null)
                    ((DiscoverActivity) getActivity()).checkCurrentFragment();

            }
        }, 80);

    }

    /**
     * A pager adapter over banner URLs, where each page is a pager_item view showing one image.
     */
    class ImageAdapter extends PagerAdapter {

        Context context;
        LayoutInflater mLayoutInflater;
        private String GalImages[] = null;


        ImageAdapter(Context context, String Images[]) {
            this.context = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.GalImages = Images;
        }

        @Override
        public int getCount() {
            return GalImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself serves as the key object that instantiateItem returns, and the
            // pager_item root must be a CardView for this cast.
            return view == (CardView) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            AppCompatImageView imageView = itemView.findViewById(R.id.imageView);


            try {

                // no_image shows while the banner loads and stays if the load fails.
                Glide.with(context)
                        .load(GalImages[position])
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(imageView); // Image view

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The page is added to the container before it is returned, and destroyItem removes
            // that same view.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((CardView) object);
        }
    }


}
