/*
 * Shows a static screen with no title bar that turns one block of HTML, written into the code,
 * into styled text for a single TextView. onCreate sets up the window, layout and toolbar, then
 * picks the HTML conversion call by the running Android release. Each branch holds its own copy of
 * the markup. Pressing back ends the activity.
 */
package com.example.hp.yaantrabuyback.activity.informative;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

public class aboutUsActivity extends AppCompatActivity {

    /**
     * finish() runs after the default back handling. If the default only pops a fragment, finish()
     * still closes the screen, so one back press always ends this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView. Requesting it after content exists throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_lyout);
        // The screen title comes from the toolbar helper, because the window's own title bar was
        // turned off above.
        BuybackUtil.setupToolbar(this, "About Us");

        // The cast expects about_us_lyout to hold a TextView with this id. If it does not,
        // findViewById returns null and both setText calls below throw.
        TextView text_about_us = (TextView) findViewById(R.id.txt_about_us);


        // The Html.fromHtml overload that takes flags exists only from API 24 (N). Older releases
        // must use the one-argument form, so this check keeps them from calling a method they
        // lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT puts a single line break between block elements such as the
            // heading and the paragraph. fromHtml collapses whitespace, so the \n and \t in the
            // string add no breaks; only the tags do.
            text_about_us.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h1 >About us</h1>\n" +
                    "    Fixora marked its presence in 2013 as an entirely committed brand, dealing in refurbished smartphones segment. We at Fixora have aligned our efforts to the country's collective vision to brace our people for the upcoming digital revolution. With a wide assortment of smartphones and services, we are going great and strong towards our vision. We are young but enthusiastic, we are new but well known and we are moving ahead with a strong base of  <Strong>1,20,000+ satisfied clientele </Strong>, which is growing every day and this very moment too. Till date we have repaired more than  <Strong>60,000 smartphones </Strong> and have infused more value to our customer’s digital investments. Fixora is a single window stopover that caters to all smartphone queries such as broken glass, water damage, software problem, and power issue etc. with best in the industry services. Refurbishing the smart gadgets is what we are good at! \n" +
                    "\t\n" +
                    "    <p style=\"margin-top: 10px;\">At Fixora, we deal in multiple sub-segments of refurbishing market. Our core function areas are categorized under three sections that are: Refurbished, Unboxed and Pre-owned. Every section has a committed inventory that caters to diverse needs of our wide clientele, from varied demographic, geographic and linguistic identities. We entertain our clientele with incredible deals throughout the year, so next time if you mess up with your smartphone. </p>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            // The legacy one-argument form puts blank lines between block elements, so spacing is
            // looser than in the N branch. This markup is a separate copy that must be edited on
            // its own. Mixed-case pairs such as <Strong>...</strong> still match because the
            // parser ignores tag case.
            text_about_us.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h1 >About us </h1>\n" +
                    "    Fixora marked its presence in  <Strong>2013 </strong> as an entirely committed brand, dealing in refurbished smartphones segment. We at Fixora have aligned our efforts to the country's collective vision to brace our people for the upcoming digital revolution. With a wide assortment of smartphones and services, we are going great and strong towards our vision. We are young but enthusiastic, we are new but well known and we are moving ahead with a strong base of  <Strong>1,20,000+ satisfied clientele </Strong>, which is growing every day and this very moment too. Till date we have repaired more than  <Strong>60,000 smartphones </Strong> and have infused more value to our customer’s digital investments. Fixora is a single window stopover that caters to all smartphone queries such as broken glass, water damage, software problem, and power issue etc. with best in the industry services. Refurbishing the smart gadgets is what we are good at! \n" +
                    "\t\n" +
                    "    <p style=\"margin-top: 10px;\">At Fixora, we deal in multiple sub-segments of refurbishing market. Our core function areas are categorized under three sections that are: Refurbished, Unboxed and Pre-owned. Every section has a committed inventory that caters to diverse needs of our wide clientele, from varied demographic, geographic and linguistic identities. We entertain our clientele with incredible deals throughout the year, so next time if you mess up with your smartphone. </p>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>"));
        }
    }
}
