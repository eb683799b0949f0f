/*
 * Shows the privacy and contact text on a static screen with no title bar. onCreate sets up the
 * window, inflates whyus_layout and sets the toolbar title. It then turns one inline HTML document
 * into styled text for a single TextView. The conversion call is chosen by Android release, and
 * each branch has its own copy of the document, including the contact block. Pressing back always
 * closes the activity.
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

/**
 * Keeps no fields; the converted text lives only in the TextView.
 */
public class privacyPoilcy extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // The default back handling runs first. finish() then closes this activity even when the
        // default only popped a fragment.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this line has to stay ahead
        // of setContentView. Requesting it after content exists throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout is whyus_layout, and it must contain the text_privacy_policy TextView looked
        // up below. Otherwise findViewById returns null and setText throws.
        setContentView(R.layout.whyus_layout);
        // The title goes through the toolbar helper, because the window's title bar was removed
        // above.
        BuybackUtil.setupToolbar(this, "Privacy Policy");

        TextView text_privacy_policy = (TextView) findViewById(R.id.text_privacy_policy);

        // The flags overload of Html.fromHtml exists only from API 24 (N). Older releases must
        // take the one-argument form in the else branch, so this check keeps them off a method
        // they do not have.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // COMPACT mode puts one line break between block elements such as the h3/h4 headings.
            // fromHtml handles a limited set of tags and inline styles, and ignores styles it does
            // not recognise. Unsupported tags such as the DOCTYPE and head are dropped, but any
            // text inside them is kept. Runs of whitespace, including the \n and \t in the Java
            // string, collapse to single spaces. In the contact block, only the <Br/> tags start
            // new lines; the source line breaks between address lines become spaces.
            text_privacy_policy.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h3 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:18px;\">Privacy Policy  </strong> </h3>\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Return Policy </strong> </h4>\n" +
                    "\tGuaranteed Repair with Easy Refund and Return Policy\n" +
                    "\t\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Information Collection and Use </strong> </h4>\n" +
                    "\tPersonal Information We Collect When you interact with us, we may ask you to supply us with Personal Information. For example, we may collect Personal Information when you:\n" +
                    "\t\t\n" +
                    "\t\t \n" +
                    "\t\t <ol style=\"padding-left: 17px; margin-top: 0;\">\n" +
                    "\t\t <li>Use our Services, including our Website, or use/download any of our Apps, </li>\n" +
                    "\t\t <li>Request quotes, support, information, or access to our information, products and services, </li>\n" +
                    "\t\t <li>Download Content, software or a software update, </li>\n" +
                    "\t\t <li>Subscribe to newsletters, promotional emails, alerts, updates or other materials, </li>\n" +
                    "\t\t <li>Register for webinars or other content offers, or Contact Us </li>\n" +
                    "\t\t </ul>\n" +
                    "\t\t \t\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px;\">Blogs, Social Media and other Public Forums</strong> </h4>\t\n" +
                    "We may offer blogs, social media profiles, message boards, bulletin boards or similar public forums where you and other users of our services can post content or otherwise communicate. The protections described in this Privacy Policy do not apply when you provide information (including personally identifiable information about any person) in connection with your use of these public forums. We may use your name to identify you with a posting in a public forum. Any information you share in a public forum is public information and may be seen or collected by other persons, including third parties that do not adhere to the standards set forth in this Privacy Policy. We are not responsible for events arising from the distribution of any information you choose to publicly post or share through our online services.\t\t\n" +
                    "\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">HelpCenter</strong> </h4>\t\n" +
                    "\n" +
                    "Have any query?<br/> Visit FAQ's Section Submit your query or call us.\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">CONTACT US</strong> </h4>\n" +
                    "\n" +
                    "Unit 12, Example Business Park\n" +
                    "Sample City\n" +
                    "Landmark : Next to Example Tower\n" +
                    "Sample City 000000<Br/>\n" +
                    "<Strong>Email: </strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"mailto:support@fixora.example\">support@fixora.example </a> <Br/>\n" +
                    "<Strong>Contact Us:</Strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"tel:0000-0000000\">0000-0000000</a>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            // The legacy one-argument form puts blank lines between block elements, so spacing is
            // looser than in the N branch. This is a separate copy of the document, and its
            // contact block is worded and laid out differently from the one above. A change to the
            // text must be made in both branches.
            text_privacy_policy.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h3 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:18px;\">Privacy Policy  </strong> </h3>\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Return Policy </strong> </h4>\n" +
                    "\tGuaranteed Repair with Easy Refund and Return Policy\n" +
                    "\t\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Information Collection and Use </strong> </h4>\n" +
                    "\tPersonal Information We Collect When you interact with us, we may ask you to supply us with Personal Information. For example, we may collect Personal Information when you:\n" +
                    "\t\t\n" +
                    "\t\t \n" +
                    "\t\t <ol style=\"padding-left: 17px; margin-top: 0;\">\n" +
                    "\t\t <li>Use our Services, including our Website, or use/download any of our Apps, </li>\n" +
                    "\t\t <li>Request quotes, support, information, or access to our information, products and services, </li>\n" +
                    "\t\t <li>Download Content, software or a software update, </li>\n" +
                    "\t\t <li>Subscribe to newsletters, promotional emails, alerts, updates or other materials, </li>\n" +
                    "\t\t <li>Register for webinars or other content offers, or Contact Us </li>\n" +
                    "\t\t </ul>\n" +
                    "\t\t \t\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px;\">Blogs, Social Media and other Public Forums</strong> </h4>\t\n" +
                    "We may offer blogs, social media profiles, message boards, bulletin boards or similar public forums where you and other users of our services can post content or otherwise communicate. The protections described in this Privacy Policy do not apply when you provide information (including personally identifiable information about any person) in connection with your use of these public forums. We may use your name to identify you with a posting in a public forum. Any information you share in a public forum is public information and may be seen or collected by other persons, including third parties that do not adhere to the standards set forth in this Privacy Policy. We are not responsible for events arising from the distribution of any information you choose to publicly post or share through our online services.\t\t\n" +
                    "\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">HelpCenter</strong> </h4>\t\n" +
                    "\n" +
                    "Have any query?<br/> Visit FAQ's Section Submit your query or call us.\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">CONTACT US</strong> </h4>\n" +
                    "\n" +
                    "1 Example Street, Sample Town, Near Example Hall, Sample City 000000<Br/>\n" +
                    "<Strong>Email: </strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"mailto:support@fixora.example\">support@fixora.example </a> <Br/>\n" +
                    "<Strong>Contact Us:</Strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"tel:00000000000\">(000) 000 00 000</a>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>"));
        }


    }
}
