/*
 * Lists the customer's past orders and opens a details screen for the one tapped. onCreate wires
 * the list and calls onCallAPI, which fetches the orders through Retrofit with the app token and
 * UUID, fills mOrderHistoryList and binds a new OrderHistoryAdapter around that same list. A tap
 * sends the order as JSON to OrderHistoryDetailsActivity; a RESULT_OK from that screen runs
 * onCallAPI again. The onRequest* overrides serve the older BaseRequest callbacks, and each path
 * there and in onCallAPI ends by dismissing the progress dialog that onCallAPI shows.
 */
package com.alvanor.designcase.app.orderhistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.orderhistory.details.OrderHistoryDetailsActivity;
import com.alvanor.designcase.app.requestv2.APIClient;
import com.alvanor.designcase.app.requestv2.DicimoService;
import com.alvanor.designcase.app.requestv2.RetrofitClientInstance;
import com.fenvaRix.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryActivity extends BaseActivity {
    /**
     * The adapter holds this same list by reference, so ListView positions index it directly.
     */
    List<OrderHistoryResponse> mOrderHistoryList = new ArrayList<>();
    OrderHistoryAdapter adapter;
    ListView listView;
    DicimoService apiInterface;
    /**
     * Links the details launch to the matching case in onActivityResult.
     */
    private static final int REQUEST_CODE_ORDER_DETAILS = 37701;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        listView= (ListView)findViewById(R.id.order_history_listview);
        apiInterface = APIClient.getClient().create(DicimoService.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(OrderHistoryActivity.this, OrderHistoryDetailsActivity.class);

                // The details screen rebuilds the order from this string with Gson, so the key and
                // the OrderHistoryResponse shape must match on both sides.
                intent.putExtra("ORDER_DETAILS_JSON", new Gson().toJson(mOrderHistoryList.get(position)));
                startActivityForResult(intent, REQUEST_CODE_ORDER_DETAILS);

            }
        });
        onCallAPI();




    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    @Override
    public void onRequestFailureString(BaseRequest request, String msg) {
        super.onRequestFailureString(request, msg);
        dismissProgressDialog();
    }

    @Override
    public void onRequestStringSuccess(BaseRequest request, String responseString) {
        super.onRequestStringSuccess(request, responseString);
        // The class name must match, so only OrderHistoryRequest responses are parsed; any other
        // request only dismisses the dialog below.
        if(request.getClass().getName().equalsIgnoreCase(OrderHistoryRequest.class.getName())){
            if(!Utils.isEmptyString(responseString)){
                Type collectionType = new TypeToken<Collection<OrderHistoryResponse>>() {}.getType();
                Collection<OrderHistoryResponse> mData = new Gson().fromJson(responseString, collectionType);
                // Appends to what is already there, whereas onCallAPI clears the list first.
                mOrderHistoryList.addAll(mData);
                adapter = new OrderHistoryAdapter(this,mOrderHistoryList );
                listView.setAdapter(adapter);
                showLog("OrderHistory:  " +mData.toString());
            }
            dismissProgressDialog();
        }


        dismissProgressDialog();
    }

    private void onCallAPI() {
        showProgressDialog();
        // The call is asynchronous: the callbacks below run after onCreate has returned and fill
        // the list then.
        RetrofitClientInstance.getRetrofitInstance().create(DicimoService.class).getOrderHistory(getDesignCaseApplication().getToken(), getDesignCaseApplication().getUUIDAPP()).enqueue(new Callback<List<OrderHistoryResponse>>() {
            @Override
            public void onResponse(Call<List<OrderHistoryResponse>> call, Response<List<OrderHistoryResponse>> response) {
               // Retrofit gives a null body for a non-2xx response, and in that case the current
               // rows stay as they are.
               if(response.body()!=null){
                   // Clearing first makes a reload after an edit replace the rows instead of
                   // adding duplicates.
                   mOrderHistoryList.clear();
                   mOrderHistoryList.addAll(response.body());
                   adapter = new OrderHistoryAdapter(OrderHistoryActivity.this, mOrderHistoryList);
                   listView.setAdapter(adapter);
                   showLog("OrderHistory:  " +response.body().toString());

               }
                dismissProgressDialog();

            }
            @Override
            public void onFailure(Call<List<OrderHistoryResponse>> call, Throwable t) {
                // Shows Retrofit's exception message, such as that of a network error.
                showToast(t.getMessage());
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_ORDER_DETAILS:
                // The details screen sends RESULT_OK only after an edit has been saved and
                // reloaded.
                if(resultCode==RESULT_OK){
                    onCallAPI();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
