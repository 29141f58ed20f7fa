// Stand-in for Branch's error (outside link service).
package io.branch.referral;

public class BranchError {
    private final String mMessage;

    public BranchError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
