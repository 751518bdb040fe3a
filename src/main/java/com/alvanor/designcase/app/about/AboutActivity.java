/*
 * Builds the about screen: it shows the app version and wires seven buttons to actions. Most of
 * those actions leave the screen, either through implicit view or send intents (store rating,
 * Facebook page, YouTube, email) or through explicit intents to the guide, bank account and
 * introduction screens. Links and contacts come from the DesignCaseApplication; most listeners
 * read them when clicked, but the Facebook page array is read once while the screen is created.
 * The guide and phone buttons show an AlertDialog first.
 */
package com.alvanor.designcase.app.about;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.DesignCaseApplication;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.controls.CustomTextView;

public class AboutActivity extends BaseActivity {

    CustomTextView about_text_version;
    CustomButton imb_rate, imb_fb, imb_guide, imb_phone, imb_account, imb_about, imb_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Declared final so the anonymous listeners below can capture it; the guide, phone and
        // email listeners read their values through this single reference.
        final DesignCaseApplication application = getDesignCaseApplication();

        //Version
        about_text_version = (CustomTextView) findViewById(R.id.about_text_version);
        // The about_version resource is used as a String.format pattern, and getVersion() fills
        // its placeholder.
        about_text_version.setText(String.format(getResources().getString(R.string.about_version), application.getVersion()));

        //Rate
        imb_rate = (CustomButton) findViewById(R.id.imb_rate);
        imb_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Start Google Play with app
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The application's rate value is appended to a market: details URI; if no
                    // installed app handles that scheme, startActivity throws
                    // ActivityNotFoundException.
                    intent.setData(Uri.parse("market://details?id=" + getDesignCaseApplication().getPlaystoreRate()));
                    startActivity(intent);
                }catch (ActivityNotFoundException e){
                    // Both catch branches show the same toast, so any failure while building or
                    // starting the intent ends the same way, with no fallback.
                    showToast("Hiện tại không thể đánh giá app. Vui lòng thử lại sau");
                }
                catch(Exception e){
                    showToast("Hiện tại không thể đánh giá app. Vui lòng thử lại sau");
                }
            }
        });

        //Facebook fanpage
        imb_fb = (CustomButton) findViewById(R.id.imb_fb);
        // Read once in onCreate and captured by the listener; index 1 is tried first and index 0
        // is the fallback, so the array needs at least two entries.
        final String[] page = getDesignCaseApplication().getFacebookFanPage();
        imb_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page[1]));
                    startActivity(intent);
                } catch (Exception e) {
                    // Reached when opening page[1] throws; page[0] is opened instead and the toast
                    // asks the user to install Facebook.
                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(page[0]));
                    startActivity(browseIntent);
                    showToast("Vui lòng cài đặt Facebook");
                }

            }
        });

        //Guide
        imb_guide = (CustomButton) findViewById(R.id.imb_guide);
        imb_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                builder.setTitle(getResources().getString(R.string.about_guide));
                builder.setMessage(getResources().getString(R.string.about_guide_method));

                // YouTube opens the application's YouTube link with whatever handles ACTION_VIEW,
                // while the negative button stays inside the app and opens the image guide.
                builder.setPositiveButton("YouTube", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(application.getYoutubeLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.about_photo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(AboutActivity.this, GuideActivity.class);
                        startActivity(intent);
                    }
                });

                builder.create().show();
            }
        });

        //Phone
        imb_phone = (CustomButton) findViewById(R.id.imb_phone);
        imb_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                // Message example: the confirm string, one space, then the mobile contact from the
                // application.
                builder.setMessage(getResources().getString(R.string.about_call_confirm) + " " + application.getMobileContact());
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button just closes the dialog, so no call is started from this
                        // screen.
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

        //Bank account
        imb_account = (CustomButton) findViewById(R.id.imb_account);
        imb_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, BankAccountActivity.class);
                startActivity(intent);
            }
        });

        //About text
        imb_about = (CustomButton) findViewById(R.id.imb_about);
        imb_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, IntroductionActivity.class);
                startActivity(intent);
            }
        });

        //Email
        imb_email = (CustomButton) findViewById(R.id.imb_email);
        imb_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with text/plain, the contact address as the single EXTRA_EMAIL
                // recipient and a fixed subject; the chooser, given an empty title, lets the user
                // pick any app that accepts the send.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{application.getEmailContact()});
                intent.putExtra(Intent.EXTRA_SUBJECT, "DesignCase");
                startActivity(Intent.createChooser(intent, ""));
            }
        });
    }
}
