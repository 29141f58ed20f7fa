/*
 * Shows one designer's page: the name header, a product listing child fragment, and an unfollow
 * button that appears only when the server says the user follows this designer. onViewCreated
 * reads the arguments, fills the header, and passes share-ripple completion to the host activity.
 * It then starts the profile request whose result decides the button's visibility, and adds the
 * listing once. unfollowDesigner posts the designer id and hides the button on success.
 * onShareDesignerClicked builds a short link and passes it to a share helper, and
 * collapseAppBarLayout lets outside code collapse the header.
 */
package com.synera.android.ui.fragments.designer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.android.material.appbar.AppBarLayout;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.async.UnfollowDesignerAsync;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.fragments.DesignerProductsListingFragment2;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A designer's page: the name over the designer's products. Args designer_id (String or long),
 * designer_name, Source. The share ripple reports to the host activity. A designer the user follows
 * can be unfollowed here.
 */
public class DesignerFragment extends Fragment implements UnfollowDesignerAsync.UnfollowDesignerLoader, CustomRequestAsync.CustomReqestListener {
    private AppBarLayout mAppBarLayout;
    private Button mUnfollowButton;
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
        // args.get returns an Object, so a String or a long id both become text; for example, the
        // long 17 becomes "17". A missing key becomes the text "null".
        mDesignerId = String.valueOf(args.get("designer_id"));
        mDesignerName = args.getString("designer_name", "");
        mAppBarLayout = view.findViewById(R.id.appBarLayout);
        ((TextView) view.findViewById(R.id.designerNameTextView)).setText(mDesignerName);
        ((RippleView) view.findViewById(R.id.share_ripple_container)).setOnRippleCompleteListener((RippleView.OnRippleCompleteListener) getActivity());
        mUnfollowButton = view.findViewById(R.id.unfollowDesignerButton);
        mUnfollowButton.setOnClickListener(v -> unfollowDesigner());
        // The follow state is not saved with the fragment, so it is fetched every time the view is
        // created, including after recreation.
        loadRequest();
        // After recreation the child fragment manager restores the listing that already exists.
        // Replacing it again would throw away that restored instance and its state.
        if (savedInstanceState == null) {
            Bundle listingBundle = new Bundle();
            // The listing always gets the id as a String, whatever type the caller stored.
            listingBundle.putString("designer_id", mDesignerId);
            listingBundle.putString("listingType", "Designer Listing");
            listingBundle.putString("Source", args.getString("Source"));
            Fragment listing = new DesignerProductsListingFragment2();
            listing.setArguments(listingBundle);
            getChildFragmentManager().beginTransaction().replace(R.id.designerProductsContainer, listing).commit();
        }
    }

    // The designer {"id","name","image","following"}; following: the signed-in user follows the designer
    @Override
    public void loadRequest() {
        // The id is appended directly to the profile base URL.
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_DESIGNER_PROFILE + mDesignerId,
                Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void onResponseSuccess(Response response) {
        try {
            // isAdded is checked first, so a detached fragment neither parses the body nor touches
            // the view. A missing "following" key throws JSONException, which is logged, and the
            // button keeps its current visibility.
            if (isAdded() && new JSONObject(response.getBody()).getBoolean("following")) mUnfollowButton.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the unfollow button keeps whatever visibility it already had.
     */
    @Override
    public void onResponseFailure(Response response) {
    }

    @Override
    public void unfollowDesigner() {
        // The button is disabled to stop a second request. Success hides it without re-enabling
        // it; failure enables it again.
        mUnfollowButton.setEnabled(false);
        HashMap<String, String> body = new HashMap<>();
        // Sent as a form-style map with the id as text.
        body.put("designer_id", mDesignerId);
        new UnfollowDesignerAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_UNFOLLOW_DESIGNER, Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders()).setBody(body).build());
    }

    @Override
    public void onUnfollowDesignerSuccess(Response response) {
        if (isAdded()) {
            mUnfollowButton.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "You unfollowed " + mDesignerName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUnfollowDesignerFailure(Response response) {
        if (isAdded()) {
            mUnfollowButton.setEnabled(true);
            Toast.makeText(getActivity(), response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    public void collapseAppBarLayout() {
        // The field is null until onViewCreated has run, so calls made earlier do nothing.
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(false);
        }
    }

    // A link that DesignerActivity opens ("shared_designer" with designerId / designerName).
    public void onShareDesignerClicked() {
        // The canonical identifier "designer/" + id keys the link to this designer. The metadata
        // carries the id and name for the screen that opens the link.
        BranchUniversalObject universalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("designer/" + mDesignerId)
                .setTitle(mDesignerName)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("designerId", mDesignerId)
                        .addCustomMetadata("designerName", mDesignerName));
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("android_app")
                .setFeature("designer_share")
                .addControlParameter("$deeplink_path", "shared_designer");
        // The callback runs after link creation finishes, when the fragment may have been
        // detached. A link error or a detached fragment means nothing is shared.
        universalObject.generateShortUrl(getActivity(), linkProperties, (url, error) -> {
            if (error == null && isAdded()) {
                // No image is passed, so the shared content is only the name and the link.
                Utils.shareProductWithoutImage(getActivity(), mDesignerName, url, null);
            }
        });
    }
}
