/*
 * Lists Shipping records as rows showing name, price, category, image and stock state. Tapping the
 * image or the buy button posts the row's SKU to the upgrade-details endpoint. On success it opens
 * ConfigurationActivity or cartitemActivity with extras from the first upgradeDetails entry plus
 * the row's own price, stock and image. One ProgressOverlay, built in the constructor, is shown
 * before each request and hidden in both callbacks. The position captured at bind time is used to
 * index items again when the response arrives, so the list must still hold that row then.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.example.hp.yaantrabuyback.activity.ConfigurationActivity;
import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Shipping;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;

import java.util.List;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Shows Shipping records as phones for sale.
 */
public class SeeAllAdapter extends RecyclerView.Adapter<SeeAllAdapter.SeeAllViewHolder> {

    /**
     * The caller's list is kept by reference, and binding, clicks and response handling all read
     * it directly, so changes to it show only after a notify call.
     */
    List<Shipping> items;
    Context context;
    /**
     * Shared by all requests from this adapter: openDetails shows it, and onSuccess and onError
     * each hide it.
     */
    ProgressOverlay loader;

    public SeeAllAdapter(Context context, List<Shipping> items) {
        this.items = items;
        this.context = context;
        loader = new ProgressOverlay(context);
        // items must be non-null here, since size() is called at once.
        BuybackUtil.logDebug("TAG", items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a body of the form {"SKU": sku}, posts it, and on success starts the activity class
     * the caller passes in. Position indexes items for the row-level extras.
     */
    void openDetails(final Context context, String sku, final int position,
                     final Class<? extends Activity> activity) {
        loader.show();
        JSONObject json = new JSONObject();

        // The catch only absorbs the checked JSONException that put declares.
        try {
            json.put("SKU", sku);
        } catch (Exception ignored) {
        }
        ApiClient.getInstance(context).new PostRequestTask(AppConstants.UPGRADE_DETAILS_URL, json.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // Hidden before any parsing, so a failure in the try below still removes
                        // the overlay.
                        loader.hide();
                        Intent intent = new Intent(context, activity);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // isNull is true for both a missing key and a JSON null, so either
                            // becomes "" instead of making getString throw.
                            intent.putExtra("headingDiscount", jsonObject.isNull("UpgradePrice")
                                    ?
                                    ""
                                    : jsonObject.getString("UpgradePrice"));
                            intent.putExtra("discountText", jsonObject.isNull("UpgradeText")
                                    ?
                                    ""
                                    : jsonObject.getString("UpgradeText"));
                            // Only the first upgradeDetails element is read. A missing or empty
                            // array throws, which goes to the catch, so no activity starts.
                            jsonObject = jsonObject.getJSONArray("upgradeDetails").getJSONObject(0);
                            intent.putExtra("name", jsonObject.isNull("name") ? "0" : jsonObject.getString("name"));
                            intent.putExtra("BackCamera", jsonObject.isNull("BackCamera") ? "" : jsonObject.getString("BackCamera"));
                            intent.putExtra("FrontCamera", jsonObject.isNull("FrontCamera") ? "" : jsonObject.getString("FrontCamera"));
                            intent.putExtra("imageBack", jsonObject.isNull("imageBack") ? "" : jsonObject.getString("imageBack"));
                            intent.putExtra("imageUpper", jsonObject.isNull("imageUpper") ? "" : jsonObject.getString("imageUpper"));
                            intent.putExtra("imageSide", jsonObject.isNull("imageSide") ? "" : jsonObject.getString("imageSide"));
                            intent.putExtra("ScreenSize", jsonObject.isNull("ScreenSize") ? "" : jsonObject.getString("ScreenSize"));
                            intent.putExtra("NetworkSupport", jsonObject.isNull("NetworkSupport") ? "" : jsonObject.getString("NetworkSupport"));
                            intent.putExtra("OS", jsonObject.isNull("OS") ? "" : jsonObject.getString("OS"));
                            intent.putExtra("Colour", jsonObject.isNull("Colour") ? "" : jsonObject.getString("Colour"));
                            intent.putExtra("RAM", jsonObject.isNull("RAM") ? "" : jsonObject.getString("RAM"));
                            intent.putExtra("ROM", jsonObject.isNull("ROM") ? "" : jsonObject.getString("ROM"));
                            // The response key is lowercase "sku", but the extra is named "SKU".
                            intent.putExtra("SKU", jsonObject.isNull("sku") ? "" : jsonObject.getString("sku"));

                            intent.putExtra("product_name", items.get(position).getProductName());
                            // The list price goes through float to int, so "12999.75" becomes
                            // "12999". The same string feeds three extras. A non-numeric price
                            // throws into the catch.
                            intent.putExtra("UpgradePrice", String.valueOf((int) Float.parseFloat(items.get(position).getListPrice())));
                            intent.putExtra("FinalPrice", String.valueOf((int) Float.parseFloat(items.get(position).getListPrice())));
                            intent.putExtra("price", String.valueOf((int) Float.parseFloat(items.get(position).getListPrice())));
                            // Stock is also parsed as a float first, so "3.0" becomes "3".
                            intent.putExtra("stock", String.valueOf((int) Float.parseFloat(items.get(position).getStock())));
                            intent.putExtra("image", items.get(position).getImageUrl());
                            intent.putExtra("SubCategory", items.get(position).getImageUrl());
                            intent.putExtra("phoneCondition", items.get(position).getCategory());

                            // The upgrade-order flag is turned on only after every extra was read without an
                            // exception, right before the activity starts.
                            AppSettings.getInstance2().setUpgradeOrder(true);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BuybackUtil.showToast(context, "No details found");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On error the overlay is hidden and nothing is shown to the user.
                        loader.hide();
                    }
                }).execute();
    }


    /**
     * The final position is captured by both click listeners and passed on to openDetails.
     */
    @Override
    public void onBindViewHolder(SeeAllViewHolder holder, final int position) {
        holder.modelName.setText(items.get(position).getProductName());
        // getListPrice must parse as a float here, e.g. "12999.0" shows "Price ₹ 12999".
        holder.priceText.setText("Price ₹ " + String.valueOf((int) Float.parseFloat(items.get(position).getListPrice())));
        holder.stockQtyText.setText("1");
        holder.categoryText.setText("Category : " + items.get(position).getCategory());

        BuybackUtil.logDebugText("SeeAll Adapter Image ", items.get(position).getImageUrl());
        if (items.get(position).getImageUrl() != "") {
            try {
                // ic_no_brand is shown while the image loads and stays if the load fails.
                RequestCreator requestBuilder = Picasso.with(context).load(items.get(position).getImageUrl());
                requestBuilder.placeholder(R.drawable.ic_no_brand);
                requestBuilder.error(R.drawable.ic_no_brand);
                requestBuilder.into(holder.modelImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Stock is parsed as an int here. "0" or "-2" shows red "Out of stock", and "5"
                // shows gray "In stock 5". A value such as "5.0" throws, and the empty catch
                // leaves inStockText unchanged.
                if (Integer.parseInt(items.get(position).getStock()) <= 0) {
                    holder.inStockText.setText("Out of stock");
                    holder.inStockText.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.inStockText.setText("In stock " + items.get(position).getStock());
                    holder.inStockText.setTextColor(context.getResources().getColor(R.color.gray));
                }
            } catch (Exception e1) {
            }
        }
        // When offline, a tap does nothing and shows no message.
        holder.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isOnline(context)) {
                    // The image opens ConfigurationActivity. The buy button below opens
                    // cartitemActivity with the same extras.
                    openDetails(context, items.get(position).getSku(), position, ConfigurationActivity.class);
                }
            }
        });
        holder.buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isOnline(context)) {
                    openDetails(context, items.get(position).getSku(), position, cartitemActivity.class);
                }
            }
        });

        // This test compares text, so "0" disables the button, while "0.0" or "-1" leaves it
        // enabled.
        if (items.get(position).getStock().equalsIgnoreCase("0")) {
            // Both branches set the background and the enabled state, so a recycled holder does
            // not keep the previous row's button state.
            holder.buyNowButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_disabled_shape));
            holder.buyNowButton.setEnabled(false);
            holder.buyNowButton.setClickable(false);
        } else {
            holder.buyNowButton.setBackground(context.getResources().getDrawable(R.drawable.round_button_shape));
            holder.buyNowButton.setEnabled(true);
            holder.buyNowButton.setClickable(true);
        }

    }

    @Override
    public SeeAllViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cstm_view_all_layout, viewGroup, false);
        return new SeeAllViewHolder(v);
    }

    /**
     * Looks up the row's views once per inflated layout. Binding then reuses these references.
     */
    class SeeAllViewHolder extends RecyclerView.ViewHolder {
        public ImageView modelImage;
        public TextView modelName;
        public TextView inStockText;
        public TextView priceText;
        public TextView stockQtyText;
        Button buyNowButton;
        TextView categoryText;

        public SeeAllViewHolder(View view) {
            super(view);
            modelImage = (ImageView) view.findViewById(R.id.imgModelImage);
            modelName = (TextView) view.findViewById(R.id.txtModelName);
            inStockText = (TextView) view.findViewById(R.id.txtInStock);
            priceText = (TextView) view.findViewById(R.id.txtPrice);
            stockQtyText = (TextView) view.findViewById(R.id.stockqty);
            buyNowButton = (Button) view.findViewById(R.id.btn_buyNow);
            categoryText = (TextView) view.findViewById(R.id.txt_category);

        }
    }

}
