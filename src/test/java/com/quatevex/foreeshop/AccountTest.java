/*
 * Drives the account screens of HomeActivity under Robolectric, against the local store server
 * held in store, through the drawer menu and its dialogs. The helpers open a dialog by performing
 * a drawer item and taking the latest dialog shown. They then fill fields by id, click, and pick
 * up the restart Intent that login and logout send. Each test checks toasts, dialog state, the
 * user table in DbController and the Cart singleton. Validation errors appear at once, but store
 * replies come after the click, so those checks go through waitFor.
 */
package com.quatevex.foreeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.model.AllProducts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J10 register, J11 login, J12 forgotten password, J13 logout.
 */
public class AccountTest extends StoreTestBase {

    /**
     * Sign-up field ids in the order signUp fills them, so the n-th value goes to the n-th field:
     * username, password, first name, last name, cell, email, address.
     */
    private static final int[] SIGN_UP = {R.id.edittext_username, R.id.edittext_password, R.id.edittext_firstname,
            R.id.edittext_lastname, R.id.edittext_cell, R.id.edittext_email, R.id.edittext_address};

    private static Menu drawer(HomeActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * The dialog only appears once idle has run the main looper. getLatestDialog then returns it,
     * so no other dialog may open in between.
     */
    private static Dialog open(HomeActivity activity, int item) {
        drawer(activity).performIdentifierAction(item, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * submit fills the fields in SIGN_UP order and taps create. It returns the validation message
     * shown, or null when every field passed and the request went to the store, which the
     * assertNull calls rely on.
     */
    private static String signUp(Dialog dialog, String... values) {
        return submit(dialog.getWindow().getDecorView(), R.id.btn_create_my_account, SIGN_UP, values);
    }

    /**
     * The reply to sign-in arrives later, so callers wait for the toast before asserting.
     */
    private static Dialog logIn(Dialog login, String user, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.sign_in));
        return login;
    }

    /**
     * Login and logout restart HomeActivity with NEW_TASK and CLEAR_TASK. Launching that Intent
     * gives a fresh activity whose drawer reflects the stored user.
     */
    private static HomeActivity restarted() {
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        return launch(restart);
    }

    @Test
    public void registerChecksEachFieldInOrder() {
        Dialog form = open(launch(), R.id.nav_register);
        // Each call fixes one more field, so every message comes from the first failing check. The
        // sequence covers blank fields, a short password, a digit in the first name, an empty last
        // name, a cell not starting with 0, a cell not 11 long, a bad email and a short address.
        assertEquals("REQUIRED ...", signUp(form, "", "", "", "", "", "", ""));
        // A password of one space still gives REQUIRED rather than the six-character message.
        assertEquals("REQUIRED ...", signUp(form, "sana", " ", "", "", "", "", ""));
        assertEquals("Password Must Contain Atleast 6 Characters", signUp(form, "sana", "abc", "", "", "", "", ""));
        assertEquals("Invalid Name!", signUp(form, "sana", "secret9", "Sana1", "", "", "", ""));
        assertEquals("Invalid Last Name!", signUp(form, "sana", "secret9", "Sana", "", "", "", ""));
        assertEquals("Number Must Start With 0 !", signUp(form, "sana", "secret9", "Sana", "Ali", "3001234567", "", ""));
        assertEquals("Number Must Be Of 11 Characters !", signUp(form, "sana", "secret9", "Sana", "Ali", "030012", "", ""));
        assertEquals("Invalid Email Address!", signUp(form, "sana", "secret9", "Sana", "Ali", "03001234567", "sana", ""));
        assertEquals("Complete Address Required!",
                signUp(form, "sana", "secret9", "Sana", "Ali", "03001234567", "sana@shop.example", "Street"));
    }

    @Test
    public void registeringKeepsTheAccountAndOpensLoginWhichStoresTheUser() {
        HomeActivity activity = launch();
        Dialog form = open(activity, R.id.nav_login);
        click(form.findViewById(R.id.sign_up));
        form = ShadowDialog.getLatestDialog();
        // null means every check passed and the request went to the store. The success toast
        // follows its reply, and the form closes.
        assertNull(signUp(form, "sana", "secret9", "Sana", "Ali", "03001234567", "sana@shop.example", "House 1, Street 2"));
        waitFor(() -> "You are Successfully Registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isShowing());

        // After a successful sign-up the login dialog is the latest one, so it is filled without
        // being reopened.
        Dialog login = logIn(ShadowDialog.getLatestDialog(), "sana", "secret9");
        waitFor(() -> "Successfully Login".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isShowing());
        // After the restart, the drawer header shows the stored name upper-cased along with the
        // member-only items.
        assertEquals("sana", DbController.get(activity).getUserInfo().get(0).getUsername());

        HomeActivity again = restarted();
        NavigationView nav = again.findViewById(R.id.nav_view);
        assertEquals("SANA", ((TextView) nav.getHeaderView(0).findViewById(R.id.username)).getText().toString());
        assertTrue(nav.getMenu().findItem(R.id.nav_orders).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void aTakenNameOrEmailIsRefused() {
        HomeActivity activity = launch();
        Dialog form = open(activity, R.id.nav_register);
        assertNull(signUp(form, "ayesha", "secret9", "Sana", "Ali", "03001234567", "sana@shop.example", "House 1, Street 2"));
        waitFor(() -> "Account Already Exists".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(signUp(form, "sana", "secret9", "Sana", "Ali", "03001234567", "ayesha@shop.example", "House 1, Street 2"));
        waitFor(() -> "Email already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing());
    }

    @Test
    public void wrongCredentialsShowTheStoresMessageAndStoreNoUser() {
        HomeActivity activity = launch();
        Dialog login = open(activity, R.id.nav_login);
        click(login.findViewById(R.id.sign_in));
        // Empty credentials are refused locally with a field error, and no request goes out.
        assertEquals("Required", ((EditText) login.findViewById(R.id.password)).getError().toString());

        logIn(login, "ayesha", "wrong-password");
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the user table empty and sends no restart Intent.
        assertEquals(0, DbController.get(activity).getUserInfo().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordChecksTheEmailThenSendsTheRequest() {
        Dialog login = open(launch(), R.id.nav_login);
        click(login.findViewById(R.id.forget_password));
        Dialog forgot = ShadowDialog.getLatestDialog();
        EditText email = forgot.findViewById(R.id.email);
        click(forgot.findViewById(R.id.send_btn));
        assertEquals("Required", email.getError().toString());
        email.setText("ayesha@shop");
        click(forgot.findViewById(R.id.send_btn));
        assertEquals("Invalid Email Address!", email.getError().toString());

        email.setText("ayesha@shop.example");
        click(forgot.findViewById(R.id.send_btn));
        // The toast repeats the address, and the dialog closes only after the store answers.
        waitFor(() -> "Password reset link sent to ayesha@shop.example".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isShowing());
    }

    @Test
    public void logoutClearsTheUserAndTheCartAndRestartsLoggedOut() {
        // The user is written before launch so HomeActivity starts logged in.
        DbController.get(RuntimeEnvironment.getApplication()).addUser("1", "ayesha", "ayesha@shop.example");
        HomeActivity activity = launch();
        Cart.getCart().addToCart(new AllProducts(108, "Steel Watch", "6500", "", "4.70", "", "", 0), 108);

        // Logout clears three things at once: the user table, the shopping_list table and the Cart
        // singleton, which outlives the activity. The checks right after it need no idle.
        drawer(activity).performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(0, DbController.get(activity).getUserInfo().size());
        assertEquals(0, DbController.get(activity).getShoppingList().size());
        assertEquals(0, Cart.getCart().getCartSize());

        // The restarted home shows a badge of 0 and the logged-out drawer, with login visible and
        // logout hidden.
        HomeActivity again = restarted();
        assertEquals("0", badge());
        assertTrue(drawer(again).findItem(R.id.nav_login).isVisible());
        assertFalse(drawer(again).findItem(R.id.nav_logout).isVisible());
    }
}
