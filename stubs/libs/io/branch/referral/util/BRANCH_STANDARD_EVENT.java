// Stand-in for Branch's standard event names (outside link service).
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    PURCHASE
}
