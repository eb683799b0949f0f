/*
 * Lists gift-card vouchers as single-choice rows and stores the chosen voucher's details in the
 * AppSettings session. selectedPosition decides which radio button is checked on each bind.
 * Tapping a row or its radio sets selectedPosition, rebinds the whole list and copies the
 * voucher's fields into the session. Each description ends in a clickable "T&C" link that opens
 * the voucher's terms URL in WebViewActivity. After a selection, the caller's resetLabel shows the
 * underlined reset_VOUCHER string.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Order;
import com.example.hp.yaantrabuyback.network.ImageLoaderProvider;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.CustomLinkMovementMethod;

import java.util.List;

import yaantra.phoneCash.app.R;

public class GiftCardAdapter extends RecyclerView.Adapter<GiftCardAdapter.VoucherVH> {

    /**
     * -1 means no selection, so no radio is checked until the first tap. The value is an adapter
     * position, not a voucher id.
     */
    public int selectedPosition = -1;

    public List<Order> vouchers;
    public Context context;
    private ImageLoader imageLoader;
    AppSettings session;
    /**
     * Supplied by the caller; only its text is changed here, after each selection.
     */
    TextView resetLabel;

    public GiftCardAdapter(Context context, List<Order> vouchers, TextView resetLabel) {
        this.vouchers = vouchers;
        this.context = context;
        imageLoader = ImageLoaderProvider.getInstance(context).getImageLoader();
        // The session is fetched once per adapter through getInstance2().
        session = AppSettings.getInstance2();
        this.resetLabel = resetLabel;
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    @Override
    public void onBindViewHolder(VoucherVH holder, final int position) {
        // Set on every bind so a reused row does not keep another row's checked state.
        holder.checked_option.setChecked(position == selectedPosition);

        holder.bindVoucher(position);
    }

    @Override
    public VoucherVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cstm_list_gift_card_layout, parent, false);
        return new VoucherVH(itemView);
    }

    public class VoucherVH extends RecyclerView.ViewHolder {

        @BindView(R.id.pay_icon)
        ImageView pay_icon;
        @BindView(R.id.txt_title)
        TextView txt_title;
        @BindView(R.id.txt_description)
        TextView txt_description;
        @BindView(R.id.txt_price)
        TextView txt_price;
        @BindView(R.id.checked_option)
        RadioButton checked_option;

        public VoucherVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebuilds the row's text, link and listeners on every bind. position is used for content
         * and session values, while selection uses getAdapterPosition().
         */
        void bindVoucher(final int position) {
            txt_title.setText("" + vouchers.get(position).getTitle());
            // The amount is shown after a rupee sign and a space.
            txt_price.setText("\u20B9 " + vouchers.get(position).getAmount());

            //Underline "T&C"
            String htmlString = vouchers.get(position).getDescription()+" T&C";
            SpannableString SpanString = new SpannableString(htmlString);

            ClickableSpan teremsAndCondition = new ClickableSpan( )
            {
                @Override
                public void onClick( View textView )
                {
                    // show Terms and Condition here ....
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Opens the terms URL of the voucher bound at position.
                    intent.putExtra("WEB_VIEW", vouchers.get(position).getTermsUrl());
                    context.startActivity(intent);

                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setTextSize(AppConstants.LINK_TEXT_SIZE);
                    ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                }
            };

            // The span covers the last three characters, which are exactly the appended "T&C". For
            // example, "Valid 1 year T&C" has length 16, so the span runs from 13 to 16.
            SpanString.setSpan(teremsAndCondition, htmlString.length()-3, htmlString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txt_description.setText(SpanString);
            // A movement method is needed for the span's onClick to fire; a new one is set on each
            // bind.
            txt_description.setMovementMethod(new CustomLinkMovementMethod());

            try {
                // Any exception from the image request is ignored, and the row still binds.
                imageLoader.get(vouchers.get(position).getIcon(), ImageLoader.getImageListener(pay_icon, R.drawable.ic_no_brand, R.drawable.ic_no_brand));
            } catch (Exception e) {

            }

            View.OnClickListener voucherClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updating old as well as new positions
                    selectedPosition = getAdapterPosition();
                    // A full refresh redraws both the previously checked row and the newly checked
                    // one.
                    notifyDataSetChanged();
                    BuybackUtil.logDebugText("TAG! ",
                            "Selected Voucher : " + vouchers.get(position).getTitle());
                    BuybackUtil.logDebugText("TAG! ", "Selected Voucher ID : " + vouchers.get(position).getId());

                    // Each voucher field goes to the session's matching voucher setter.
                    session.setPaymentRate(vouchers.get(position).getRate());
                    session.setVoucherAmount(vouchers.get(position).getAmount());
                    session.setVoucherPaymentMode(vouchers.get(position).getPaymentMode());
                    session.setVoucherIcon(vouchers.get(position).getIcon());

                    session.setVoucherId(vouchers.get(position).getId());
                    session.setVoucherTitle(vouchers.get(position).getTitle());
                    session.setVoucherDescription(vouchers.get(position).getDescription());
                    session.setVoucherTerms(vouchers.get(position).getTermsUrl());
                    // Marks in the session that a voucher has been chosen, alongside the values
                    // set above.
                    session.setVoucherSelected(true);

                    SpannableString spanString= new SpannableString(context.getResources().getString(R.string.reset_VOUCHER));
                    // The underline covers the whole reset string.
                    spanString.setSpan(new UnderlineSpan(),0,spanString.length(),0);
                    resetLabel.setText(spanString);
                }
            };
            // The radio and the whole row run the same selection handler.
            checked_option.setOnClickListener(voucherClick);
            itemView.setOnClickListener(voucherClick);
        }
    }
}
