// Stand-in for Play Core's task listener (needs the Play Store).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
