/*
 * Hosts the pickup flow in one fragment container and changes the screen as the user taps the home
 * and store tabs, which swap colours to show the selection. The registration flag in the shared
 * AppSettings picks the starting screen: onCreate places the address form for an unregistered
 * customer, and onResume places the date-and-time screen for a registered one. Tab taps push
 * back-stack entries, but the starting screens are committed without one.
 */
package com.example.hp.yaantrabuyback.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.fragment.AddressFragment;
import com.example.hp.yaantrabuyback.fragment.DateTimeFragment;
import com.example.hp.yaantrabuyback.fragment.StoreFragment;
import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

/**
 * Offers pickup from home or at a store. For a registered customer the home path leads to DateTimeFragment,
 * otherwise to AddressFragment.
 */
public class SaleStoreFragmentActivity extends AppCompatActivity {

    /**
     * Set from the AppSettings singleton in onCreate. The tab listeners and onResume read its
     * registration flag when they run, not when they are created.
     */
    AppSettings settings;
    RelativeLayout fromHomeButton, atStoreButton;

    /**
     * Checks the back stack of getFragmentManager(). When it is empty, the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {

            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_store_fragment_layout);

        settings = AppSettings.getInstance2();
        // Not registered: shows the address screen under "Profile" with no back-stack entry. The
        // registered case is handled in onResume.
        if (!settings.isRegistered()) {
            BuybackUtil.setupToolbar2(this, "Profile");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_activity, new AddressFragment());
            fragmentTransaction.commit();
        }

        fromHomeButton = findViewById(R.id.btn_from_home);
        atStoreButton = findViewById(R.id.btn_at_store);

        // Home starts out marked as selected, but the screen placed in the container comes from
        // the registration check, not from this tab.
        fromHomeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        atStoreButton.setBackgroundColor(getResources().getColor(R.color.gray));

        fromHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromHomeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                atStoreButton.setBackgroundColor(getResources().getColor(R.color.gray));

                FragmentTransaction fragmentTransaction = null;
                // Read at tap time, so the choice follows the flag's current value.
                if (settings.isRegistered()) {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_activity, new DateTimeFragment());
                } else {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_activity, new AddressFragment());
                }

                // Each tap adds an entry, so back returns to the fragment shown before the tap.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });


        // The store tab marks itself as selected and shows StoreFragment whatever the registration
        // state.
        atStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atStoreButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                fromHomeButton.setBackgroundColor(getResources().getColor(R.color.gray));

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_activity, new StoreFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item asks for confirmation and is reported as handled. Other items use the
            // default handling.
            case R.id.action_goToHome:
                BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
                break;



            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }




    @Override
    protected void onResume() {
        super.onResume();
        BuybackUtil.logDebugText("TAG", "activity on-resume");

        // Runs on every resume, including right after onCreate, so when registered the pickup screen
        // is set up again each time the activity returns.
        if (settings.isRegistered()) {
            BuybackUtil.setupToolbar2(this, "Pickup Details");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_activity, new DateTimeFragment());
            fragmentTransaction.commit();
        }

    }
}
