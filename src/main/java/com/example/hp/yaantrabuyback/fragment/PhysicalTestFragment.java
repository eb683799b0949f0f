/*
 * Builds the list of physical tests from the executive-mode flag and shows it with
 * FunctionTestAdapter2. The next button starts hidden and is exposed through a static field. When
 * tapped, it copies CheckStore.checkItems into AppConstants.testResults, sets default issue flags
 * when not in executive mode, opens StatusActivity and closes the current activity.
 */
package com.example.hp.yaantrabuyback.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.hp.yaantrabuyback.Adapter.FunctionTestAdapter2;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.activity.StatusActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

/**
 * Screen listing the physical tests; both the list and what the next button adds depend on the
 * executive mode flag in AppSettings.
 */
public class PhysicalTestFragment extends Fragment {

    public View rootView;
    public RecyclerView testList;
    public ImageButton backButton;
    /**
     * Static and hidden in setupViews; being static, other classes can reach it to show it.
     */
    public static Button nextButton;
    /**
     * Recreated in setupViews and then filled by getTestItems.
     */
    public ArrayList<Stats> testItems;

    /**
     * Hands back navigation to the host activity instead of handling it in the fragment.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.physical_test_fragment, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Appends to testItems rather than building a new list, so a second call duplicates every
     * entry; setupViews resets testItems first. Executive mode off gives 2 items, on gives 8.
     */
    public ArrayList<Stats> getTestItems() {
        // The mode is read on each call, so the list matches the flag as it is when the view is
        // built.
        boolean executiveModeOn = AppSettings.getInstance2().isExecutiveMode();
        if (!executiveModeOn) {
            String[] labels = {"Touch", "Speaker"};
            int[] icons = {R.drawable.touch_color, R.drawable.speaker_color};
            // The count 2 is hard-coded and must equal the length of labels and icons, or the loop
            // will skip items or run past the arrays.
            for (int i = 0; i < 2; i++) {
                Stats stats = new Stats();
                stats.setLabel(labels[i]);
                stats.setIcon(icons[i]);
                testItems.add(stats);
            }
        } else {
            String[] labels = {"Touch", "Speaker", "Charging", "Fingerprint",
                    "Face ID", "Volume +", "Volume -", "Vibration"};
            int[] icons = {R.drawable.touch_color, R.drawable.speaker_color,
                    R.drawable.charger_color, R.drawable.finger_print_color,
                    R.drawable.face_id, R.drawable.volume_up_color,
                    R.drawable.volume_down_color, R.drawable.vibration_color};

            // The count 8 must equal the length of both arrays; labels[i] and icons[i] are matched
            // by position.
            for (int i = 0; i < 8; i++) {
                Stats stats = new Stats();
                stats.setLabel(labels[i]);
                stats.setIcon(icons[i]);
                testItems.add(stats);
            }
        }
        return testItems;
    }

    public void setupViews() {
        testItems = new ArrayList<>();
        backButton = (ImageButton) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results screen shows testResults: every row marked on CheckStore's and this
                // list, plus the Fingerprint and Face ID rows that this phone lacks.
                AppConstants.testResults = new ArrayList<>();
                AppSettings settings = AppSettings.getInstance2();
                if (settings.isExecutiveMode()) {
                    // CheckStore.checkItems is not cleared here, so each tap appends another
                    // Fingerprint or Face ID row.
                    if (!settings.isFingerTouchId()) {
                        Stats stats = new Stats();
                        stats.setLabel("Fingerprint");
                        stats.setIcon(R.drawable.finger_print_color);
                        CheckStore.checkItems.add(stats);
                    }
                    if (!settings.isFaceId()) {
                        Stats stats = new Stats();
                        stats.setLabel("Face ID");
                        stats.setIcon(R.drawable.face_id);
                        CheckStore.checkItems.add(stats);
                    }
                }
                // With executive mode off, all seven of these settings get the same value "N" before
                // the next screen starts.
                if (!settings.isExecutiveMode()) {
                    settings.setNetworkIssue("N");
                    settings.setChargingIssue("N");
                    settings.setFingerTouchIdIssue("N");
                    settings.setFaceIdIssue("N");
                    settings.setVolumeButtonsUpIssue("N");
                    settings.setVolumeButtonsDownIssue("N");
                    settings.setVibrationIssue("N");
                }
                // Runs after the extra rows are appended so they are included. testResults was
                // just replaced with a new list, so nothing from earlier taps remains in it.
                AppConstants.testResults.addAll(CheckStore.checkItems);
                Intent intent = new Intent(getActivity(), StatusActivity.class);
                getActivity().startActivity(intent);
                // Finishing the activity removes this screen, so pressing back in StatusActivity
                // does not return to it.
                getActivity().finish();
                // Connectivity is checked only after the move to StatusActivity, so being offline
                // does not stop that move.
                if (!NetworkUtils.isOnline(getActivity())) {
                    NetworkUtils.showNoInternetDialog(getActivity());
                }
            }
        });

        testList = (RecyclerView) rootView.findViewById(R.id.test_list);
        testList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after testItems is reset at the start of setupViews; getTestItems appends to that
        // list, so building a fresh view does not double the rows.
        FunctionTestAdapter2 adapter = new FunctionTestAdapter2(getContext(), getTestItems());
        testList.setAdapter(adapter);
    }
}
