package com.synera.android.ui.fragments.designer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.android.material.appbar.AppBarLayout;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.ui.fragments.DesignerProductsListingFragment2;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

/**
 * A designer's page: the name over the designer's products. Args designer_id (String or long),
 * designer_name, Source. The share ripple reports to the host activity.
 */
public class DesignerFragment extends Fragment {
    private AppBarLayout mAppBarLayout;
    private String mDesignerId;
    private String mDesignerName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_designer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        mDesignerId = String.valueOf(args.get("designer_id"));
        mDesignerName = args.getString("designer_name", "");
        mAppBarLayout = view.findViewById(R.id.appBarLayout);
        ((TextView) view.findViewById(R.id.designerNameTextView)).setText(mDesignerName);
        ((RippleView) view.findViewById(R.id.share_ripple_container)).setOnRippleCompleteListener((RippleView.OnRippleCompleteListener) getActivity());
        if (savedInstanceState == null) {
            Bundle listingBundle = new Bundle();
            listingBundle.putString("designer_id", mDesignerId);
            listingBundle.putString("listingType", "Designer Listing");
            listingBundle.putString("Source", args.getString("Source"));
            Fragment listing = new DesignerProductsListingFragment2();
            listing.setArguments(listingBundle);
            getChildFragmentManager().beginTransaction().replace(R.id.designerProductsContainer, listing).commit();
        }
    }

    public void collapseAppBarLayout() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(false);
        }
    }

    // A link that DesignerActivity opens ("shared_designer" with designerId / designerName).
    public void onShareDesignerClicked() {
        BranchUniversalObject universalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("designer/" + mDesignerId)
                .setTitle(mDesignerName)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("designerId", mDesignerId)
                        .addCustomMetadata("designerName", mDesignerName));
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("android_app")
                .setFeature("designer_share")
                .addControlParameter("$deeplink_path", "shared_designer");
        universalObject.generateShortUrl(getActivity(), linkProperties, (url, error) -> {
            if (error == null && isAdded()) {
                Utils.shareProductWithoutImage(getActivity(), mDesignerName, url, null);
            }
        });
    }
}
