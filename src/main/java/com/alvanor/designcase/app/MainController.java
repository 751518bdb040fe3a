/*
 * Turns a selected drawer position into an action on the MainActivity it holds: opening the
 * introduction, bank account, guide or login screens, or handing off to the dialer, mail, store,
 * Facebook or YouTube through implicit intents. Contact details such as the email, phone number,
 * fan page links and YouTube link come from the activity's mDesignCaseApplication field, so that
 * field must be set before any item is chosen. MainActivity creates one instance in onCreate and
 * registers it with the drawer fragment.
 */
package com.alvanor.designcase.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alvanor.designcase.app.about.BankAccountActivity;
import com.alvanor.designcase.app.about.GuideActivity;
import com.alvanor.designcase.app.about.IntroductionActivity;
import com.alvanor.designcase.app.login.LoginActivity;
import com.alvanor.designcase.app.orders.MessageDialogConect;

public class MainController implements NavigationDrawerFragment.NavigationDrawerCallbacks, OnNavigationRequestListener {
    /**
     * Package-private members of the activity, such as mDesignCaseApplication, are read directly,
     * so this class must stay in the same package.
     */
    MainActivity mMainActivity;

    public MainController(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Positions 0 to 7 are handled; any other value does nothing, so the drawer entries must
        // stay in this order.
        switch (position) {
            case SildeMenuAdapter.INFOMATION:
                onGetIntroduce();
                break;
            case SildeMenuAdapter.HOTLINE_PHONE:
                onGetPhone();
                break;
            case SildeMenuAdapter.BANKNAME:
                onGetAccount();
                break;
            case SildeMenuAdapter.ASSESSMENT:

                onGetRate();
                break;
            case SildeMenuAdapter.CHATTING_FANPAGE:
                onGetFanPage();
                break;
            case SildeMenuAdapter.EMAIL:

                onGetEmail();
                break;
            case SildeMenuAdapter.MANUAL:
                onGetGuide();
                break;
            case SildeMenuAdapter.LOGOUT:
                Logout();
                break;

        }
    }

    /**
     * finish only marks the activity to close, so onLogout and startActivity still run on it
     * afterwards, and the token is cleared before the login screen opens.
     */
    void Logout() {
        mMainActivity.finish();
        mMainActivity.onLogout();
        Intent intentLoginActivity = new Intent(mMainActivity, LoginActivity.class);
        mMainActivity.startActivity(intentLoginActivity);
    }


    void onGetIntroduce() {
        Intent intent = new Intent(mMainActivity, IntroductionActivity.class);
        mMainActivity.startActivity(intent);
    }

    void onGetEmail() {
        // ACTION_SEND with text/plain, wrapped in a chooser with an empty title, lets the user
        // pick any app that handles it; the contact address goes in EXTRA_EMAIL as a one-element
        // array.
        Intent i = new Intent(Intent.ACTION_SEND);

        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mMainActivity.mDesignCaseApplication.getEmailContact()});
        i.putExtra(Intent.EXTRA_SUBJECT, "DesignCase");
        mMainActivity.startActivity(Intent.createChooser(i, ""));
    }

    void onGetAccount() {
        Intent bankAccountIntent = new Intent(mMainActivity, BankAccountActivity.class);
        mMainActivity.startActivity(bankAccountIntent);
    }


    void onGetPhone() {
        // The confirm text is the about_call_confirm string followed directly by the contact
        // number.
        MessageDialogConect dialog = new MessageDialogConect(mMainActivity, "Nhân Viên Chăm Sóc", mMainActivity.getResources().getString(R.string.about_call_confirm) + mMainActivity.mDesignCaseApplication.getMobileContact(),
                true);
        dialog.setListener(new MessageDialogConect.MessageDialogListener() {
            @Override
            public void okButtonTouch() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mMainActivity.mDesignCaseApplication.getMobileContact()));
                try {
                    // CALL_PHONE is checked again at tap time; without it the tap does nothing.
                    // After the call is started the activity finishes.
                    if (mMainActivity.checkSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                        mMainActivity.startActivity(intent);
                        mMainActivity.finish();
                    }

                } catch (android.content.ActivityNotFoundException ex) {
                    mMainActivity.showToast("Call failed, please try again later");
                } catch (Exception ex) {
                    mMainActivity.showToast("Call failed, please try again later");
                }

            }
        });
        dialog.show();
    }

    void onGetRate() {

        try {
            // The market scheme opens the store page for this package. With no app to handle it,
            // ActivityNotFoundException leads to the toast.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("market://details?id=com.alvanor.designcase.app&hl=en"));
            mMainActivity.startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException ex) {
            mMainActivity.showToast("Hiện tại không thể đánh giá app. Vui lòng thử lại sau");
        } catch (Exception ex) {
            mMainActivity.showToast("Hiện tại không thể đánh giá app. Vui lòng thử lại sau");
        }
    }

    void onGetFanPage() {
        // Index 1 is tried first. If starting it throws, index 0 is opened instead and the user is
        // asked to install Facebook.
        String[] page = mMainActivity.mDesignCaseApplication.getFacebookFanPage();
        // An array shorter than two also lands in the catch, since page[1] throws inside the try.
        try {
            mMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page[1])));
        } catch (Exception ex) {
            mMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page[0])));
            mMainActivity.showToast("Vui lòng cài đặt Facebook");
        }
    }

    void onGetGuide() {
        // Offers two choices: the positive button opens the application's YouTube link in any
        // viewer, and the negative one, labelled with about_photo, opens GuideActivity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mMainActivity);

        // set title
        alertDialogBuilder.setTitle(mMainActivity.getResources().getString(R.string.about_guide));
        // set dialog message
        alertDialogBuilder
                .setMessage(mMainActivity.getResources().getString(R.string.about_guide_method))
                .setPositiveButton("YouTube", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Uri uri = Uri.parse(
                                mMainActivity.mDesignCaseApplication.getYoutubeLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mMainActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(mMainActivity.getResources().getString(R.string.about_photo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(mMainActivity, GuideActivity.class);
                        mMainActivity.startActivity(intent);
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


}
