package com.quatevex.foreeshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.Fragments.CartFragment;
import com.quatevex.foreeshop.Fragments.HomeFragment;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import storeserver.StoreServer;

/**
 * Runs the app as its host does, against a fresh stand-in store on this machine: each test starts
 * with the store's own data and the app's process-wide state cleared, as after a new process start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
    protected static StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
        System.setProperty("store.url", store.url());
        newProcess();
    }

    @After
    public void stopStore() {
        store.stop();
    }

    protected void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{DbController.class, Cart.class, HomeFragment.class, HomeActivity.class,
                CartFragment.class, Picasso.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? false : null);
                }
            }
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Images come from the stand-in store only; the slider's outside addresses are not fetched.
        OkHttpClient loopbackOnly = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (!chain.request().url().host().equals("127.0.0.1")) {
                throw new IOException("not fetched in tests: " + chain.request().url());
            }
            return chain.proceed(chain.request());
        }).build();
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .downloader(new OkHttp3Downloader(loopbackOnly)).build());
    }

    /**
     * Launches HomeActivity as the launcher does, or with the intent the app started it with.
     */
    protected static HomeActivity launch(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static HomeActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /**
     * Launches the app and waits for the home screen's four sections and the category tree.
     */
    protected static HomeActivity launchHome() {
        HomeActivity activity = launch();
        waitFor(() -> HomeFragment.featuredProducts.size() == 4 && HomeFragment.newArrivalProducts.size() == 4
                && HomeFragment.salesProduct.size() == 3 && HomeFragment.bestSeller.size() == 3
                && HomeFragment.categories != null && HomeFragment.categories.size() == 3);
        return activity;
    }

    /**
     * Runs the main looper until the store's replies (delivered on it from OkHttp's threads) make
     * the condition true.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static Fragment screen(Activity activity) {
        return ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static <T extends View> T view(Activity activity, int id) {
        return screen(activity).requireView().findViewById(id);
    }

    protected static String badge() {
        return ((TextView) HomeActivity.badgeHolderLayout.getChildAt(HomeActivity.badgeHolderLayout.getChildCount() - 1))
                .getText().toString();
    }

    /**
     * The row at that position, laid out as the user sees it.
     */
    protected static View row(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String title(Activity activity) {
        return text(activity.findViewById(R.id.toolbar), R.id.toolbar_title);
    }

    /**
     * Fills a form's fields in order and taps its button; gives the first field's error (which it
     * then clears), or null when the form passed its checks.
     */
    protected static String submit(View form, int button, int[] ids, String... values) {
        EditText[] fields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = form.findViewById(ids[i]);
            fields[i].setText(values[i]);
        }
        form.findViewById(button).performClick();
        for (EditText field : fields) {
            if (field.getError() != null) {
                String error = field.getError().toString();
                field.setError(null);
                return error;
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }
}
