/*
 * Shows a list of device function checks in a RecyclerView, with a back button and a Next button
 * that opens PhysicalTestFragment. onCreateView inflates the layout, then initViews wires both
 * buttons and fills the list from buildTestItems, which reads executive mode from the AppSettings
 * singleton to choose the item set. nextButton and checkItems are static, so other code can reach
 * them without a fragment reference, and addItem appends to that shared list.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.hp.yaantrabuyback.Adapter.FunctionTestAdapter;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class CheckStore extends Fragment {

    /**
     * Set in onCreateView before initViews runs; every findViewById call in initViews depends on
     * it.
     */
    public View rootView;
    public RecyclerView testList;
    public ArrayList<Stats> testItems;
    public ImageButton backButton;
    /**
     * Static, so it holds the button of whichever CheckStore instance most recently ran initViews.
     */
    public static Button nextButton;
    /**
     * Reset to a new empty list on every buildTestItems call, which drops anything added through
     * addItem before that.
     */
    public static ArrayList<Stats> checkItems;

    /**
     * Hands the click to the host activity's back handling, which also pops the entry that Next
     * adds to the back stack.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is ignored; the view inflated here is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.function_test_fragment, container, false);
        initViews();
        return rootView;
    }

    /**
     * This appends to the shared static list and returns that same list, so callers see every
     * earlier item. It needs checkItems already created by initViews or buildTestItems, or it throws
     * NullPointerException.
     */
    public static ArrayList<Stats> addItem(String label, int icon, int status) {
        Stats info = new Stats();
        // The status argument is stored in the count field; Stats has no separate status setter in
        // use here.
        info.setCount(status);
        info.setIcon(icon);
        info.setLabel(label);
        checkItems.add(info);

        return checkItems;
    }

    /**
     * The mode is read once per call, so a later change to executive mode only takes effect when
     * the list is rebuilt.
     */
    public ArrayList<Stats> buildTestItems() {
        AppSettings sessionManager = AppSettings.getInstance();
        testItems = new ArrayList<>();
        checkItems = new ArrayList<>();

        boolean executiveModeOn = sessionManager.isExecutiveMode();

        // In executive mode there are 8 items, including Network; otherwise there
        // are 7 and Network is left out. FunctionTestAdapter shows Next at the same counts.
        if (executiveModeOn) {

            // Paired by index with functionTestImages; both arrays must keep the same length and
            // order, or labels get the wrong icons or the loop overruns the shorter array.
            String[] functionTestName = new String[]{
                    "Wifi",
                    "Bluetooth",
                    "GPS",
                    "Network",
                    "Front Camera",
                    "Back Camera",
                    "Flashlight",
                    "Battery"

            };

            int[] functionTestImages = new int[]{
                    R.drawable.wifi_color

                    , R.drawable.bluetooth_color
                    , R.drawable.gps_color
                    , R.drawable.network_color
                    , R.drawable.front_camera_color
                    , R.drawable.back_camera_color
                    , R.drawable.flashlight_color
                    , R.drawable.battery_color
            };

            // The bound comes from the names array; for example, i = 3 gives the label Network
            // with network_color.
            for (int i = 0; i < functionTestName.length; i++) {
                Stats info = new Stats();
                info.setLabel(functionTestName[i]);
                // Here icon carries a drawable resource id.
                info.setIcon(functionTestImages[i]);
                testItems.add(info);
            }

        } else {

            // With Network left out, index 3 here is Front Camera paired with front_camera_color.
            String[] functionTestName = new String[]{
                    "Wifi",
                    "Bluetooth",
                    "GPS",
                    "Front Camera",
                    "Back Camera",
                    "Flashlight",
                    "Battery"

            };

            int[] functionTestImages = new int[]{
                    R.drawable.wifi_color,
                    R.drawable.bluetooth_color
                    , R.drawable.gps_color
                    , R.drawable.front_camera_color
                    , R.drawable.back_camera_color
                    , R.drawable.flashlight_color
                    , R.drawable.battery_color
            };

            for (int j = 0; j < functionTestName.length; j++) {
                Stats info = new Stats();
                info.setLabel(functionTestName[j]);
                info.setIcon(functionTestImages[j]);
                testItems.add(info);
            }
        }
        return testItems;
    }

    public void initViews() {

        backButton = (ImageButton) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);

        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        // The Next button starts hidden; FunctionTestAdapter shows it once every row is marked.
        nextButton.setVisibility(View.GONE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // replace swaps out whatever fragment occupies fragment_activity, and
                // addToBackStack lets back return to this list.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_activity, new PhysicalTestFragment(), "");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        testItems = new ArrayList<>();
        checkItems = new ArrayList<>();

        testList = (RecyclerView) rootView.findViewById(R.id.test_list);
        // LinearLayoutManager with only a context lays rows out vertically.
        testList.setLayoutManager(new LinearLayoutManager(getContext()));

        // buildTestItems replaces both lists created just above, so the adapter gets the new
        // testItems and checkItems starts empty.
        testList.setAdapter(new FunctionTestAdapter(getContext(), buildTestItems()));

    }

}
