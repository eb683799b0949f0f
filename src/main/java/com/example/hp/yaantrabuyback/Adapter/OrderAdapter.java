/*
 * Binds each UserProfile order to a row showing product, order number, pickup date, status and
 * price. The status is coloured by keyword, and the model image is loaded with Picasso. A tap
 * opens OrderDetails, with the order's fields passed as string extras and the upgrade fields added
 * only for upgrade orders. The text fields are set inside a try block. If one step throws, the
 * fields after it keep whatever the recycled view held, and the status colouring reads that text.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.example.hp.yaantrabuyback.activity.userOrder.OrderDetails;
import com.example.hp.yaantrabuyback.model.UserProfile;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

/**
 * Lists the customer's orders (UserProfile rows); a tap opens the order's details.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    ArrayList<UserProfile> orders;
    /**
     * Used for colour lookups, for Picasso, and to start the details screen.
     */
    private Context context;

    public OrderAdapter( Context context, ArrayList<UserProfile> orders)  {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.my_order_adapter, viewGroup, false);
        OrderViewHolder orderViewHolder = new OrderViewHolder(view);
        return orderViewHolder;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder orderViewHolder,  int position) {


        final UserProfile order=orders.get(position);
        try {
            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            orderViewHolder.productName.setText(""+ order.getBrandAndModel());
            orderViewHolder.orderText.setText("Order No: "+order.getServiceNumber());
            orderViewHolder.dateText.setText(""+ order.getPickupDate());
            orderViewHolder.cancelText.setText(""+ order.getStatus());
            // The price is shown after a rupee sign, for example 4500 becomes "₹ 4500".
            orderViewHolder.productPrice.setText("₹ "+order.getPrice());
            BuybackUtil.logDebugText("TAG","PICK DATE "+ order.getPickupDate());

            // keep only the first line of the pickup date
            String strSeparator="\\r?\\n";
            // Splits on LF or CRLF; for example "first line\r\nsecond" gives ["first line",
            // "second"]. Text without a newline, including an empty string, gives one element, so
            // index 0 is always valid.
            String arrValues[]=orderViewHolder.dateText.getText().toString().split(strSeparator);
            BuybackUtil.logDebugText("TAG","lastOne "+arrValues[arrValues.length-1]);
            String firstOne=arrValues[0];
            BuybackUtil.logDebugText("TAG","firstOne "+firstOne);
            orderViewHolder.dateText.setText(""+firstOne);

        } catch (Exception e) {
            BuybackUtil.logDebugText("TAG","Exception "+e.toString());
        }

        // The checks use contains and run in order, so the first keyword found decides the colour.
        // A status matching none of them keeps the view's existing colour.
        if (orderViewHolder.cancelText.getText().toString().contains("CONFIRMATION PENDING")) {
            orderViewHolder.cancelText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else if (orderViewHolder.cancelText.getText().toString().contains("REJECTED")||orderViewHolder.cancelText.getText().toString().contains("CANCELLED")) {
            orderViewHolder.cancelText.setTextColor(context.getResources().getColor(R.color.red));
        }
        else if ( ( orderViewHolder.cancelText.getText().toString().contains("PICKUP DONE"))) {
            orderViewHolder.cancelText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // The listener reads orders.get(position) when tapped, not the order captured above, so it
        // follows the list's contents at tap time.
        orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetails.class);
                intent.putExtra("brandName", orders.get(position).getBrandAndModel());
                intent.putExtra("paymentMode", orders.get(position).getPaymentMode());
                intent.putExtra("serviceNumber", orders.get(position).getServiceNumber());
                intent.putExtra("pickUpDate", orders.get(position).getPickupDate());
                intent.putExtra("price", orders.get(position).getPrice());
                intent.putExtra("modelImage", orders.get(position).getModelImage());
                // The address extra joins the customer name and address with a newline.
                intent.putExtra("address", orders.get(position).getCustomerName() + "\n" + orders
                        .get(position).getAddress());
                // The details screen receives the status upper-cased and trimmed, while the row
                // shows the raw value.
                intent.putExtra("status", orders.get(position).getStatus().toUpperCase().trim());
                // Only upgrade orders carry the upgrade extras. Otherwise just isUpgradable "NO"
                // is sent.
                if(orders.get(position).isUpgrade()){
                    intent.putExtra("isUpgradable", "YES");
                    intent.putExtra("upgradeImage", orders.get(position).getUpgradeImage());
                    intent.putExtra("upgradeModel", orders.get(position).getUpgradeModel());
                    intent.putExtra("upgradePurchasePrice", orders.get(position).getUpgradePurchasePrice());
                    intent.putExtra("upgradeCouponDiscount", orders.get(position).getUpgradeCouponDiscount());
                    intent.putExtra("upgradeCategory", orders.get(position).getUpgradeCategory());
                    // The net payable extra comes from getNetPayableAmount, not from an
                    // upgrade-specific getter.
                    intent.putExtra("upgradeNetPayable", orders.get(position).getNetPayableAmount());

                }else  {
                    intent.putExtra("isUpgradable", "NO");
                }
                context.startActivity(intent);
            }
        });
        // Shows ic_no_brand while the image loads and if it fails. If building the request throws,
        // the catch sets the same drawable directly.
        try {
            RequestCreator creator = Picasso.with(context).load(order.getModelImage());
            creator.placeholder(R.drawable.ic_no_brand);
            creator.error(R.drawable.ic_no_brand);
            creator.into(orderViewHolder.productImage);
        } catch (Exception e) {
            orderViewHolder.productImage.setImageResource(R.drawable.ic_no_brand);

        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Static, so it holds only view references and no adapter state.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public TextView orderText;
        public TextView dateText;
        public TextView cancelText;
        public TextView productPrice;
        public ImageView productImage;

        public OrderViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            orderText = (TextView) itemView.findViewById(R.id.order_text);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            cancelText = (TextView) itemView.findViewById(R.id.txt_cancel);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
        }
    }
}
