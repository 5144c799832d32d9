/*
 * Robolectric tests that start HomeActivity through the base class's launch helpers and check
 * three things: what the first screen, drawer and cart badge show when logged out or with a stored
 * user and cart, what the drawer's policy, developers and contact items start, and how back
 * presses move between screens and finish the app. The stored user and cart rows are written
 * before launch so the activity reads them while starting.
 */
package com.quatevex.foreeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.Fragments.CategoryFragment;
import com.quatevex.foreeshop.Fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J1 open the app, J16 drawer extras, J17 back.
 */
public class HomeActivityTest extends StoreTestBase {

    /**
     * Calling performIdentifierAction on this menu runs the activity's drawer listener as a tap on
     * that item would.
     */
    private static Menu drawer(HomeActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void opensLoggedOutWithDrawerBottomNavigationAndEmptyBadge() {
        // launchHome waits until the home sections have been filled from the store, so the
        // toolbar, tabs and badge are checked after loading finishes.
        HomeActivity activity = launchHome();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("FOREE SHOP", ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals(3, ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu().size());
        assertEquals("0", badge());
        Menu menu = drawer(activity);
        assertTrue(menu.findItem(R.id.nav_register).isVisible());
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_orders).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void opensWithTheStoredUserAndTheSavedCart() {
        // Rows are written before launch so the activity starts with them. The quantities 2 and 1
        // make the badge show "3", so it counts units, not lines.
        DbController db = DbController.get(RuntimeEnvironment.getApplication());
        db.addUser("1", "ayesha", "ayesha@shop.example");
        db.addShoppingList("101", "Leather Handbag", "2500", "", "", "", 2);
        db.addShoppingList("106", "Running Sneakers", "4100", "", "", "", 1);

        HomeActivity activity = launch();

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The stored name "ayesha" appears upper-cased in the drawer header.
        assertEquals("AYESHA", ((TextView) nav.getHeaderView(0).findViewById(R.id.username)).getText().toString());
        assertTrue(nav.getMenu().findItem(R.id.nav_orders).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_logout).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_login).isVisible());
        assertEquals("3", badge());
    }

    @Test
    public void drawerExtrasOpenThePolicyTheDevelopersDialogAndTheMailChooser() {
        HomeActivity activity = launch();
        Menu menu = drawer(activity);

        menu.performIdentifierAction(R.id.nav_refund_policy, 0);
        // getNextStartedActivity removes the intent it returns, so the later calls see only the
        // intents started after this one.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://store.example/return-refund-policy", policy.getDataString());

        menu.performIdentifierAction(R.id.nav_developedBy, 0);
        Dialog developers = ShadowDialog.getLatestDialog();
        assertTrue(developers.isShowing());
        click(developers.findViewById(R.id.close));
        assertFalse(developers.isShowing());

        menu.performIdentifierAction(R.id.nav_contact, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The contact item starts a chooser, and the mail intent is its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // matches an intent, so this second contact tap takes the no-email-client path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.nav_contact, 0);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(screen(activity) instanceof HomeFragment);
        // The failed mail start pushes no screen onto the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backPopsScreensThenExitsOnASecondPressWithinThreeSeconds() {
        HomeActivity activity = launch();
        drawer(activity).performIdentifierAction(R.id.nav_categories, 0);
        idle();
        assertTrue(screen(activity) instanceof CategoryFragment);

        // The first back press pops the category screen and returns to home.
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof HomeFragment);

        // On home, the first back press only shows the toast. The next press comes without any
        // idle or clock advance, so it falls inside the three-second window and finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
