/*
 * Shows one order's header and lines from the JSON the history list passes in. When the order's
 * status is 1, the user can change a line's note and quantity. A tap stores the line id and order
 * id and opens NoteDialog; its onNoteUpdate callback sends the update, then onUpdateData reloads
 * the order and refreshes the header and lines. isUpdate records a successful reload, and
 * onBackPressed turns it into RESULT_OK so the history list reloads too.
 */
package com.alvanor.designcase.app.orderhistory.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.orderhistory.OrderHistoryResponse;
import com.alvanor.designcase.app.requestv2.DicimoService;
import com.alvanor.designcase.app.requestv2.RetrofitClientInstance;
import com.fenvaRix.NoteDialog;
import com.fenvaRix.Utils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryDetailsActivity extends BaseActivity implements NoteDialog.NoteDialogListener {

    OrderHistoryResponse mOrderHistory;
    OrderHistoryDetailsAdapter adapter;
    ListView listView;
    TextView mCode, mDate, mMoney,mStatus, mTotal;
    /**
     * id is the tapped line's id, sent with the update; idRefresh is the order id used for the
     * reload. Both are set on tap and read when the dialog reports back.
     */
    int id,idRefresh;
    OrderHistoryResponse.OrderDetailsBean mOrderDetails;
    NoteDialog mNoteDialog;
    private boolean isUpdate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_details);
        Bundle extras = getIntent().getExtras();
        // This string comes from OrderHistoryActivity's item click, under the same key.
        String responseString = extras.getString("ORDER_DETAILS_JSON");
        mOrderHistory = new Gson().fromJson(responseString, OrderHistoryResponse.class);
        mNoteDialog = new NoteDialog(this);
        mNoteDialog.setNoteDialogListener(this);
        listView = (ListView) findViewById(R.id.order_history_listview);
        adapter = new OrderHistoryDetailsAdapter(this, mOrderHistory.getOrder_details());
        listView.setAdapter(adapter);
        mCode = (TextView) findViewById(R.id.text_details_id);
        mDate = (TextView) findViewById(R.id.text_details_date);
        mMoney = (TextView) findViewById(R.id.text_details_money);
        mTotal = (TextView) findViewById(R.id.text_details_total);
        mStatus=(TextView) findViewById(R.id.text_details_status) ;
        initData(mOrderHistory);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads mOrderHistory at tap time, so after a reload the status, ids and positions
                // come from the refreshed order, which matches the adapter's new list.
                if (mOrderHistory.getStatus() == 1) {
                    OrderHistoryDetailsActivity.this.id =mOrderHistory.getOrder_details().get(position).getIdX();
                    idRefresh=mOrderHistory.getId();
                    OrderHistoryDetailsActivity.this. mOrderDetails = mOrderHistory.getOrder_details().get(position);
                    mNoteDialog.setOrderDetails(mOrderDetails);
                    mNoteDialog.show();
                } else {
                    Toast.makeText(OrderHistoryDetailsActivity.this, "Xin lỗi , đơn hàng không được quyền thay đổi !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void initData(OrderHistoryResponse mOrderHistory){
        if(mOrderHistory!=null){
            SpannableStringBuilder str = new SpannableStringBuilder("Trạng thái: "+ Utils.returnStatusText(mOrderHistory.getStatus()));
            // The prefix "Trạng thái: " is 12 characters, so the span colours only the status
            // text; for a 5-character status it covers indices 12 to 17.
            str.setSpan(new ForegroundColorSpan(Color.BLUE), 12, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStatus.setText(str);
            mCode.setText(mOrderHistory.getCode());
            mDate.setText("Ngày: "+mOrderHistory.getCreated_at());
            mMoney.setText("Tiền: "+ Utils.formatMoney(String.valueOf(mOrderHistory.getSub_total()))+" VND");
            mTotal.setText("Tổng tiền: "+ Utils.formatMoney(String.valueOf(mOrderHistory.getGrand_total()))+" VND");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onNoteUpdate(String note, String quanlity) {
        // Sends the line id saved on the last tap, with the dialog's values as strings.
        onCallUpdateNoteAndQuantity(id+"", quanlity,note);
    }
    private void onCallUpdateNoteAndQuantity(String id, String quanlity,String note) {
        // Stays up across both requests and is closed by whichever callback ends the chain.
        showProgressDialog();
        RetrofitClientInstance.getRetrofitInstance().create(DicimoService.class).updateOrderNoteAndQuanlity(getDesignCaseApplication().getToken(), id,getDesignCaseApplication().getUUIDAPP(),quanlity,note).enqueue(new Callback<PutOrderDetails>() {
            @Override
            public void onResponse(Call<PutOrderDetails> call, Response<PutOrderDetails> response) {
                if(response.body()!=null){
                    // the reload dismisses the progress dialog when it finishes
                    onUpdateData(idRefresh+"");
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<PutOrderDetails> call, Throwable t) {
                showToast(t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void onUpdateData(String id) {
        RetrofitClientInstance.getRetrofitInstance().create(DicimoService.class).getOrderID(getDesignCaseApplication().getToken(), id,getDesignCaseApplication().getUUIDAPP()).enqueue(new Callback<List<OrderHistoryResponse>>() {
            @Override
            public void onResponse(Call<List<OrderHistoryResponse>> call, Response<List<OrderHistoryResponse>> response) {
                if(response.body()!=null){
                    // Set only after a successful reload, so a failed update or reload still
                    // leaves RESULT_CANCELED.
                    isUpdate = true;
                    // Takes the first element, so the reload expects a non-empty array; storing it
                    // lets later taps read the updated lines.
                    mOrderHistory = response.body().get(0);
                    adapter.onUpdateData(response.body().get(0).getOrder_details());
                    initData(response.body().get(0));
                }
                dismissProgressDialog();

            }
            @Override
            public void onFailure(Call<List<OrderHistoryResponse>> call, Throwable t) {
                showToast(t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity and hands the
        // result to OrderHistoryActivity.
        if(isUpdate){
            setResult(RESULT_OK);
        }else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }
}
