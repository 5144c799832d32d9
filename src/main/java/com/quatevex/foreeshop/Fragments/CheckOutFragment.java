/*
 * Collects delivery details and submits the cart as an order. onCreateView picks a layout by
 * whether the local database has a stored user; the guest layout also wires sign-in and sign-up
 * fields to HomeActivity's dialogs. Both layouts are then searched for the same form fields and
 * order button, and a stored user prefills name, email and customer id. Pressing the button on a
 * non-empty cart runs validateAllFields, which stops at the first bad field or builds a request
 * map for createOrderNow. createOrderNow adds one entry per cart item and posts the map with
 * Retrofit; on success it clears the form and the cart and shows HomeFragment.
 */
package com.quatevex.foreeshop.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.Constants;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.User;
import com.quatevex.foreeshop.pojo.Order;
import com.quatevex.foreeshop.retrofit.APIClient;
import com.quatevex.foreeshop.retrofit.APIInterface;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckOutFragment extends Fragment {

    APIInterface apiInterface;

    Cart cart;

    KProgressHUD kProgressHUD;

    /**
     * Request body fields, replaced by a new map on every press of the order button.
     */
    HashMap<String, String> params;

    DbController dbController;

    TextInputEditText edittext_firstname;
    TextInputEditText edittext_lastname;
    TextInputEditText edittext_cell;
    TextInputEditText edittext_email;
    TextInputEditText edittext_city;
    TextInputEditText edittext_address;
    /**
     * Found only in the guest layout, so these two stay null when a user is stored.
     */
    TextInputEditText siginNow;
    TextInputEditText siginUp;
    MaterialButton placeOrder;
    AppCompatActivity activity;

    View view;

    /**
     * Rows from the local user table; only the first row is ever read.
     */
    ArrayList<User> user;

    /**
     * Empty means no stored user; the id is sent with the order only when it is non-empty.
     */
    String customer_id = "";

    public CheckOutFragment() {
        this.cart = Cart.getCart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created here because onCreateView reads dbController straight away and
        // createOrderNow needs the service.
        dbController = DbController.get(getContext());
        this.apiInterface = APIClient.getClient3().create(APIInterface.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A stored user gets the plain checkout layout; anyone else gets the layout that also
        // offers sign-in and sign-up.
        user = dbController.getUserInfo();
        if (user != null && user.size() > 0) {
            view = inflater.inflate(R.layout.layout_checkout, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_check_out, container, false);
            siginNow = view.findViewById(R.id.edittext_siginNow);
            siginUp = view.findViewById(R.id.edittext_siginUp);
            siginNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity.LoginDialog(siginNow.getContext());
                }
            });
            siginUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity.RegisterDialog(siginUp.getContext());
                }
            });
        }

        // Kept for the fragment transaction that runs after a successful order.
        activity = (AppCompatActivity) getContext();

        ((HomeActivity) getActivity()).setActionBarTitle("FOREE SHOP");

        // These ids are looked up in whichever layout was inflated, so both layouts need them.
        placeOrder = view.findViewById(R.id.btn_place_my_order);

        edittext_firstname = view.findViewById(R.id.edittext_firstname);
        edittext_lastname = view.findViewById(R.id.edittext_lastname);
        edittext_cell = view.findViewById(R.id.edittext_cell);
        edittext_email = view.findViewById(R.id.edittext_email);
        edittext_city = view.findViewById(R.id.edittext_city);
        edittext_address = view.findViewById(R.id.edittext_address);

        // Example hints appear only while a field has focus and are cleared when it loses focus.
        edittext_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    edittext_email.setHint("abc@gmail.com");
                } else {
                    edittext_email.setHint("");
                }
            }
        });

        edittext_cell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    edittext_cell.setHint("03001234567");
                } else {
                    edittext_cell.setHint("");
                }
            }
        });

        edittext_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    edittext_city.setHint("Karachi");
                } else {
                    edittext_city.setHint("");
                }
            }
        });

        // Must come after the fields are found, since it writes into them.
        populateAllFields();

        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty cart never reaches validation or the network.
                if (cart.getHashMapCartItems().size() > 0) {
                    validateAllFields();
                } else {
                    Toast.makeText(getContext(), "Your Cart is Empty!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Reads the user table again and copies the first row's username, email and id into the form;
     * with no stored user the fields and customer_id are left unchanged.
     */
    public void populateAllFields() {
        Log.e("click", "click");
        user = dbController.getUserInfo();
        if (user != null && user.size() > 0) {
            edittext_firstname.setText(user.get(0).getUsername());
            edittext_email.setText(user.get(0).getEmail());
            customer_id = user.get(0).getId();
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is flagged. For example "3001234567"
     * fails the leading-zero check, while "0300123456" passes it but fails the 11-character check.
     * City is trimmed before its check, and email is trimmed only for matching; the untrimmed text
     * is what gets sent.
     */
    private void validateAllFields() {

        params = new HashMap<>();

        if (edittext_firstname.getText().toString().length() < 1) {
            edittext_firstname.setError("First Name Missing!");
        } else if (edittext_lastname.getText().toString().length() < 1) {
            edittext_lastname.setError("Last Name Missing!");
        } else if (!edittext_cell.getText().toString().startsWith("0")) {
            edittext_cell.setError("Number Must Start With 0 !");
        } else if (edittext_cell.getText().toString().length() != 11) {
            edittext_cell.setError("Number Must Be Of 11 Characters !");
        } else if (edittext_city.getText().toString().trim().length() < 1) {
            edittext_city.setError("City Missing!");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edittext_email.getText().toString().trim()).matches()) {
            edittext_email.setError("Invalid Email Address!");
        } else if (edittext_address.getText().toString().length() < 10) {
            // Needs at least 10 characters, so "Block 5" (7 characters) is rejected.
            edittext_address.setError("Complete Address Required!");
        } else {
            params.put("firstname", edittext_firstname.getText().toString());
            params.put("lastname", edittext_lastname.getText().toString());
            params.put("cell", edittext_cell.getText().toString());
            params.put("email", edittext_email.getText().toString());
            params.put("city", edittext_city.getText().toString());
            params.put("address", edittext_address.getText().toString());
            // The key constant goes with every order request.
            params.put("private_key", Constants.PRIVATE_KEY);
            if (!customer_id.equalsIgnoreCase("")) {
                params.put("customer_id", customer_id);
                Log.e("customer_id", customer_id);
            }
            createOrderNow(params);
        }
    }

    private void createOrderNow(HashMap<String, String> params) {
        // No spinner or request is started without an active connection.
        if (isConnected()) {
            // Not cancellable, so the spinner stays until a callback dismisses it; every callback
            // path does.
            kProgressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDetailsLabel("Proceeding Your Order")
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                    .show();

            // each cart item is sent as product id -> quantity
            for (Map.Entry<Integer, Integer> item : cart.getHashMapCartItems().entrySet()) {
                // Keys become decimal strings, for example product 12 with quantity 3 adds "12" ->
                // "3"; the named form fields are non-numeric, so they cannot clash with these.
                Integer prod_id = item.getKey();
                Integer quantity = item.getValue();

                Log.e("CreateOrderKeyValue", Integer.toString(prod_id) + Integer.toString(quantity));

                params.put(Integer.toString(prod_id), Integer.toString(quantity));
            }

            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread.
            apiInterface.createOrder(params)
                    .enqueue(new Callback<Order>() {
                        @Override
                        public void onResponse(Call<Order> call, Response<Order> response) {
                            Log.e("CreateOrderResponse", response.toString());
                            // Only a successful status clears the form and cart and returns to
                            // HomeFragment, which is also added to the back stack.
                            if (response.isSuccessful()) {
                                kProgressHUD.dismiss();
                                Log.e("CreateResponseSuccess", response.toString());
                                Toast.makeText(getActivity(), "Your Order has placed", Toast.LENGTH_SHORT).show();
                                resetFormFieldsAndCart();

                                activity
                                        .getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.content_frame, new HomeFragment())
                                        .addToBackStack("tag")
                                        .commit();
                            } else {
                                // A non-success status only hides the spinner, so the form and
                                // cart stay filled for another attempt.
                                kProgressHUD.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<Order> call, Throwable t) {
                            // Network or parsing failure is logged and the spinner hidden; the
                            // form and cart are kept.
                            Log.e("CreateOrder", t.toString());
                            kProgressHUD.dismiss();
                            call.cancel();
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties the shared Cart, so other screens using Cart.getCart() also see an empty cart.
     */
    private void resetFormFieldsAndCart() {
        edittext_firstname.setText(null);
        edittext_lastname.setText(null);
        edittext_cell.setText(null);
        edittext_email.setText(null);
        edittext_city.setText(null);
        edittext_address.setText(null);
        cart.resetCart();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
