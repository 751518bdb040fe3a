/*
 * Lists bank accounts, showing the application's cached list when it exists and otherwise
 * requesting it from the server. On success the response data is serialized to JSON and passed to
 * saveBanks, and the list is then read back from the application. The adapter therefore shows what
 * the application holds rather than the raw response. The adapter is attached before any data
 * arrives and starts with an empty list.
 */
package com.alvanor.designcase.app.about;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.BankAccountRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.model.BankAccountModel;
import com.google.gson.Gson;

import java.util.List;

public class BankAccountActivity extends BaseActivity {
    TextView mTextViewTitle;

    ListView list;
    BankAccountAdapter adapter;

    String fontPath;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account);

        fontPath = "fonts/UTM-BryantLG_B.ttf";
        // The bold title font is loaded from assets each time the screen is created.
        tf = Typeface.createFromAsset(this.getAssets(), fontPath);
        mTextViewTitle = (TextView) findViewById(R.id.txt_title);
        mTextViewTitle.setTypeface(tf);

        adapter = new BankAccountAdapter(this, getLayoutInflater());
        list = (ListView) findViewById(R.id.lv_acountant);
        list.setAdapter(adapter);

        List<BankAccountModel> bankAccountModelList = getDesignCaseApplication().getBankAccountModelList();
        // Null means nothing is cached yet; a non-null list is shown as it is, even when empty,
        // and no request is made.
        if(bankAccountModelList == null) {
            request(buildBankRequest());
        }
        else
        {
            adapter.setBankAccountModelList(bankAccountModelList);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        // The super call runs first, and only responses whose request class name matches
        // BankAccountRequest, compared case-insensitively, update the list.
        if (request.getClass().getName().equalsIgnoreCase(BankAccountRequest.class.getName())) {
            String json = new Gson().toJson(response.getData());
            getDesignCaseApplication().saveBanks(json);

            // setBankAccountModelList only swaps the reference, so notifyDataSetChanged is what
            // makes the ListView redraw with the new rows.
            adapter.setBankAccountModelList(getDesignCaseApplication().getBankAccountModelList());
            adapter.notifyDataSetChanged();
            showLog("bank request complete");
        }
    }

    private BaseRequest buildBankRequest() {
        return new BankAccountRequest(this, null);
    }
}
