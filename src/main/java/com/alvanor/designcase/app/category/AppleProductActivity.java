/*
 * Opens the design screen for one product: each public handler builds an Intent for
 * DesignActivity, puts a fixed integer PRODUCT_ID extra on it (1, 2, 4 or 5) and starts it.
 * onCreate only inflates the category layout. The handlers share no state and can run in any
 * order.
 */
package com.alvanor.designcase.app.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.design.DesignActivity;

public class AppleProductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_apple);
    }

    /**
     * Each handler has the public void (View) shape that an android:onClick layout attribute
     * needs, and none of them reads the View argument.
     */
    public void designIphone4Click(View view) {
        Intent intent = new Intent(this, DesignActivity.class);
        intent.putExtra("PRODUCT_ID", 1);
        startActivity(intent);

    }

    public void designIphone5Click(View view) {
        Intent intent = new Intent(this, DesignActivity.class);
        intent.putExtra("PRODUCT_ID", 2);
        startActivity(intent);
    }

    public void designIphone5CClick(View view) {
        Intent intent = new Intent(this, DesignActivity.class);
        intent.putExtra("PRODUCT_ID", 4);
        startActivity(intent);
    }


    public void designIpodClick(View view) {
        Intent intent = new Intent(this, DesignActivity.class);
        intent.putExtra("PRODUCT_ID", 5);
        startActivity(intent);
    }

}
