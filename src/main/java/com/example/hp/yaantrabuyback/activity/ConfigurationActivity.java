/*
 * Shows the specifications of one phone variant, fetched from the server by SKU, and lets the user
 * switch to up to three alternative variants or go on to the cart. onCreate inflates the layout
 * and creates the progress overlay, then initViews binds every view and listener and starts the
 * first loadSpecifications with the "SKU" extra from the launching intent. Each successful load
 * overwrites the shared string fields, refreshes all views and rebuilds the image pager. The buy
 * listener later reads those fields to build the cart intent, so it always forwards the most
 * recently loaded variant.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.example.hp.yaantrabuyback.Adapter.ProductPagerAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Screen for a single device variant; its fields are the state shared between the network
 * callback, the view bindings and the click listeners.
 */
public class ConfigurationActivity extends AppCompatActivity  {

    /**
     * Both come from the response, and the buy click joins them into the "phoneCondition" extra as
     * "type [ subCategory ]".
     */
    String subCategory, type;
    /**
     * Each load replaces these four image sources with the response value, or with "" when that
     * value is JSON null. The matching catch below stores the fallback drawable's toString
     * instead. All four go to the pager adapter and to the cart intent.
     */
    String imageUrl = "";
    String imageBackUrl = "";
    String imageUpperUrl = "";
    String imageSideUrl = "";
    ProductPagerAdapter imagePagerAdapter;
    /**
     * Values of the loaded variant; every one read from the response becomes "" when its JSON
     * value is null.
     */
    String price, ram, rom, sku, productName, backCamera, frontCamera, screenSize, NetworkSupport, OS, Colour, upgradeDiscount, upgradeText;
    /**
     * SKUs of alternative variants. An empty one hides its image, so its click listener can never
     * load an empty SKU.
     */
    String skuA, skuB, skuC;
    TextView productNameText, mrpPriceText, rearCameraText,
            frontCameraText, ramText, romText, screenSizeText, colourText, networkText, osText, skuText,
            outOfStockText, upgradePriceText;
    CardView offerCard;
    Button buyButton;
    ProgressOverlay progressHelper;
    WebView offerWebView;
    ViewPager viewPager;
    ImageView imageFirst, imageSecond, imageThird, imageFour;
    ImageView categoryAImage, categoryBImage, categoryCImage;
    /**
     * Gives the thumbnail that matches the selected pager page the image_background_activit
     * drawable and resets the others to image_background.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {

            // Pages 0 to 2 set the first three thumbnails, then fall through to reset the fourth
            // after the chain. Page 3 sets all four itself and returns before that line. Any other
            // index returns without changing anything.
            if (i == 0) {
                imageFirst.setBackgroundResource(R.drawable.image_background_activit);
                imageSecond.setBackgroundResource(R.drawable.image_background);
                imageThird.setBackgroundResource(R.drawable.image_background);
            } else if (i == 1) {
                imageFirst.setBackgroundResource(R.drawable.image_background);
                imageSecond.setBackgroundResource(R.drawable.image_background_activit);
                imageThird.setBackgroundResource(R.drawable.image_background);
            } else if (i == 2) {
                imageFirst.setBackgroundResource(R.drawable.image_background);
                imageSecond.setBackgroundResource(R.drawable.image_background);
                imageThird.setBackgroundResource(R.drawable.image_background_activit);
            } else {
                if (i == 3) {
                    imageFirst.setBackgroundResource(R.drawable.image_background);
                    imageSecond.setBackgroundResource(R.drawable.image_background);
                    imageThird.setBackgroundResource(R.drawable.image_background);
                    imageFour.setBackgroundResource(R.drawable.image_background_activit);
                }
                return;
            }

            // Reached only for pages 0, 1 and 2.
            imageFour.setBackgroundResource(R.drawable.image_background);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Sends baseSKU to the product details endpoint and fills the screen from the reply. It shows
     * the overlay first, and every callback path hides it. It can run many times on one screen;
     * each success overwrites the fields and replaces the pager adapter.
     */
    void loadSpecifications(final Activity activity, String baseSKU) {
        progressHelper.show();

        // The body is {"SKU": baseSKU}; if put throws, the trace is printed and the object is
        // still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SKU", baseSKU);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs only once execute is called; the result arrives through onSuccess or
        // onError.
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.productDetailsUrl, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressHelper.hide();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only the status string "101" counts as success. Any other status shows the
                    // server's "Message" in a dialog that finishes the activity.
                    if (obj.getString("StatusCode").equals("101")) {
                        // These two top-level values are forwarded by the buy click as
                        // "headingDiscount" and "discountText".
                        upgradeDiscount = obj.isNull("UpgradePrice") ? "" : obj.getString("UpgradePrice");
                        upgradeText = obj.isNull("UpgradeText") ? "" : obj.getString("UpgradeText");

                        // Only the first element of upgradeDetails is used. An empty or missing
                        // array throws, which leads to the generic server error dialog in the
                        // outer catch.
                        JSONObject upgradeObj = obj.getJSONArray("upgradeDetails").getJSONObject(0);
                        price = upgradeObj.isNull("price") ? "" : upgradeObj.getString("price");
                        ram = upgradeObj.isNull("RAM") ? "" : upgradeObj.getString("RAM");
                        rom = upgradeObj.isNull("ROM") ? "" : upgradeObj.getString("ROM");
                        sku = upgradeObj.isNull("sku") ? "" : upgradeObj.getString("sku");
                        productName = upgradeObj.isNull("name") ? "" : upgradeObj.getString("name");

                        backCamera = upgradeObj.isNull("BackCamera") ? "" : upgradeObj.getString("BackCamera");
                        frontCamera = upgradeObj.isNull("FrontCamera") ? "" : upgradeObj.getString("FrontCamera");
                        screenSize = upgradeObj.isNull("ScreenSize") ? "" : upgradeObj.getString("ScreenSize");
                        NetworkSupport = upgradeObj.isNull("NetworkSupport") ? "" : upgradeObj.getString("NetworkSupport");
                        OS = upgradeObj.isNull("OS") ? "" : upgradeObj.getString("OS");
                        Colour = upgradeObj.isNull("Colour") ? "" : upgradeObj.getString("Colour");
                        subCategory = upgradeObj.isNull("SubCategory") ? "" : upgradeObj.getString("SubCategory");
                        type = upgradeObj.isNull("type") ? "" : upgradeObj.getString("type");

                        // getString throws if the key is absent, which again ends in the outer
                        // catch. An empty string hides the offer card completely.
                        String specialOfferHTML = obj.getString("SpecialOffer");
                        if (specialOfferHTML.equalsIgnoreCase(""))
                            offerCard.setVisibility(View.GONE);
                        else {
                            offerCard.setVisibility(View.VISIBLE);
                            offerWebView.getSettings().setJavaScriptEnabled(true);
                            specialOfferHTML = obj.isNull("SpecialOffer") ? "" : obj.getString("SpecialOffer");
                            // The offer HTML is loaded with JavaScript enabled, an empty base URL
                            // and an empty history URL.
                            offerWebView.loadDataWithBaseURL("", specialOfferHTML, "text/html", "UTF-8", "");
                        }

                        // The three variant SKUs follow the same rule: an empty string hides the
                        // image and stores "", anything else shows the image and stores the SKU. A
                        // missing key throws into the outer catch.
                        if (upgradeObj.getString("skuA").equals("")) {
                            skuA = "";
                            categoryAImage.setVisibility(View.GONE);
                        } else {
                            skuA = upgradeObj.getString("skuA");
                            categoryAImage.setVisibility(View.VISIBLE);
                        }
                        if (upgradeObj.getString("skuB").equals("")) {
                            skuB = "";
                            categoryBImage.setVisibility(View.GONE);
                        } else {
                            skuB = upgradeObj.getString("skuB");
                            categoryBImage.setVisibility(View.VISIBLE);
                        }
                        if (upgradeObj.getString("skuC").equals("")) {
                            skuC = "";
                            categoryCImage.setVisibility(View.GONE);
                        } else {
                            skuC = upgradeObj.getString("skuC");
                            categoryCImage.setVisibility(View.VISIBLE);
                        }


                        // The upgrade price is the listed price minus the stored final price. For
                        // example, price "12000" with final price 500 gives 11500: the MRP is
                        // struck through and the upgrade line is shown. A result of 0 or less, or
                        // a non-numeric price, shows the plain MRP and hides the upgrade line, so
                        // nothing of the variant loaded before stays.
                        try {
                            // The MRP text is set before parsing, so it still shows the raw price
                            // when parseInt fails and the catch runs.
                            mrpPriceText.setText("\u20B9 " + price);
                            int finalPrice = AppSettings.getInstance2().getFinalPrice();
                            int upgradePrice = Integer.parseInt(price) - finalPrice;
                            upgradePriceText.setText("Upgrade price: \u20B9 " + upgradePrice);
                            if (upgradePrice > 0) {
                                mrpPriceText.setPaintFlags(mrpPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                upgradePriceText.setVisibility(View.VISIBLE);
                            } else {
                                mrpPriceText.setPaintFlags(mrpPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                upgradePriceText.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // Clearing the strike-through flag here matters because these views
                            // are reused from the previous load.
                            mrpPriceText.setPaintFlags(mrpPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            upgradePriceText.setVisibility(View.GONE);
                        }

                        // The name line joins three values; for example, name "N", rom "64GB" and
                        // ram "4GB" give "N( 64GB ROM, 4GB RAM )".
                        ramText.setText(ram);
                        romText.setText(rom);
                        skuText.setText(sku);
                        productNameText.setText(productName + "( " + rom + " ROM, " + ram + " RAM )");
                        rearCameraText.setText(backCamera);
                        frontCameraText.setText(frontCamera);
                        screenSizeText.setText(screenSize);
                        networkText.setText(NetworkSupport);
                        osText.setText(OS);
                        colourText.setText(Colour);

                        // The check compares strings, so only a price or TotalQuantity written
                        // exactly as "0" disables buying. A missing TotalQuantity key throws into
                        // the outer catch. Both branches set colour, enabled and clickable, so
                        // nothing carries over from the variant loaded before.
                        if (upgradeObj.getString("price").equals("0") || upgradeObj.getString("TotalQuantity").equals("0")) {
                            buyButton.setBackgroundColor(getResources().getColor(R.color.gray));
                            buyButton.setEnabled(false);
                            buyButton.setClickable(false);

                        } else {
                            buyButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            buyButton.setEnabled(true);
                            buyButton.setClickable(true);
                        }

                        // The out-of-stock label depends only on quantity, so a zero price with
                        // stock left disables the button without showing the label.
                        if (upgradeObj.getString("TotalQuantity").equals("0"))
                            outOfStockText.setVisibility(View.VISIBLE);
                        else
                            outOfStockText.setVisibility(View.GONE);

                        // image1
                        try {
                            // Picasso's placeholder and error drawables cover loads that fail
                            // later. The catch covers exceptions thrown at once, such as Picasso
                            // rejecting an empty path after a JSON null became "".
                            imageUrl = upgradeObj.isNull("image") ? "" : upgradeObj.getString("image");
                            Picasso.with(ConfigurationActivity.this).load(imageUrl).placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(imageFirst);
                        } catch (Exception ex) {
                            // The stored source becomes the drawable's toString, not a URL, and
                            // that string is what the adapter and the cart intent receive.
                            imageUrl = getResources().getDrawable(R.drawable.ic_no_brand).toString();
                            Picasso.with(ConfigurationActivity.this).load(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(imageFirst);
                        }

                        // image2
                        try {
                            imageBackUrl = upgradeObj.isNull("imageBack") ? "" : upgradeObj.getString("imageBack");
                            Picasso.with(ConfigurationActivity.this).load(imageBackUrl).placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(imageSecond);
                        } catch (Exception ex) {
                            imageBackUrl = getResources().getDrawable(R.drawable.ic_no_brand).toString();
                            Picasso.with(ConfigurationActivity.this).load(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(imageSecond);
                        }

                        // image3
                        try {
                            imageUpperUrl = upgradeObj.isNull("imageUpper") ? "" : upgradeObj.getString("imageUpper");
                            Picasso.with(ConfigurationActivity.this).load(imageUpperUrl).placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(imageThird);
                        } catch (Exception ex) {
                            imageUpperUrl = getResources().getDrawable(R.drawable.ic_no_brand).toString();
                            Picasso.with(ConfigurationActivity.this).load(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(imageThird);
                        }

                        // image4
                        try {
                            imageSideUrl = upgradeObj.isNull("imageSide") ? "" : upgradeObj.getString("imageSide");
                            Picasso.with(ConfigurationActivity.this).load(imageSideUrl).placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(imageFour);
                        } catch (Exception ex) {
                            imageSideUrl = getResources().getDrawable(R.drawable.ic_no_brand).toString();
                            Picasso.with(ConfigurationActivity.this).load(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(imageFour);
                        }

                        // A new adapter is built from the four sources on every load. Its pages 0
                        // to 3 match the four thumbnails and the indexes used by the page
                        // listener.
                        imagePagerAdapter = new ProductPagerAdapter(getApplicationContext(), imageUrl, imageBackUrl, imageUpperUrl, imageSideUrl);
                        viewPager.setAdapter(imagePagerAdapter);

                    }
                    else {
                        BuybackUtil.showDialogAndFinish(activity, obj.getString("Message"));
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    BuybackUtil.logDebugText("TAG ", "Exception " + e.toString());
                    BuybackUtil.showDialogAndFinish(activity, "Server error something went wrong !");

                }
            }

            @Override
            public void onError(String result) {
                // A network or server failure shows the dialog that finishes the activity, then
                // hides the overlay.
                BuybackUtil.showDialogAndFinish(activity, "Server error something went wrong !");
                progressHelper.hide();

            }
        }).execute();

    }

    /**
     * Must run after setContentView, because every view is looked up in that layout. It also needs
     * progressHelper already built, since its last step may call loadSpecifications, which shows
     * the overlay.
     */
    public void initViews() {

        productNameText = (TextView) findViewById(R.id.model_text_name);
        mrpPriceText = (TextView) findViewById(R.id.mrpPrice);
        colourText = (TextView) findViewById(R.id.color_model);
        networkText = (TextView) findViewById(R.id.network_model);
        osText = (TextView) findViewById(R.id.os_model);
        rearCameraText = (TextView) findViewById(R.id.rear_camera_model);
        frontCameraText = (TextView) findViewById(R.id.front_camera_model);
        ramText = (TextView) findViewById(R.id.ram_model);
        romText = (TextView) findViewById(R.id.rom_model);
        screenSizeText = (TextView) findViewById(R.id.screen_size);
        skuText = (TextView) findViewById(R.id.txt_sku);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imageFirst = (ImageView) findViewById(R.id.first);
        imageSecond = (ImageView) findViewById(R.id.second);
        imageThird = (ImageView) findViewById(R.id.third);
        imageFour = (ImageView) findViewById(R.id.four);

        categoryAImage = (ImageView) findViewById(R.id.imgCategoryA);
        categoryBImage = (ImageView) findViewById(R.id.imgCategoryB);
        categoryCImage = (ImageView) findViewById(R.id.imgCategoryC);

        offerWebView = (WebView) findViewById(R.id.txt_offer_details);
        buyButton = (Button) findViewById(R.id.buyBtn);
        offerCard = (CardView) findViewById(R.id.cardView_offer);
        outOfStockText = (TextView) findViewById(R.id.text_out_of_stock);
        upgradePriceText = (TextView) findViewById(R.id.mrp_upgrade_price);

        // Forwards the fields of the last loaded variant. "product_name" and "name" receive the
        // same composed string, and "stock" is always "1". finish() ends this screen, so going
        // back from the cart does not return here.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfigurationActivity.this, cartitemActivity.class);
                intent.putExtra("product_name", productName + "( " + rom + " ROM, " + ram + " RAM )");
                intent.putExtra("price", price);
                intent.putExtra("name", productName + "( " + rom + " ROM, " + ram + " RAM )");
                intent.putExtra("BackCamera", backCamera);
                intent.putExtra("FrontCamera", frontCamera);
                intent.putExtra("image", imageUrl);
                intent.putExtra("imageBack", imageBackUrl);
                intent.putExtra("imageUpper", imageUpperUrl);
                intent.putExtra("imageSide", imageSideUrl);
                intent.putExtra("ScreenSize", screenSize);
                intent.putExtra("NetworkSupport", NetworkSupport);
                intent.putExtra("OS", OS);
                intent.putExtra("Colour", Colour);
                intent.putExtra("RAM", ram);
                intent.putExtra("ROM", rom);
                intent.putExtra("SKU", sku);
                intent.putExtra("headingDiscount", upgradeDiscount);
                intent.putExtra("discountText", upgradeText);
                intent.putExtra("stock", "1");
                intent.putExtra("phoneCondition", type + " [ " + subCategory + " ]");
                startActivity(intent);
                finish();
            }
        });

        // Each thumbnail scrolls the pager to its page with animation. The page listener then
        // moves the highlight.
        imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0, true);
            }
        });

        imageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, true);
            }
        });

        imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2, true);
            }
        });

        imageFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3, true);
            }
        });

        // Each variant image reloads this same screen with its SKU, but only when a connection is
        // available; otherwise the no-internet dialog is shown.
        categoryAImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isOnline(ConfigurationActivity.this))
                    loadSpecifications(ConfigurationActivity.this, skuA);
                else
                    NetworkUtils.showNoInternetDialog(ConfigurationActivity.this);
            }
        });
        categoryBImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isOnline(ConfigurationActivity.this))
                    loadSpecifications(ConfigurationActivity.this, skuB);
                else
                    NetworkUtils.showNoInternetDialog(ConfigurationActivity.this);
            }
        });
        categoryCImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isOnline(ConfigurationActivity.this))
                    loadSpecifications(ConfigurationActivity.this, skuC);
                else
                    NetworkUtils.showNoInternetDialog(ConfigurationActivity.this);
            }
        });

        // The first load uses the launching intent's "SKU" extra. When offline, nothing is loaded,
        // and the views keep their layout defaults behind the dialog.
        if (NetworkUtils.isOnline(ConfigurationActivity.this)) {
            String baseSKU = getIntent().getStringExtra("SKU");
            loadSpecifications(ConfigurationActivity.this, baseSKU);
        } else
            NetworkUtils.showNoInternetDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_configuration);
        BuybackUtil.setupToolbar(ConfigurationActivity.this, "Device Specification");

        // Created before initViews, because initViews may start a load that shows the overlay at
        // once.
        progressHelper = new ProgressOverlay(this);

        initViews();
        // Attached after initViews, because viewPager is only assigned there.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the main menu, which the handler below expects to contain the go-home action.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Going home asks for confirmation first; any other item is left to the default handling.
        switch (item.getItemId()) {
            case R.id.action_goToHome:
                BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
