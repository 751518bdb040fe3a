/*
 * Renders each BankAccountModel as a row with two text lines: bank name and pin code, with the pin
 * code passed to UIHelper along with a red color, and the account owner. The list starts empty and
 * is replaced as a whole by setBankAccountModelList, which keeps the caller's reference. Callers
 * must call notifyDataSetChanged after replacing it. Rows are reused through convertView.
 */
package com.alvanor.designcase.app.about;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.helper.UIHelper;
import com.alvanor.designcase.app.model.BankAccountModel;

import java.util.ArrayList;
import java.util.List;

public class BankAccountAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BankAccountModel> bankAccountModelList;

    Typeface tf;
    String fontPath;

    /**
     * Resolved once in the constructor from R.color.RED_HEADER and reused for every row.
     */
    private int redColor;

    public BankAccountAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;

        // Starting with an empty list lets getCount return 0 before any data is set.
        bankAccountModelList = new ArrayList<>();

        redColor = context.getResources().getColor(R.color.RED_HEADER);
    }

    @Override
    public int getCount() {
        return bankAccountModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankAccountModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not survive a change in the list's order or
        // contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; the font is loaded here too, and the tf
        // field is then shared by all later rows, recycled ones included.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_bank_account, parent, false);

            fontPath = "fonts/UTM-BryantLG.ttf";
            tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        }

        //Show bank account
        if (bankAccountModelList.size() > 0) {
            BankAccountModel bankAccountModel = bankAccountModelList.get(position);

            TextView textAddress = (TextView) convertView.findViewById(R.id.txt_text_address);
            TextView textAccountOwner = (TextView) convertView.findViewById(R.id.txt_text_account_name);

            // Example: bank name "ABC" and pin code "123" give the text "ABC : 123", with "123"
            // passed as the sub-text and redColor as its color.
            UIHelper.setSubTextColor(textAddress, bankAccountModel.getBank_name() + " : " + bankAccountModel.getPin_code(), bankAccountModel.getPin_code(), redColor);
            // The bank_owner string is joined directly to the account name, with no separator
            // added here.
            textAccountOwner.setText(context.getResources().getString(R.string.bank_owner) + bankAccountModel.getAccount_name());

            textAddress.setTypeface(tf);
            textAccountOwner.setTypeface(tf);
        }

        return convertView;
    }

    public List<BankAccountModel> getBankAccountModelList() {
        return bankAccountModelList;
    }

    public void setBankAccountModelList(List<BankAccountModel> bankAccountModelList) {
        // The caller's list is kept, not copied; a null list would make getCount throw.
        this.bankAccountModelList = bankAccountModelList;
    }
}
