/*
 * On the first start, the activity shows MainFragment in the container. It also loads the ad
 * config from the cache and then from the server, on each create. A search submitted from the
 * toolbar either goes by EventBus to a SearchFragment that is already showing, or replaces the
 * current fragment with a new SearchFragment on the back stack. Both navigation methods build
 * their transaction through showFragment. The back-stack listener hides the up arrow once the
 * stack is empty again, and showBackButton turns it back on.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.api.DataApi;
import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.LocalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.api.IScreenFlow;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnSearchViewSubmitted;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment.MainFragment;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment.SearchFragment;

/**
 * The start screen: a toolbar with the search view above the tabs, or above the search results.
 */
public class MainActivity extends AppCompatActivity implements IScreenFlow {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty back stack means the root fragment is showing, with nothing left to go
                // back to.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        });
        // After a recreation, the fragment manager restores the container's fragment itself, so a
        // new MainFragment is created only on a fresh start.
        if (savedInstanceState == null) {
            toMainFragment(null, false, false, null);
        }
        // This runs on every create, including recreation after a rotation, so the config is
        // fetched again each time.
        loadAd();
    }

    /**
     * The cached ad config serves until the server's answer replaces it.
     */
    void loadAd() {
        // The cached config is read synchronously, so RSP_AD is set before any screen needs it. It
        // stays null only when nothing was ever saved.
        GlobalStorage.RSP_AD = LocalStorage.getRSPAd(this);
        // The request and onNext both run on an io thread, because there is no observeOn. RSP_AD
        // is therefore written from a background thread.
        DataApi.getAd(getPackageName()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<RSPAD>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, the cached config read above stays in place.
                Log.e("MainActivity", "Error loading ads", e);
            }

            @Override
            public void onNext(RSPAD rspad) {
                GlobalStorage.RSP_AD = rspad;
                // The application context is used because the answer can arrive after this
                // activity is gone.
                LocalStorage.saveAd(getApplicationContext(), rspad);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The container is expected to hold a BaseFragment; any other fragment there would
                // make this cast throw.
                BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                // When search results are already showing, the new key goes to that fragment by
                // event instead of stacking a second SearchFragment.
                if (current instanceof SearchFragment) {
                    OnSearchViewSubmitted event = new OnSearchViewSubmitted();
                    event.key = query;
                    EventBus.getDefault().post(event);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(Contanst.KEY_SEARCH, query);
                    // The current fragment is replaced, not added over, and the step is put on the
                    // back stack, so Back returns to the previous screen.
                    toSearchFragment(current, true, false, bundle);
                }
                // Returning true tells SearchView that the query was handled, so it does not start
                // its own default search.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // There is no search while typing; only a submitted query acts.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves as Back: it pops the back stack, or leaves the activity when the stack is
            // empty.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void toSearchFragment(BaseFragment currentFragment, boolean addBackStack, boolean add, Bundle bundle) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        showFragment(fragment, addBackStack, add);
    }

    @Override
    public void toMainFragment(BaseFragment currentFragment, boolean addBackStack, boolean add, Bundle bundle) {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        showFragment(fragment, addBackStack, add);
    }

    /**
     * With add, the old fragment stays beneath the new one; with replace, it is removed.
     * addBackStack decides whether Back can undo the step.
     */
    void showFragment(BaseFragment fragment, boolean addBackStack, boolean add) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (add) {
            transaction.add(R.id.container, fragment);
        } else {
            transaction.replace(R.id.container, fragment);
        }
        if (addBackStack) {
            // The entry gets no name, so it can only be popped in order and not by name.
            transaction.addToBackStack(null);
        }
        // commit only schedules the transaction, and the fragment appears once the main looper
        // runs it. Committing after the state has been saved throws IllegalStateException.
        transaction.commit();
    }
}
