/*
 * Shows the signed-in user's past orders in a list and opens an order's detail screen when a row
 * is tapped. The field type records the selected tab: 0 loads the user's own history, tab 1 asks
 * the referral endpoint with "1", and tab 2 asks it with "0". A fetch runs on every resume and on
 * every tab tap. Each request notes the tab it was made for, and its result is shown only if that
 * tab is still selected. Because of this check, a slow reply cannot overwrite the list for a newer
 * tab. Results are passed to setDatatoAdapter, which builds a new adapter each time.
 */
package com.privomex.sujataro.aboutactivityfragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.UserOrderDetailsActivity;
import com.privomex.sujataro.adapter.AdapterOrderHistory;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderHistoryFragment extends BaseFragment {
    private Context context;
    DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    private ListView listview;
    TextView noadsfound;
    RelativeLayout odertypes;
    private ProgressBar progressBar;
    UserServerNode currentUser;
    TextView tv_time;
    TextView tv_time1;
    TextView tv_time2;
    /**
     * Selected tab: 0, 1 or 2. Tab handlers set it before fetching, and getDataFromServer reads it
     * to choose the request, so a resume reloads whichever tab is active.
     */
    int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_history_new, container, false);
        this.context = getActivity();
        // Every request sends this user's getUsrcoin value. It is loaded here, before onResume can
        // start the first fetch.
        this.currentUser = SharedPrefs.getServerObject(getActivity(), SharedPrefs.currentUser);
        // The views must be bound before onResume runs, since getDataFromServer uses progressBar
        // and listview straight away.
        findViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume means the list also reloads after returning from
        // UserOrderDetailsActivity.
        getDataFromServer();
    }

    private void findViews(View binding) {
        this.odertypes = binding.findViewById(R.id.odertypes);
        // The three tab selector row is shown only when Utils.isAffliationRequired is set, and
        // hidden otherwise.
        if (Utils.isAffliationRequired) {
            this.odertypes.setVisibility(View.VISIBLE);
        } else {
            this.odertypes.setVisibility(View.GONE);
        }
        this.tv_time = binding.findViewById(R.id.tv_time);
        // The three tab handlers follow the same pattern. Each sets type first, then highlights
        // its own label and resets the other two, then fetches. Because type is set before the
        // fetch, the tab snapshot taken inside the fetch matches the new selection.
        this.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHistoryFragment.this.type = 0;
                OrderHistoryFragment.this.tv_time.setBackgroundResource(R.drawable.sel_search_round_pri);
                OrderHistoryFragment.this.tv_time.setTextColor(Color.parseColor("#ffffff"));
                OrderHistoryFragment.this.tv_time1.setBackgroundResource(R.drawable.search_round_new);
                OrderHistoryFragment.this.tv_time1.setTextColor(OrderHistoryFragment.this.getResources().getColor(R.color.colorPrimary));
                OrderHistoryFragment.this.tv_time2.setBackgroundResource(R.drawable.search_round_new);
                OrderHistoryFragment.this.tv_time2.setTextColor(OrderHistoryFragment.this.getResources().getColor(R.color.colorPrimary));
                OrderHistoryFragment.this.getDataFromServer();
            }
        });
        // tv_time1 and tv_time2 are only assigned after tv_time's listener is attached. That
        // listener can only fire once findViews has returned, so both fields are set by then.
        this.tv_time1 = binding.findViewById(R.id.tv_time1);
        this.tv_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHistoryFragment.this.type = 1;
                OrderHistoryFragment.this.tv_time1.setBackgroundResource(R.drawable.sel_search_round_pri);
                OrderHistoryFragment.this.tv_time1.setTextColor(Color.parseColor("#ffffff"));
                OrderHistoryFragment.this.tv_time.setBackgroundResource(R.drawable.search_round_new);
                OrderHistoryFragment.this.tv_time.setTextColor(OrderHistoryFragment.this.getResources().getColor(R.color.colorPrimary));
                OrderHistoryFragment.this.tv_time2.setBackgroundResource(R.drawable.search_round_new);
                OrderHistoryFragment.this.tv_time2.setTextColor(OrderHistoryFragment.this.getResources().getColor(R.color.colorPrimary));
                // Tab 1 sends "1" to the referral endpoint.
                OrderHistoryFragment.this.getDataFromServerReferal(1);
            }
        });
        this.tv_time2 = binding.findViewById(R.id.tv_time2);
        this.tv_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHistoryFragment.this.type = 2;
                OrderHistoryFragment.this.tv_time2.setBackgroundResource(R.drawable.sel_search_round_pri);
                OrderHistoryFragment.this.tv_time2.setTextColor(Color.parseColor("#ffffff"));
                OrderHistoryFragment.this.tv_time.setBackgroundResource(R.drawable.search_round_new);
                OrderHistoryFragment.this.tv_time.setTextColor(OrderHistoryFragment.this.getResources().getColor(R.color.colorPrimary));
                OrderHistoryFragment.this.tv_time1.setBackgroundResource(R.drawable.search_round_new);
                OrderHistoryFragment.this.tv_time1.setTextColor(OrderHistoryFragment.this.getResources().getColor(R.color.colorPrimary));
                // Tab 2 sends "0" to the referral endpoint, not "2".
                OrderHistoryFragment.this.getDataFromServerReferal(0);
            }
        });
        this.noadsfound = binding.findViewById(R.id.noadsfound);
        this.listview = binding.findViewById(R.id.listview);
        this.progressBar = binding.findViewById(R.id.progressBar);
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects the adapter's items to be PlaceOrder objects. The whole object
                // is put in the Intent, so PlaceOrder must be a type that putExtra accepts, such
                // as Serializable or Parcelable.
                PlaceOrder item = (PlaceOrder) parent.getItemAtPosition(position);
                Intent k = new Intent(OrderHistoryFragment.this.getActivity(), UserOrderDetailsActivity.class);
                k.putExtra("selectedItem", item);
                OrderHistoryFragment.this.startActivity(k);
            }
        });
        // Tab 0 is shown as selected at start, matching type's initial value, so the first
        // onResume loads the user's own orders.
        this.type = 0;
        this.tv_time.setBackgroundResource(R.drawable.sel_search_round_pri);
        this.tv_time.setTextColor(Color.parseColor("#ffffff"));
        this.tv_time1.setBackgroundResource(R.drawable.search_round_new);
        this.tv_time1.setTextColor(getResources().getColor(R.color.colorPrimary));
        this.tv_time2.setBackgroundResource(R.drawable.search_round_new);
        this.tv_time2.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Tabs 1 and 2 are passed on to getDataFromServerReferal with their server values. Only tab 0
     * uses the plain history endpoint below.
     */
    public void getDataFromServer() {
        if (this.type == 1) {
            getDataFromServerReferal(1);
        } else if (this.type == 2) {
            getDataFromServerReferal(0);
        } else if (Utils.isNetworkAvailable(this.context)) {
            this.progressBar.setVisibility(View.VISIBLE);
            Retrofit retrofit = ApiCaller.getRetrofitInstance();
            ServiceCalls mServices = retrofit.create(ServiceCalls.class);
            // Snapshot of the tab this request belongs to. For example, a user on tab 0 taps tab 1
            // before this reply comes back. Then type is 1 while tab is 0, so this reply is
            // dropped.
            final int tab = this.type;
            mServices.getOrderHistory(this.currentUser.getUsrcoin()).enqueue(new Callback<List<PlaceOrder>>() {
                @Override
                public void onResponse(Call<List<PlaceOrder>> call, Response<List<PlaceOrder>> response) {
                    Log.i("response", "" + response.body());
                    // If the body is null, or another tab has been chosen since, the adapter is not
                    // replaced and the list already on screen stays. The spinner is hidden in every
                    // case.
                    if (response != null && response.body() != null && tab == OrderHistoryFragment.this.type) {
                        ArrayList<PlaceOrder> placeOrders = new ArrayList<>();
                        // The reply is copied into an ArrayList because setDatatoAdapter takes
                        // that type.
                        placeOrders.addAll(response.body());
                        OrderHistoryFragment.this.setDatatoAdapter(placeOrders);
                    }
                    OrderHistoryFragment.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<PlaceOrder>> call, Throwable t) {
                    // On failure the previous list stays, with a message.
                    OrderHistoryFragment.this.progressBar.setVisibility(View.GONE);
                    Toast.makeText(OrderHistoryFragment.this.context, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }

    /**
     * The parameter type is the value sent to the server. It shadows the field of the same name,
     * which holds the tab.
     */
    public void getDataFromServerReferal(int type) {
        if (Utils.isNetworkAvailable(this.context)) {
            this.progressBar.setVisibility(View.VISIBLE);
            Retrofit retrofit = ApiCaller.getRetrofitInstance();
            ServiceCalls mServices = retrofit.create(ServiceCalls.class);
            // this.type is read here, not the parameter. For example, on tab 2 the parameter is 0
            // but tab is 2. That is the value compared when the reply arrives.
            final int tab = this.type;
            // The int is sent as text, so 1 becomes "1".
            mServices.getOrderHistoryRef(this.currentUser.getUsrcoin(), "" + type).enqueue(new Callback<List<PlaceOrder>>() {
                @Override
                public void onResponse(Call<List<PlaceOrder>> call, Response<List<PlaceOrder>> response) {
                    Log.i("response", "" + response.body());
                    // This uses the same stale-reply and null-body rule as the plain history
                    // fetch.
                    if (response != null && response.body() != null && tab == OrderHistoryFragment.this.type) {
                        ArrayList<PlaceOrder> placeOrders = new ArrayList<>();
                        placeOrders.addAll(response.body());
                        OrderHistoryFragment.this.setDatatoAdapter(placeOrders);
                    }
                    OrderHistoryFragment.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<PlaceOrder>> call, Throwable t) {
                    // As with the plain history fetch, a failure hides the spinner and shows a
                    // toast, and the list on screen stays.
                    OrderHistoryFragment.this.progressBar.setVisibility(View.GONE);
                    Toast.makeText(OrderHistoryFragment.this.context, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }

    /**
     * A new adapter is built on every call, replacing the old one completely. An empty list shows
     * the "no orders" text; any other list hides it.
     */
    public void setDatatoAdapter(ArrayList<PlaceOrder> mList) {
        AdapterOrderHistory mAdapterOrderHistory = new AdapterOrderHistory(this.context, mList);
        this.listview.setAdapter(mAdapterOrderHistory);
        // An empty reply still replaces the list, so the previous tab's rows disappear and only
        // the message shows.
        if (mList.size() == 0) {
            this.noadsfound.setVisibility(View.VISIBLE);
            this.noadsfound.setText("Sorry!You didn't Ordered any Product");
            return;
        }
        this.noadsfound.setVisibility(View.GONE);
    }
}
