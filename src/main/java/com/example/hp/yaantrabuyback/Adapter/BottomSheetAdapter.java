/*
 * Shows one radio-button row per proof type; selecting a row reveals its upload and take-photo
 * buttons, and only one row is expanded at a time. The adapter's selectedPosition is read by bind
 * to set each row's checked state and button visibility. The radio click listener changes
 * selectedPosition and asks the previously selected row to rebind. Either button starts
 * CaptureImageFromGalleryOrCameraActivity for a result, passing the proof label and a GALLERY or
 * CAMERA mode, then collapses the bottom sheet held statically by DocumentUploadActivity.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.CaptureImageFromGalleryOrCameraActivity;
import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.DocumentUploadActivity;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class BottomSheetAdapter  extends RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder> {

    public Activity activity;
    /**
     * Adapter position of the expanded row. -1 means nothing is selected yet, so every row binds
     * collapsed and unchecked.
     */
    private int selectedPosition = -1;
    public ArrayList<Stats> proofTypes;

    public BottomSheetAdapter(Activity activity,ArrayList<Stats> proofTypes)
    {
        this.proofTypes=proofTypes;
        this.activity=activity;

    }

    @Override
    public int getItemCount() {
        return proofTypes.size();
    }

    @Override
    public void onBindViewHolder(final BottomSheetViewHolder holder, final int position) {

        holder.bind(proofTypes.get(position));

        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, CaptureImageFromGalleryOrCameraActivity.class);
                intent.putExtra("proofType", proofTypes.get(position).getLabel());

                intent.putExtra("whichOpen", "GALLERY");
                // The row's count, not its position, is used as the request code, so the result
                // comes back tagged with that value.
                activity.startActivityForResult(intent,proofTypes.get(position).getCount());
                // Collapsing goes through DocumentUploadActivity's static bottomSheetBehavior, so
                // that field must already be set when either button is tapped.
                DocumentUploadActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        holder.takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same path as the upload button, except that whichOpen is CAMERA.
                Intent intent = new Intent(activity, CaptureImageFromGalleryOrCameraActivity.class);
                intent.putExtra("proofType", proofTypes.get(position).getLabel());
                intent.putExtra("whichOpen", "CAMERA");
                activity.startActivityForResult(intent,proofTypes.get(position).getCount());
                DocumentUploadActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });
    }

    @Override
    public BottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomSheetViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cstm_bottom_sheet_layout, parent, false));
    }

    class BottomSheetViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        LinearLayout layoutButtons;
        Button uploadButton,takePhotoButton;

        BottomSheetViewHolder(View itemView) {
            super(itemView);

            radioButton=itemView.findViewById(R.id.btn_radio);
            layoutButtons=itemView.findViewById(R.id.layout_btn);
            uploadButton=itemView.findViewById(R.id.btn_upload);
            takePhotoButton=itemView.findViewById(R.id.btn_take_photo);

        }

        void bind(Stats  proofType)
        {

            // Every branch sets both the checked state and the visibility because holders are
            // recycled. Without this, a holder that last showed the selected row would keep its
            // buttons visible after being rebound to another row.
            if (selectedPosition == -1) {

                layoutButtons.setVisibility(View.GONE);
                radioButton.setChecked(false);

            } else if (selectedPosition == getAdapterPosition()) {

                layoutButtons.setVisibility(View.VISIBLE);
                radioButton.setChecked(true);

            } else
            {
                 radioButton.setChecked(false);
                 layoutButtons.setVisibility(View.GONE);
            }

            radioButton.setText(proofType.getLabel());

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tapped row is checked and expanded right away. notifyItemChanged and the
                    // selectedPosition update run only when a different row is picked, so
                    // re-tapping the selected row changes nothing else.
                    radioButton.setChecked(true);
                    layoutButtons.setVisibility(View.VISIBLE);
                    if (selectedPosition!= getAdapterPosition()) {

                        // The old row is rebound on a later layout pass, after selectedPosition
                        // below has moved, so its bind takes the else branch and collapses it.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getAdapterPosition();

                    }

                }
            });

        }
    }

}
