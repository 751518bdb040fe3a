/*
 * Shows a Samsung category layout whose two handlers each open DesignActivity with a fixed product
 * id.
 */
package com.alvanor.designcase.app.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.design.DesignActivity;

public class SamsungProductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_samsung);
    }

    /**
     * Public and taking a View, the form an XML onClick attribute calls. The two handlers differ
     * only in the product id, 6 or 7.
     */
    public void designGalaxyS3Click(View view) {
        Intent intent = new Intent(this, DesignActivity.class);
        intent.putExtra("PRODUCT_ID", 6);
        startActivity(intent);
    }

    public void designGalaxyS4Click(View view) {
        Intent intent = new Intent(this, DesignActivity.class);
        intent.putExtra("PRODUCT_ID", 7);
        startActivity(intent);
    }
}
