/*
 * Lists the signed-in customer's orders in three tabs, processing, completed and pending, each
 * loaded from its own remote endpoint. onCreate prepares the API client and database controller.
 * onCreateView reads the stored user, and only when one with a non-empty id exists does it
 * highlight the processing tab, show a blocking spinner and fetch that list, then wire each tab to
 * repeat those steps for its status. With no stored user a login prompt appears instead. The
 * fetches share customer_id, kProgressHUD, recyclerView and allOrders through fields, so each
 * callback dismisses whatever spinner is current and swaps in a new adapter built from the
 * response.
 */
package com.quatevex.foreeshop.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Adapter.OrdersListingAdapter;
import com.quatevex.foreeshop.Constants;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.User;
import com.quatevex.foreeshop.pojo.Order;
import com.quatevex.foreeshop.retrofit.APIClient;
import com.quatevex.foreeshop.retrofit.APIInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersFragment extends Fragment {

    KProgressHUD kProgressHUD;
    APIInterface apiInterface;
    RecyclerView recyclerView;
    TextView completed, processing, pending;
    OrdersListingAdapter orderListingAdapter;
    ArrayList<User> user;
    ArrayList<Order> allOrders;
    AlertDialog.Builder alertDialog;
    /**
     * Customer id sent with every order request; it is set from the first stored user before any
     * fetch starts.
     */
    String customer_id = "";
    DbController dbController;
    AppCompatActivity activity;

    public OrdersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order requests go through APIClient.getClient3(), a different client from the
        // getClient() that MainSubFragment uses.
        apiInterface = APIClient.getClient3().create(APIInterface.class);
        dbController = DbController.get(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        allOrders = new ArrayList<>();
        // Inflate the layout for this fragment
        activity = (AppCompatActivity) getContext();
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ( (HomeActivity) getActivity()).setActionBarTitle("Orders");

        recyclerView = view.findViewById(R.id.RecyclerView_orders);
        completed = view.findViewById(R.id.completed_orders);
        processing = view.findViewById(R.id.processing_orders);
        pending = view.findViewById(R.id.pending_orders);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only the first stored user row is used; a null or empty list means nobody is logged in.
        user = dbController.getUserInfo();
        if (user != null && user.size() > 0) {
            customer_id = user.get(0).getId();
            // A stored user with an empty id gets neither the spinner, the tab listeners nor the
            // login prompt, so the list stays blank and tab taps do nothing.
            if (!customer_id.equalsIgnoreCase("")) {

                // The spinner cannot be cancelled and dims the screen, so it blocks interaction
                // until the request's onResponse or onFailure dismisses it.
                kProgressHUD = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f).setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                        .show();
                // Processing is the default tab; it is highlighted and fetched each time the view
                // is created.
                setColorTextView("processing");
                getProcessingOrders();

                completed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tab is highlighted before the request returns, so the selection
                        // changes at once while the old list stays on screen until the response
                        // replaces the adapter.
                        setColorTextView("completed");
                        kProgressHUD = KProgressHUD.create(getActivity())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(false)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f).setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                                .show();
                        // Reset here, but the adapter still holds the previous list until the
                        // response assigns the new body to allOrders.
                        allOrders = new ArrayList<>();
                        getCompletedOrders();

                    }
                });

                processing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setColorTextView("processing");
                        kProgressHUD = KProgressHUD.create(getActivity())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(false)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f).setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                                .show();
                        allOrders = new ArrayList<>();
                        getProcessingOrders();

                    }
                });

                pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setColorTextView("pending");
                        kProgressHUD = KProgressHUD.create(getActivity())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(false)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f).setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                                .show();
                        allOrders = new ArrayList<>();
                        getPendingOrders();

                    }
                });
            }
        } else {
            // Shown only when the database has no user row; the tabs then get no click listeners.
            loginAlert();
        }


        return view;
    }

    //OPEN LOGIN WINDOW
    void loginAlert() {
        // Kept in a field so the positive button can reach the builder's context when it opens
        // HomeActivity's login dialog.
        alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Login to Continue..")
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The user check and the tab wiring run only in onCreateView, so after
                        // signing in the orders load only once this fragment's view is created
                        // again.
                        HomeActivity.LoginDialog(alertDialog.getContext());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    private void getProcessingOrders() {

        // Sends the key constant and customer id to the processing-orders endpoint; Retrofit's
        // enqueue runs the call in the background and, on Android, delivers the callback on the
        // main thread.
        apiInterface.get_processing_orders(Constants.PRIVATE_KEY, customer_id).enqueue(new Callback<ArrayList<Order>>() {
            @Override
            public void onResponse(Call<ArrayList<Order>> call, Response<ArrayList<Order>> response) {
                // Dismissed first, so the spinner closes on every response, successful or not.
                kProgressHUD.dismiss();
                // A non-2xx status leaves the previously shown adapter in place, with no message
                // to the user.
                if (response.isSuccessful()) {
                    Log.e("getAllOrders", "true");
                    allOrders = response.body();

                    // A fresh adapter is attached for each response rather than updating the old
                    // one, so the list matches the latest result.
                    orderListingAdapter = new OrdersListingAdapter(getActivity(), allOrders);
                    recyclerView.setAdapter(orderListingAdapter);
                    orderListingAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ArrayList<Order>> call, Throwable t) {
                kProgressHUD.dismiss();
                // On a network failure the spinner closes and the list keeps whatever was shown
                // before.
                call.cancel();
            }
        });

    }

    /**
     * Same flow as getProcessingOrders, against the completed-orders endpoint.
     */
    private void getCompletedOrders() {

        apiInterface.get_completed_orders(Constants.PRIVATE_KEY, customer_id).enqueue(new Callback<ArrayList<Order>>() {
            @Override
            public void onResponse(Call<ArrayList<Order>> call, Response<ArrayList<Order>> response) {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    Log.e("getAllOrders", "true");
                    allOrders = response.body();

                    orderListingAdapter = new OrdersListingAdapter(getActivity(), allOrders);
                    recyclerView.setAdapter(orderListingAdapter);
                    orderListingAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ArrayList<Order>> call, Throwable t) {
                kProgressHUD.dismiss();
                call.cancel();
            }
        });

    }


    /**
     * Same flow again for pending orders; the three fetch methods differ only in the endpoint they
     * call.
     */
    private void getPendingOrders() {

        apiInterface.get_pending_orders(Constants.PRIVATE_KEY, customer_id).enqueue(new Callback<ArrayList<Order>>() {
            @Override
            public void onResponse(Call<ArrayList<Order>> call, Response<ArrayList<Order>> response) {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    Log.e("getAllOrders", "true");
                    allOrders = response.body();

                    orderListingAdapter = new OrdersListingAdapter(getActivity(), allOrders);
                    recyclerView.setAdapter(orderListingAdapter);
                    orderListingAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ArrayList<Order>> call, Throwable t) {
                kProgressHUD.dismiss();
                call.cancel();
            }
        });

    }


    /**
     * Exactly one tab is highlighted: the chosen one gets yellow2 with primary_text, the other two
     * Yellow with colorPrimaryDark. Matching ignores case, and any name other than processing or
     * completed selects pending.
     */
    private void setColorTextView(String tab) {
        if (tab.equalsIgnoreCase("processing")) {
            processing.setBackgroundColor(getResources().getColor(R.color.yellow2));
            processing.setTextColor(getResources().getColor(R.color.primary_text));
            completed.setBackgroundColor(getResources().getColor(R.color.Yellow));
            completed.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            pending.setBackgroundColor(getResources().getColor(R.color.Yellow));
            pending.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else if (tab.equalsIgnoreCase("completed")) {
            processing.setBackgroundColor(getResources().getColor(R.color.Yellow));
            processing.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            completed.setBackgroundColor(getResources().getColor(R.color.yellow2));
            completed.setTextColor(getResources().getColor(R.color.primary_text));
            pending.setBackgroundColor(getResources().getColor(R.color.Yellow));
            pending.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            processing.setBackgroundColor(getResources().getColor(R.color.Yellow));
            processing.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            completed.setBackgroundColor(getResources().getColor(R.color.Yellow));
            completed.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            pending.setBackgroundColor(getResources().getColor(R.color.yellow2));
            pending.setTextColor(getResources().getColor(R.color.primary_text));
        }
    }
}
