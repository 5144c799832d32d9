/*
 * The activity is the store's main screen: it wires up the toolbar, side drawer, bottom navigation
 * and cart icon, and swaps screens into content_frame, keeping a back stack of them. onCreate
 * fills the static fields (API service, database controller, drawer items, header name,
 * connectivity flag), and the static dialog methods for registering, signing in and password reset
 * read them, so onCreate must run first. Register and sign-in requests go through asynchronous
 * Retrofit callbacks. A successful sign-in stores the user in the local user table and restarts
 * the activity with a cleared task, and logout empties that table and the cart and restarts it the
 * same way. On each start onCreate reads the table again to choose which drawer items to show.
 */
package com.quatevex.foreeshop;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.Fragments.CartFragment;
import com.quatevex.foreeshop.Fragments.CategoryFragment;
import com.quatevex.foreeshop.Fragments.CheckOutFragment;
import com.quatevex.foreeshop.Fragments.HomeFragment;
import com.quatevex.foreeshop.Fragments.OrdersFragment;
import com.quatevex.foreeshop.model.User;
import com.quatevex.foreeshop.pojo.Data;
import com.quatevex.foreeshop.pojo.ForgetPassword;
import com.quatevex.foreeshop.pojo.Login;
import com.quatevex.foreeshop.pojo.Register;
import com.quatevex.foreeshop.retrofit.APIClient;
import com.quatevex.foreeshop.retrofit.APIInterface;
import com.quatevex.foreeshop.retrofit.ServiceGenerator;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.steelkiwi.library.view.BadgeHolderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Retrofit service created in onCreate and used by the static registerUserAndGenerateId and
     * login, so those can run only after onCreate has assigned it.
     */
    public static APIInterface apiInterface;
    /**
     * Screen last chosen through the cart icon or the bottom navigation; onStart loads
     * HomeFragment only while this is null. The drawer listener uses its own local variable, so
     * drawer choices leave this field unchanged.
     */
    Fragment fragment = null;
    /**
     * Badge around the cart icon; onCreate sets its count to the cart's size.
     */
    public static BadgeHolderLayout badgeHolderLayout;
    /**
     * Shared by the registration dialog and the password-reset dialog; opening either one
     * overwrites it, so a later dismiss() acts on whichever was opened last.
     */
    public static Dialog dialog;
    public static DbController dbController;
    /**
     * Set once in onCreate and not refreshed, so the register and sign-in buttons go by the
     * connectivity seen when the activity was created.
     */
    public static boolean isInternetAvailable;
    public static BottomNavigationView navigation;
    /**
     * Sign-in dialog; the login callbacks dismiss it through this field.
     */
    public static Dialog dialogLogin;
    public static ImageView icon_cart;
    static TextView nav_username;
    /**
     * Drawer menu items; onCreate shows orders and logout for a stored user, and register and
     * login otherwise.
     */
    public static MenuItem nav_logout, nav_register, nav_login, nav_orders;
    Cart cart;
    /**
     * Holds 0 or 1 for the double-press exit in finishApp.
     */
    volatile int backPresses = 0;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        // setActionBarTitle writes to toolbarTitle, so the title view has to be found first, as
        // the line above does.
        setActionBarTitle("DEMO STORE");
        // The static service and database controller are assigned here, before any dialog method
        // that uses them can run.
        apiInterface = APIClient.getClient2().create(APIInterface.class);
        dbController = DbController.get(HomeActivity.this);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Checked only here; the result is kept in the static flag for the dialogs.
        isInternetAvailable = isConnected();
        if (!isInternetAvailable) {
            Toast.makeText(HomeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        NavigationView navigationView = findViewById(R.id.nav_view);
        View navHeaderView = navigationView.getHeaderView(0);
        nav_username = navHeaderView.findViewById(R.id.username);
        Menu nav_Menu = navigationView.getMenu();
        nav_logout = nav_Menu.findItem(R.id.nav_logout);
        nav_register = nav_Menu.findItem(R.id.nav_register);
        nav_login = nav_Menu.findItem(R.id.nav_login);
        nav_orders = nav_Menu.findItem(R.id.nav_orders);
        // A non-empty user table counts as signed in, and the first row's username is shown in
        // upper case. A null list and an empty list are both handled as signed out. Only
        // setVisible(true) is called, so the items of the other group keep the visibility the menu
        // resource gives them.
        if (dbController.getUserInfo() != null) {
            if (dbController.getUserInfo().size() > 0) {

                ArrayList<User> userArrayList = dbController.getUserInfo();
                nav_username.setText(userArrayList.get(0).getUsername().toUpperCase());
                nav_orders.setVisible(true);
                nav_logout.setVisible(true);

            } else {
                nav_register.setVisible(true);
                nav_login.setVisible(true);
            }
        } else {
            nav_register.setVisible(true);
            nav_login.setVisible(true);
        }


        navigationView.setNavigationItemSelectedListener(this);
        badgeHolderLayout = findViewById(R.id.badge_holder);
        cart = Cart.getCart();
        // The badge starts from the shared cart's current item count.
        badgeHolderLayout.setCount(cart.getCartSize());
        icon_cart = findViewById(R.id.iconCart);
        icon_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new CartFragment();
                // Compares the class of the screen now in content_frame with CartFragment, and
                // commits nothing when the cart is already shown, so repeated taps add no
                // duplicate back-stack entries. This relies on a fragment being present, which
                // onStart provides.
                if (!getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().equals(fragment.getClass())) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    // The back-stack entry lets Back return to the previous screen, and
                    // onBackPressed decides by how many entries there are.
                    ft.addToBackStack("tag");
                    ft.commit();
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closing the drawer consumes the press.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        else if (fm.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finishApp();
        }
    }

    private void finishApp() {
        // Two presses within 3000 ms exit. The first press shows the toast, sets backPresses to 1
        // and schedules the reset. A press while backPresses is 1 finishes the activity.
        if (backPresses == 0) {
            Toast.makeText(HomeActivity.this, "Press back again to exit.", Toast.LENGTH_SHORT).show();
            backPresses++;
            // A new Timer is created on each first press. Its task resets backPresses on the
            // timer's own thread, not the UI thread; backPresses is volatile so that the UI thread
            // sees the reset.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPresses = 0;
                }
            }, 3000);
        } else if (backPresses == 1) {
            finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The screen this item opens, if any; items that open none leave the content as it is.
        Fragment fragment = null;
        // Items that open a screen only set the fragment. The others run their action directly and
        // leave it null. The logout case is last and needs no break.
        switch (item.getItemId()) {
            case R.id.nav_home:
                fragment = new HomeFragment();
                break;
            case R.id.nav_categories:
                fragment = new CategoryFragment();
                break;
            case R.id.nav_orders:
                fragment = new OrdersFragment();
                break;
            case R.id.nav_refund_policy:
                refundPolicy();
                break;
            case R.id.nav_developedBy:
                developedBy();
                break;
            case R.id.nav_contact:
                contactDialog();
                break;
            case R.id.nav_register:
                RegisterDialog(this);
                break;
            case R.id.nav_login:
                LoginDialog(this);
                break;
            case R.id.nav_logout:
                Logout();
        }

        // insert the fragment by replacing any existing fragment
        if (fragment != null) {
            // Logs the fragments the manager holds before the replace.
            Log.d("FragmentList", getSupportFragmentManager().getFragments().toString());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            // Drawer choices are added to the back stack too, so Back returns to the screen shown
            // before.
            fragmentTransaction.addToBackStack("tag");
            fragmentTransaction.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every item, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void refundPolicy() {
        // Opens the page in whichever installed app handles ACTION_VIEW for this URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/return-refund-policy"));
        startActivity(intent);
    }

    private void Logout() {
        // Nothing happens unless the drop reports success. The table is then recreated empty, so
        // the new instance's onCreate finds size 0 and shows register and login. The stored
        // shopping list and the in-memory cart are cleared as well.
        if (dbController.drop_userTable()) {
            dbController.create_userTable();
            dbController.deleteShoppingList();
            Cart.getCart().resetCart();
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            // NEW_TASK with CLEAR_TASK removes this activity and its back stack, so the restarted
            // activity begins again at HomeFragment.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }



    private void developedBy() {
        // Uses a local Dialog rather than the shared static ones, so it does not disturb the
        // register or sign-in dialogs.
        final Dialog developedByDialog = new Dialog(this);
        developedByDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        developedByDialog.setContentView(R.layout.developers);
        Window window = developedByDialog.getWindow();
        // Full width with height fitted to content; the same sizing is used by every dialog here.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView img_close = window.findViewById(R.id.close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                developedByDialog.dismiss();
            }
        });
        developedByDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // After onCreate, onStart places the first HomeFragment. It is not added to the back
        // stack, so Back on that first screen reaches the exit logic. Once the cart icon or the
        // bottom navigation has assigned the field, later onStart calls leave the content alone.
        if (fragment == null) {
            fragment = new HomeFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
    }

    /**
     * Shows the text in upper case, e.g. "Cart" appears as "CART". Callable only after onCreate
     * has found toolbarTitle.
     */
    public void setActionBarTitle(String title) {
        toolbarTitle.setText(title.toUpperCase());
    }

    private void contactDialog() {
        Intent Email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that send mail. If no app can handle
        // it, startActivity throws ActivityNotFoundException, which is caught below.
        Email.setType("message/rfc822");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@store.example"});
        try {
            startActivity(Intent.createChooser(Email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(HomeActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each case builds the target screen and replaces content_frame only when a screen of another
     * class is showing, adding a back-stack entry. Every branch, including unknown ids, returns
     * true, so the tapped item becomes selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_store:
                    fragment = new HomeFragment();
                    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().equals(fragment.getClass()))) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.addToBackStack("tag");
                        ft.commit();
                    }

                    return true;
                case R.id.navigation_checkout:
                    fragment = new CheckOutFragment();
                    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().equals(fragment.getClass()))) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                    }
                    return true;
                case R.id.navigation_cart:
                    fragment = new CartFragment();
                    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().equals(fragment.getClass()))) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                    }
                    return true;
            }
            return true;
        }
    };

    /**
     * Static, so any Context can open it. It overwrites the shared dialog field and relies on
     * isInternetAvailable and apiInterface having been set by onCreate.
     */
    public static void RegisterDialog(final Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sign_up);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        final MaterialButton btn_create_my_account = window.findViewById(R.id.btn_create_my_account);
        final TextInputEditText edittext_username = window.findViewById(R.id.edittext_username);
        final TextInputEditText edittext_password = window.findViewById(R.id.edittext_password);
        final TextInputEditText edittext_firstname = window.findViewById(R.id.edittext_firstname);
        final TextInputEditText edittext_lastname = window.findViewById(R.id.edittext_lastname);
        final TextInputEditText edittext_cell = window.findViewById(R.id.edittext_cell);
        final TextInputEditText edittext_email = window.findViewById(R.id.edittext_email);
        final TextInputEditText edittext_city = window.findViewById(R.id.edittext_city);
        final TextInputEditText edittext_address = window.findViewById(R.id.edittext_address);


        ImageView img_close = window.findViewById(R.id.close);

        // Each focus listener shows an example hint only while its field has focus and clears it
        // when focus leaves.
        edittext_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edittext_email.setHint("abc@gmail.com");
                } else {
                    edittext_email.setHint("");
                }
            }
        });
        edittext_cell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edittext_cell.setHint("03001234567");
                } else {
                    edittext_cell.setHint("");
                }
            }
        });
        edittext_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edittext_city.setHint("Karachi");
                } else {
                    edittext_city.setHint("");
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_create_my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and only the first failing field gets an error. For
                // example, username "bob" with password "abc" stops at the length check, since 3 <
                // 6. The cell number must start with 0 and be exactly 11 characters, so
                // "0300123456" (10) fails the second cell check. City is not checked.
                if (isInternetAvailable) {

                    if (edittext_username.getText().toString().trim().equals("")) {
                        edittext_username.setError("REQUIRED ...");
                    } else if (edittext_password.getText().toString().trim().equals("")) {
                        edittext_password.setError("REQUIRED ...");
                    } else if (edittext_password.getText().toString().trim().length() < 6) {
                        edittext_password.setError("Password Must Contain Atleast 6 Characters");
                    } else if (!edittext_firstname.getText().toString().trim().matches("[a-zA-Z ]+")) {
                        edittext_firstname.setError("Invalid Name!");

                    } else if (!edittext_lastname.getText().toString().trim().matches("[a-zA-Z ]+")) {
                        edittext_lastname.setError("Invalid Last Name!");
                    } else if (!edittext_cell.getText().toString().startsWith("0")) {
                        edittext_cell.setError("Number Must Start With 0 !");
                    } else if (edittext_cell.getText().toString().length() != 11) {
                        edittext_cell.setError("Number Must Be Of 11 Characters !");
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(edittext_email.getText().toString().trim()).matches()) {
                        edittext_email.setError("Invalid Email Address!");
                    } else if (edittext_address.getText().toString().length() < 10) {
                        edittext_address.setError("Complete Address Required!");
                    } else {

                        // Username, password, email, cell, city and address are trimmed, but first
                        // and last name are passed as typed.
                        String username = edittext_username.getText().toString().trim();
                        String password = edittext_password.getText().toString().trim();
                        String first_name = edittext_firstname.getText().toString();
                        String last_name = edittext_lastname.getText().toString();
                        String email = edittext_email.getText().toString().trim();
                        String cell = edittext_cell.getText().toString().trim();
                        String city = edittext_city.getText().toString().trim();
                        String address = edittext_address.getText().toString().trim();


                        // All nine values are passed, but the request body carries only three of
                        // them, as noted inside the method.
                        registerUserAndGenerateId(btn_create_my_account.getContext(), username, password, email, first_name, last_name, cell, city, address);

                    }
                } else
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
        dialog.show();

    }


    private static void registerUserAndGenerateId(final Context context, String username, String password, String email,
                                                  String first_name, String last_name, String cell, String city, String address) {
        Log.e("RegisterLogin", username + " " + email);

        // only username, password and email are sent to the server
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("username", username);
        fields.put("password", password);
        fields.put("email", email);

        // enqueue sends the request asynchronously; Retrofit on Android runs these callbacks on
        // the main thread, so they can touch dialogs and show toasts.
        apiInterface.createUserGetId(fields).enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                Log.e("RegisterResponse", response.toString());
                // For a 2xx reply, code 200 in the body counts as registered: the shared dialog
                // closes and the sign-in dialog opens. Any other code shows the server's message.
                // A non-2xx reply shows "Account Already Exists" whatever its status.
                if (response.isSuccessful()) {
                    Log.e("RegisterResponseSuccess", response.toString());
                    Register register = response.body();
                    final int code = register.getCode();

                    String message = register.getMessage();

                    if (code == 200) {
                        dialog.dismiss();
                        Toast.makeText(context, "You are Successfully Registered", Toast.LENGTH_SHORT).show();
                        LoginDialog(context);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Account Already Exists", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                Log.e("Register", t.toString());
                // A transport failure is shown as a toast, and the registration dialog stays
                // open.
                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
                // Cancels the call after its failure has been reported.
                call.cancel();
            }
        });
    }


    /**
     * Overwrites the shared sign-in field, which the login callbacks later dismiss.
     */
    public static void LoginDialog(final Context context) {
        dialogLogin = new Dialog(context);
        dialogLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogin.setContentView(R.layout.activity_sign_in);

        Window window = dialogLogin.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextInputEditText email = window.findViewById(R.id.email);
        final TextInputEditText password = window.findViewById(R.id.password);
        final MaterialButton sign_in = window.findViewById(R.id.sign_in);
        final MaterialButton sign_up = window.findViewById(R.id.sign_up);
        final TextView forget_password = window.findViewById(R.id.forget_password);
        ImageView img_close = window.findViewById(R.id.close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLogin.dismiss();
            }
        });
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPassword(forget_password.getContext());
            }
        });

        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both empty checks run, so both fields can show an error at once. login is called
                // only when both are non-empty. For example, with the email empty and a password
                // filled in, the email gets an error and the else-if sees the empty email, so no
                // request is sent.
                if (isInternetAvailable) {

                    if (email.getText().toString().equalsIgnoreCase("")) {
                        email.setError("Required");
                    }
                    if (password.getText().toString().equalsIgnoreCase("")) {
                        password.setError("Required");
                    } else if (!email.getText().toString().equalsIgnoreCase(""))
                        login(sign_in.getContext(), email.getText().toString(), password.getText().toString());
                } else
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });

        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to sign-up closes this dialog. A successful registration later opens a
                // new sign-in dialog.
                dialogLogin.dismiss();
                RegisterDialog(sign_up.getContext());
            }
        });
        dialogLogin.show();
    }

    private static void forgetPassword(final Context context) {
        // Reuses the shared dialog field, replacing any registration dialog reference held there.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forget_password);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextInputEditText email = window.findViewById(R.id.email);
        MaterialButton send_btn = window.findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email.getText().toString().equalsIgnoreCase("")) {
                    email.setError("Required");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                    email.setError("Invalid Email Address!");
                } else {
                    Map<String, String> fields = new HashMap<String, String>();
                    Log.e("ForgetPasswordEmail", email.getText().toString());
                    fields.put("user_login", email.getText().toString());
                    // Built through ServiceGenerator with its own base URL rather than through
                    // apiInterface. The address is sent under the key user_login.
                    ServiceGenerator.createService(APIInterface.class,"https://store.example/wp-json/").forgetPassword(fields).enqueue(new Callback<ForgetPassword>() {
                        @Override
                        public void onResponse(Call<ForgetPassword> call, Response<ForgetPassword> response) {
                            Log.e("ForgetPasswordResponse", response.toString());
                            // Only a 2xx reply shows the server's message and closes the dialog.
                            // Any other status leaves the dialog open with no message. A transport
                            // failure below shows the error and closes it.
                            if (response.isSuccessful()) {
                                Log.e("ForgetPasswordResSucc", response.body().toString());
                                String message = response.body().getMessage();
                                Toast.makeText(context
                                        , message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<ForgetPassword> call, Throwable t) {
                            Log.e("ForgetPassword", t.toString());
                            Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
                            call.cancel();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        dialog.show();
    }


    private static void login(final Context context, String username, String password) {
        // The username parameter holds whatever the email field contained.
        Log.e("RegisterLogin", username);

        Map<String, String> fields = new HashMap<String, String>();
        fields.put("username", username);
        fields.put("password", password);


        apiInterface.login(fields).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Log.e("LoginResponse", response.toString());
                // On any 2xx reply the user table is dropped and recreated before the body is
                // examined, so a body with code "400" also leaves it empty. That case only shows
                // the server's message.
                if (response.isSuccessful()) {
                    dbController.drop_userTable();
                    dbController.create_userTable();
                    Log.e("LoginResponseSuccess", response.toString());
                    Login login = response.body();
                    if (response.body().getCode() != null && response.body().getCode().equalsIgnoreCase("400")) {
                        String message = response.body().getMessage();
                        Toast.makeText(context
                                , message, Toast.LENGTH_SHORT).show();
                    } else {

                        // Otherwise the returned ID, display name and email are stored, the drawer
                        // header shows the name, and the activity restarts with a cleared task so
                        // onCreate shows the signed-in menu items.
                        Data data = login.getData();
                        Log.e("data", data.toString());
                        String Id = data.getID();
                        Log.e("loginId", Id);
                        String user_display_name = data.getDisplayName();
                        String user_email = data.getUserEmail();
                        nav_username.setText(user_display_name.toUpperCase());

                        Boolean isUserInserted = dbController.addUser(Id, user_display_name, user_email);


                        Toast.makeText(context
                                , "Successfully Login", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, HomeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                        Log.e("isUserInserted", isUserInserted.toString());
                    }
                    // The sign-in dialog closes after either 2xx outcome. A non-2xx reply skips
                    // this block and leaves it open with no message.
                    dialogLogin.dismiss();

                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Log.e("Register", t.toString());
                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
                // A transport failure shows the error text and closes the sign-in dialog.
                dialogLogin.dismiss();
                call.cancel();
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected. getActiveNetworkInfo
     * returns null when there is no default network, which gives false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
