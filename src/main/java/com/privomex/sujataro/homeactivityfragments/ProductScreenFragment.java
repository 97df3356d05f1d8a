/*
 * Shows the products of one category in a searchable list, with a horizontal category strip above
 * it, and sends cart additions to the server. onCreateView reads the category from the arguments,
 * saves it to preferences, posts the activity title, starts the product request and builds the
 * strip. The response fills selectedmArrayListTop, and setFilterData copies it into
 * backupArrayList and binds the list adapter. The search box filters from backupArrayList, and a
 * category tap refetches with a new catId. Cart adds update the shared Utils.cartItems only after
 * the server answers "success", then ask the activity to reload its cart. The static fields con,
 * categoryId, handler and isLeft are shared by every instance.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.adapter.AdapterShowProducts;
import com.privomex.sujataro.adapter.CategoryAdapter;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.swipecard.SwipeDeck;
import com.privomex.sujataro.swipecard.SwipeDeck_dup;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductScreenFragment extends Fragment implements View.OnClickListener {

    EditText searchview;
    ListView mListView;
    RecyclerView timeslot_recyclerview;
    private SwipeDeck cardStack;
    private SwipeDeck_dup DuplicatecardStack;
    /**
     * Holds the hosting DiscoverActivity so that the static setMainName and the delayed cart
     * refresh can reach it without going through getActivity().
     */
    public static Context con;
    public static Animation rightIn;
    public static Animation LeftIn;
    Runnable runnable;
    static Handler handler = new Handler();
    /**
     * Value of the "categoryselected" argument. setMainName uses it as the activity title, and
     * saveFilterData stores it in preferences.
     */
    static String categoryId = "";
    ProgressDialog pdia;
    TextView cardview;
    ArrayList<CategoryHomeModel> arrayListCategory;
    /**
     * The list the adapter shows. filter and updateList may swap this reference for a new filtered
     * list, so don't hold on to an old reference.
     */
    ArrayList<Product> selectedmArrayListTop = new ArrayList<Product>();
    public static boolean isLeft = false;
    LinearLayout bottomlay;
    /**
     * Snapshot of the last full product list, taken in setFilterData. It is the only source the
     * search runs over.
     */
    private ArrayList<Product> backupArrayList = new ArrayList<>();
    /**
     * Id sent to getProductByCategory. It starts from the "categoryselectedId" argument and
     * changes when a category in the strip is tapped.
     */
    String catId = "";
    RelativeLayout rela;
    ImageView mImageViewBack;
    ImageView mImageView_AddStack;
    ImageView mImageView_AddWishList;
    ImageView mImageView_Filter;
    LinearLayout mLy;
    RelativeLayout swipeImage;
    View view;
    ImageView mImageview_Cross;
    int swipepos = -1;
    int pageCount = 0;
    AdapterShowProducts newadapter;
    /**
     * Index into selectedmArrayListTop that NextScreen opens. setFilterData and onCreateView reset
     * it to 0.
     */
    int userCount = 0;
    boolean rewindyes = false;
    boolean left = false;
    Handler handlerCallBack = new Handler();
    FirebaseAuth auth = Utils.getFirebaseAuth();
    DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    /**
     * Server user record loaded at the end of onCreateView. addToCart reads its coin and mobile
     * values, so cart requests depend on this being loaded first.
     */
    UserServerNode node=null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_screen_list_new_des,
                container, false);
        // The cast throws if the host is not a DiscoverActivity, and many calls below depend on
        // that type.
        con = ((DiscoverActivity) getActivity());
        rightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.rightin);
        LeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.leftin);
        pdia = new ProgressDialog(getActivity());
        pdia.setMessage("Loading...");
        pdia.show();
        timeslot_recyclerview = view.findViewById(R.id.timeslot_recyclerview);
        searchview = view.findViewById(R.id.searchview);
        // Each edit reruns filter with the whole current text, not only the changed characters.
        searchview.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        mListView = view.findViewById(R.id.ListView_Category);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }

        });

        cardStack = view.findViewById(R.id.swipe_deck);
        DuplicatecardStack = view.findViewById(R.id.dupswipe_deck);
        mImageview_Cross = view.findViewById(R.id.ImageView_Cross);
        mImageView_AddStack = view.findViewById(R.id.ImageView_AddStack);
        mImageView_AddWishList = view.findViewById(R.id.ImageView_AddWishList);
        mImageView_Filter = view.findViewById(R.id.ImageView_Filter);
        mLy = view.findViewById(R.id.LinearLayout_Discover);
        cardview = view.findViewById(R.id.cardview);
        bottomlay = view.findViewById(R.id.bottomlay);
        swipeImage = view.findViewById(R.id.swipeImage);
        cardStack.setHardwareAccelerationEnabled(true);
        DuplicatecardStack.setHardwareAccelerationEnabled(true);
        userCount = 0;

        // The cross and wishlist buttons swipe the top card of the deck left or right, clear
        // isLeft, and show the selected flip-arrow image. Tapping the flip arrow itself switches
        // it back to the plain image.
        mImageview_Cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeft = false;
                cardStack.swipeTopCardLeft(160, false);
                mImageView_AddStack.setImageResource(R.drawable.flip_arrow_selected);

            }
        });
        mImageView_AddWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeft = false;
                cardStack.swipeTopCardRight(160, false);
                mImageView_AddStack.setImageResource(R.drawable.flip_arrow_selected);
            }
        });
        mImageView_AddStack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mImageView_AddStack.setImageResource(R.drawable.flip_arrow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The arguments carry the display name, the category id and the category list under
        // "categoryselected", "categoryselectedId" and "listt". saveFilterData must run after
        // categoryId is assigned, because it writes that field.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("categoryselected");
            catId = bundle.getString("categoryselectedId");
            arrayListCategory = (ArrayList<CategoryHomeModel>) this.getArguments().getSerializable("listt");
            saveFilterData();
            swipepos = 0;
        }
        mImageView_Filter.setOnClickListener(this);

        if (pdia != null)
            pdia.dismiss();
        // The title is posted 100 ms later and the product request is asynchronous, so both finish
        // after onCreateView returns. The strip is built at once from the argument list.
        setMainName();
        showDataForListViewCategories();
        setCategories();
        node  = SharedPrefs.getServerObject(con,"");

        return view;
    }
    /**
     * Builds the horizontal category strip. Tapping an item sets catId to that item's id and
     * requests its products. setMainName reposts the unchanged categoryId, so the title stays the
     * same.
     */
    public void setCategories(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        timeslot_recyclerview.setLayoutManager(mLayoutManager);
        timeslot_recyclerview.setHasFixedSize(true);
        CategoryAdapter val = new CategoryAdapter(arrayListCategory, new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryHomeModel item, int pos) {
                if(item!=null){
                    try {
                        catId = item.getId()+"";
                        setMainName();
                        showDataForListViewCategories();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // Ids are turned into strings before comparing, so a numeric id 12 matches a catId of
        // "12". Only the first match is marked selected.
        for(int i = 0; i< arrayListCategory.size(); i++){
            if((arrayListCategory.get(i).getId()+"").equalsIgnoreCase(catId+"")){
                val.setSelectedCategory(arrayListCategory.get(i));
                break;
            }
        }
        timeslot_recyclerview.setAdapter(val);
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Static so it can run without an instance. It posts to the static handler with a 100 ms
     * delay, then sets both the title and secondFragmentTitle on the activity. Any exception, such
     * as a failed cast, is printed and ignored.
     */
    public static void setMainName() {
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    ((DiscoverActivity) con).setTitle(categoryId);
                    ((DiscoverActivity) con).secondFragmentTitle = categoryId;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 100);
    }

    @Override
    public void onResume() {
        pageCount = 0;
        super.onResume();
    }

    /**
     * Precondition: userCount must be a valid index into selectedmArrayListTop. The details
     * fragment is added on top rather than replacing this one, so this fragment stays beneath it
     * and back-stack navigation returns here.
     */
    public void NextScreen() {
        Product productInfo = selectedmArrayListTop.get(userCount);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("productdetail", productInfo);
        ProductScreenDetailsFragment productscreenfragments = new ProductScreenDetailsFragment();
        productscreenfragments.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        ft.setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left);
        ft.add(R.id.fragment_discover, productscreenfragments);
        ft.addToBackStack(null);
        ft.commit();

    }

    /**
     * Called after products arrive. It resets the counters and snapshots the full list into
     * backupArrayList so search has a source. It then shows either the list or the empty-state
     * cardview, and binds a fresh adapter over the current list.
     */
    public void setFilterData() {

        userCount = 0;
        swipepos = 0;

        try {

            backupArrayList.clear();
            backupArrayList.addAll(selectedmArrayListTop);

            if (selectedmArrayListTop.size() > 0) {

                cardview.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);


            } else {

                cardview.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);

            }


            try {
                newadapter = new AdapterShowProducts(getActivity(), selectedmArrayListTop);
                mListView.setAdapter(newadapter);
                newadapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // The position refers to the adapter's current data, which may be a filtered list. A stock
        // of exactly 0 shows an out-of-stock alert, and any other stock goes to the cart.
        if (newadapter != null) {
            newadapter.setAddListener(new AdapterShowProducts.addProduct() {
                @Override
                public void onClick(int pos) {
                    Product clickedProd = (Product) newadapter.getItem(pos);
                    if (clickedProd.getStock() == 0)
                        ((DiscoverActivity) getActivity()).showAlertDialog("This item is out of Stock");
                    else
                        sendMultipleItemsToCart(clickedProd);
                }
            });
        }



    }


    // The search runs over the full list in backupArrayList. An empty search text yields an empty
    // result, which makes updateList restore the full list.
    void filter(String text) {
        // The match is a case-insensitive substring of the title. For example, with backup titles
        // "Rice", "Brown Rice" and "Oil", the text "ri" keeps the first two. The text "xyz" gives
        // an empty result that updateList then shows as an empty list.
        ArrayList<Product> temp = new ArrayList<Product>();
        for (Product d : backupArrayList) {
            if (d.getTitle().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }

        if (text.equalsIgnoreCase("")) {
            temp.clear();
        }
        updateList(temp, text);
    }

    /**
     * A non-empty match replaces selectedmArrayListTop with the filtered list. The full list comes
     * back from backupArrayList only when the search text becomes empty. Before the products
     * arrive there is no adapter to update.
     */
    public void updateList(ArrayList<Product> list, String valCom) {
        if (list.size() != 0)
            this.selectedmArrayListTop = list;
        else {
            if (valCom.equalsIgnoreCase("")) {
                // These calls change the current list in place. After a search that list is the
                // filter's own result, so backupArrayList is never emptied here.
                selectedmArrayListTop.clear();
                selectedmArrayListTop.addAll(backupArrayList);

            } else {
                selectedmArrayListTop = list;
            }
        }
        if (newadapter != null)
            newadapter.changeData(selectedmArrayListTop);
    }

    /**
     * Stores categoryId in the private "MyPrefs" file. commit writes synchronously, so the value
     * is saved before onCreateView continues.
     */
    public void saveFilterData() {

        SharedPreferences sp = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor saveObj = sp.edit();
        saveObj.putString("categoryId", categoryId);
        saveObj.commit();
    }


    /**
     * When the network is available, it shows the activity's progress dialog and requests products
     * for catId. Otherwise it only shows the no-internet dialog and leaves the current list as it
     * is.
     */
    public void showDataForListViewCategories() {

        if (Utils.isNetworkAvailable(getActivity())) {
            ((DiscoverActivity) getActivity()).dialog.show();
            ApiCaller.getRetrofitInstance().create(ServiceCalls.class).getProductByCategory(catId).enqueue(new Callback<List<Product>>() {

                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    Log.i("response", "" + response.body());
                    // A fragment that has left its activity has nothing left to show.
                    if (getActivity() == null)
                        return;
                    // The list is cleared first so that a new category's products replace the old
                    // ones instead of being appended. If the body is null, setFilterData is not
                    // called and the adapter is not rebound.
                    selectedmArrayListTop.clear();
                    if (response != null) {
                        if (response.body() != null) {
                            selectedmArrayListTop.addAll(response.body());
                            setFilterData();
                        }
                    }
                    ((DiscoverActivity) getActivity()).dialog.dismiss();
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    if (getActivity() != null)
                        ((DiscoverActivity) getActivity()).dialog.dismiss();
                }
            });
        } else {
            openDialog();
        }
    }

    /**
     * Shows an untitled dialog with a transparent window background, so only the layout's own
     * shape is visible. Its OK button only dismisses it.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_internet);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView ok = dialog.findViewById(R.id.ButtonOk);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Does nothing when offline or signed out. Otherwise it stamps the user id on the product and
     * writes it to WishList/<uid>/<product uid>. Liking the same product again overwrites that one
     * entry instead of adding another.
     */
    public void likeUser(Product product) {
        if (Utils.isNetworkAvailable(getActivity()) && auth.getCurrentUser() != null) {
            product.setUserId(auth.getCurrentUser().getUid());
            firebaseDatabase.child("WishList").child(auth.getCurrentUser().getUid() + "/" + product.getUid()).setValue(product);
        }

    }

    /**
     * A cart item matches when its selected quantity string is equal ignoring case and its proid
     * is equal, and only the first match counts. For example, if the cart holds proid 7 "1kg" with
     * quantity 2, another tap sends quantity 3 with that index. A "500g" tap sends a new item with
     * quantity 1 and index -1.
     */
    private void sendMultipleItemsToCart(Product clickedProd) {
        if (Utils.isNetworkAvailable((DiscoverActivity)con)) {
            boolean updated = false;
            int listPosition = -1;
            for (int i = 0; i < Utils.cartItems.size(); i++) {
                Product pr = Utils.cartItems.get(i);
                if (pr.getSelectedQuantity().equalsIgnoreCase(clickedProd.getSelectedQuantity()) && pr.getProid() == clickedProd.getProid()) {
                    // The cached cart item's quantity is raised here, before the request is sent.
                    // Its index is passed on so addToCart overwrites that slot instead of
                    // appending, or lowers the quantity again if the add fails.
                    pr.setQuantity(pr.getQuantity() + 1);
                    updated = true;
                    listPosition = i;
                    addToCart(pr,listPosition);
                    break;
                }
            }
            if (!updated) {
                clickedProd.setQuantity(1);
                addToCart(clickedProd,listPosition);
            }
        } else {
            ((DiscoverActivity) con).showToastMessage("Please Check your Internet Connection!");
        }
    }

    /**
     * A null description or null images become "-". The total is the quantity times the parsed
     * selected price, so 3 and "40.0" give "120.0". An index of -1 means a new item, and any other
     * index is the matching slot in Utils.cartItems.
     */
    public void addToCart(Product p,int index) {
        ((DiscoverActivity)con).showProgressDialog();
        String descr = (p.getDescr() == null) ? "-" : p.getDescr();
        String image = (p.getImages() != null) ? p.getImages() : "-";
        ApiCaller.getRetrofitInstance().create(ServiceCalls.class).addProductToCart(descr,image,p.getCatid()+"",
                p.getSubcatid()+"",p.getTitle(),p.getSelectedMrpPrice(),p.getSelectedPrice(),
                p.getProductcode(),p.getProid()+"",node.getUsrcoin(),node.getUsrmob(),p.getQuantity()+"",p.getSelectedQuantity()
        ,(p.getQuantity() * Double.parseDouble(p.getSelectedPrice()))+"",SharedPrefs.getAfflaite()).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i("response",""+response.body());
                        try{
                            // The local cart changes only on a "success" body, compared ignoring
                            // case. Any other body, or none, lowers a raised quantity again.
                            if("success".equalsIgnoreCase(response.body())){
                                // The same product object is stored in the cart, so later quantity
                                // changes to it show in Utils.cartItems.
                                if(index!=-1){
                                    Utils.cartItems.set(index,p);
                                }else{
                                    Utils.cartItems.add(p);
                                }
                            }else if(index!=-1){
                                p.setQuantity(p.getQuantity()-1);
                            }
                        }catch (Exception e){}
                        ((DiscoverActivity)con).hideProgressDialog();
                        // The cart is reloaded after every response, whether or not it reports
                        // success. A network failure only rolls back a raised quantity and hides
                        // the progress dialog, without a reload.
                        refreshCart();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if(index!=-1){
                            p.setQuantity(p.getQuantity()-1);
                        }
                        ((DiscoverActivity)con).hideProgressDialog();
                    }
                });
    }
    public void refreshCart(){
        // Waits 400 ms, then asks the activity to reload cart items. This runs even if the
        // fragment has been detached by then, so it reaches the activity through con.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((DiscoverActivity)con).getCartItems();
            }
        },400);

    }
}
