// Stand-in for Google Analytics' hit builders (outside service): a hit is a plain map.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {

    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder> {
        private final List<Product> mProducts = new ArrayList<>();
        private ProductAction mProductAction;

        public T addProduct(Product product) {
            mProducts.add(product);
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            mProductAction = action;
            return (T) this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            for (int i = 0; i < mProducts.size(); i++) {
                // The keys are plain names, not the Measurement Protocol parameters that the
                // library's builder produces.
                hit.put("product" + (i + 1), mProducts.get(i).toString());
            }
            if (mProductAction != null) {
                hit.put("productAction", mProductAction.toString());
            }
            return hit;
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
    }
}
