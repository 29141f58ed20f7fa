package com.synera.android.async.UserProfile;

import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.async.CoreAsync;
import com.synera.android.database.MostLikelyManager;
import com.synera.android.models.productDetail.ProductDetail;

/**
 * Counts a view of the product (the product detail JSON) and of its designer in the most-likely
 * tables, with the time of the view.
 */
public class SetUserRecentProductsAsync extends CoreAsync<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        try {
            ProductDetail product = new Gson().fromJson(params[0], ProductDetail.class);
            MostLikelyManager manager = new MostLikelyManager();
            String time = String.valueOf(System.currentTimeMillis());
            String productId = String.valueOf(product.getId());
            String count = String.valueOf(getCount(manager.getMostLikelyProductCursor(), "productId", productId) + 1);
            if (manager.updateMostLikelyProductRow(count, time, productId) == 0) {
                String imageUrl = product.getImages() == null || product.getImages().isEmpty() ? ""
                        : product.getImages().get(0).getSizes().getLarge();
                manager.insertMostLikelyProductRow(productId, product.getTitle(), count, time, imageUrl);
            }
            if (product.getDesigner() != null) {
                String designerId = String.valueOf(product.getDesigner().getId());
                count = String.valueOf(getCount(manager.getMostLikelyDesignerCursor(), "designerId", designerId) + 1);
                if (manager.updateMostLikelyDesigner(designerId, count, time) == 0) {
                    manager.insertMostLikelyDesigner(designerId, product.getDesigner().getName(),
                            String.valueOf(product.getDesigner().getImage()), count, time);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("SetUserRecentProductsAsync\n" + e.toString());
        }
        return null;
    }

    private int getCount(Cursor cursor, String idColumn, String id) {
        int count = 0;
        while (cursor.moveToNext()) {
            if (id.equals(cursor.getString(cursor.getColumnIndex(idColumn)))) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        }
        cursor.close();
        return count;
    }
}
