// Stand-in for PayU's SDK instance (payment gateway): holds the application context.
package c.c.a.c;

import android.content.Context;

public class a_2 {
    private static a_2 sInstance;
    private final Context mContext;

    private a_2(Context context) {
        mContext = context;
    }

    public static a_2 c(Context context) {
        sInstance = new a_2(context.getApplicationContext());
        return sInstance;
    }
}
