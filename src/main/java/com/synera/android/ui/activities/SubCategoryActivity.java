/*
 * Shows a sub-category screen with a row of menu tags above it. The fragment gets its arguments
 * either from the launch extras or, when there are none, from the query of a Branch deep-link
 * path, and the same bundle drives the title text. The tags come from a JSON list kept in shared
 * preferences. Clicking a tag moves it within that list by click count, saves the list back, and
 * opens a product listing with the tag's title, key and value. Because onResume rebuilds the row
 * from the saved list, the new order shows on the next visit.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.managers.EventManager;
import com.synera.android.models.BlocksBannersTags.Tag;
import com.synera.android.models.BlocksBannersTags.Tags;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.SubCategoryFragment;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class SubCategoryActivity extends BaseMenuActivity {
    private final String TAG = SubCategoryActivity.class.getSimpleName();

    /**
     * Bundle behind the title text: either the launch extras or the bundle built from a deep link.
     */
    private Bundle mBundle = new Bundle();
    private TextView mTitleTextView;
    private HorizontalScrollView mTagsHorizontalScrollView;
    private LinearLayout mTagsLinearLayout;

    /**
     * Set in onCreate, before initMenuTags or any other method that logs through it can run.
     */
    FirebaseCrashlytics crashlytics;


    private void initMenuTags() {
        try {
            mTagsHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.tagsHorizontalScrollView);
            mTagsLinearLayout = (LinearLayout) findViewById(R.id.tagsLinearLayout);
            mTagsLinearLayout.removeAllViews();
            // The stored menu is a bare JSON array, so it is wrapped in a tags object to match the
            // Tags model. Any parse or view error is only logged and stops building the row.
            String menuJson = "{\"tags\":" + mSharedPreferencesManager.getMenu() + "}";
            Gson gson = new Gson();
            Tags menu = gson.fromJson(menuJson, Tags.class);
            final List<Tag> tags = menu.getTags();
            int tagCount = tags.size();
            final LinearLayout tagsLinearLayout = mTagsLinearLayout;
            tagsLinearLayout.removeAllViews();
            for (int i = 0; i < tagCount; i++) {
                final View tagLayout = LayoutInflater.from(tagsLinearLayout.getContext()).
                        inflate(R.layout.menu_tag_layout, tagsLinearLayout, false);
                TextView tagTextView = (TextView) tagLayout.findViewById(R.id.tagTextView);
                final String title = tags.get(i).getTitle();
                tagTextView.setText(title);
                final Tag tag = tags.get(i);
                // Each tag's click handler gets its own bundle of title, key and value, used for
                // both the product listing and the click event.
                final Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("key", tags.get(i).getKey());
                bundle.putString("value", tags.get(i).getValue());
                tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.d(TAG, "Tag clicks " + tag.getClicks());
                        tag.setClicks(tag.getClicks() + 1);
                        // maxClicks is read after the increment. When the clicked tag is first, it
                        // equals the tag's own count, so the tag goes back to the front; a tie
                        // with the current leader also moves it to the front. Example with counts
                        // [5,3,3,1]: clicking the second tag makes it 4, it is removed, and the
                        // loop stops at the first count at or below 4, giving [5,4,3,1]. Clicking
                        // the last tag makes it 2, and with no smaller count it is appended,
                        // giving [5,3,3,2].
                        int maxClicks = tags.get(0).getClicks();
                        int clickedTagsClicks = tag.getClicks();
                        tags.remove(tag);
                        // Re-insert the clicked tag so the list stays ordered by click count
                        if (clickedTagsClicks != maxClicks) {
                            for (int k = 0; k < tags.size(); k++) {
                                if (tags.get(k).getClicks() <= clickedTagsClicks) {
                                    tags.add(k, tag);
                                    break;
                                } else if (k == tags.size() - 1) {
                                    tags.add(tag);
                                    break;
                                }
                            }
                        } else {
                            tags.add(0, tag);
                        }


                        // Saving the reordered list means the next initMenuTags, on the next
                        // resume, shows the tags in the new order.
                        Gson gson = new Gson();
                        String jsonMenu = gson.toJson(tags);
                        mSharedPreferencesManager.setMenu(jsonMenu);
                        openProductListFromTag(bundle);
                    }
                });
                tagsLinearLayout.addView(tagLayout);
            }
        } catch (Exception e) {
            crashlytics.log(TAG+" Reading Menu Tags issue\n"+e.toString());
        }
    }

    private void initViews() {
        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
    }

    /**
     * Adds the Listing Tags source before passing the bundle on. The click event is sent only
     * after startActivity returns without throwing.
     */
    private void openProductListFromTag(Bundle bundle) {
        try {
            Intent intent = new Intent(SubCategoryActivity.this, ProductListingActivity.class);
            if (bundle != null) {
                bundle.putString("Source", "Listing Tags");
                intent.putExtras(bundle);
            }
            startActivity(intent);
            tagEventForMenuTagClicked(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG+" Intent issue\n"+e.toString());
        }
    }

    private void showFragment() {
        // Passes the launch extras unchanged as the fragment's arguments, and replace() swaps out
        // any fragment already shown.
        Bundle args = getIntent().getExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = SubCategoryFragment.newInstance(args);
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    private void showFragmentFromObject(BranchUniversalObject buo) {
        // Turns the deep-link query into string extras. The raw query is split first, then each
        // name and value is decoded. Example: "?title=Sarees&key=cat" gives title "Sarees" and key
        // "cat". A parameter without "=" throws and only a log line is written.
        String link = buo.getMetadata().get("$deeplink_path");
        try {
            Uri uri = Uri.parse(link);
            Bundle bundle = new Bundle();
            // The encoded query is split before decoding, so an encoded "&" or "=" inside a value
            // stays part of that value. On any failure nothing is shown, and mBundle and the title
            // stay as they were.
            String query = uri.getEncodedQuery();
            String[] params = query.split("&");
            for (String param : params) {
                String name = param.substring(0, param.indexOf("="));
                String value = param.substring(param.indexOf("=") + 1);
                bundle.putString(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));

            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = SubCategoryFragment.newInstance(bundle);
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
            mBundle = bundle;
            setTitleTextView();
        } catch (Exception e) {
            crashlytics.log(TAG+"\nError Parsing Deep link Path\n"+link+"\n"+e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        crashlytics = FirebaseCrashlytics.getInstance();
        initToolbar();
        setupActionBarBackButton();
        initViews();

        // Launch extras give the title and fragment straight away, without waiting for Branch.
        if (getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            setTitleTextView();
            showFragment();
        }
        Branch branch = Branch.getInstance(Synera.getAppContext());
        branch.initSession(new Branch.BranchUniversalReferralInitListener() {
            @Override
            public void onInitFinished(BranchUniversalObject buo, LinkProperties linkProperties, BranchError error) {
                // Only a successful Branch result with a universal object has any effect. With no
                // launch extras, the fragment is built from its deep-link path; otherwise the
                // extras fragment is shown again, replacing the first one.
                if (buo != null) {
                    if (error == null) {
                        Logger.d(TAG, buo.getMetadata().toString());
                        if (getIntent().getExtras() == null) {
                            showFragmentFromObject(buo);
                        } else {
                            showFragment();
                        }
                    }
                }
            }
        }, getIntent().getData(), SubCategoryActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMenuTags();
    }

    public void setTitleTextView() {
        try {
            // The activity title is blanked so the name appears only in mTitleTextView. That view
            // keeps its old text when the bundle has no non-empty title.
            setTitle("");
            Bundle b = mBundle;
            if (b != null && b.containsKey("title")
                    && !TextUtils.isEmpty(b.getString("title"))) {
                mTitleTextView.setText(b.getString("title"));
            }
        } catch (Exception e) {
            crashlytics.log(TAG+" Problem reading title\n"+e.toString());
        }
    }


    /**
     * Expects the bundle built for a tag click, which carries the title, key and value keys.
     */
    private void tagEventForMenuTagClicked(Bundle bundle) {
        String title = bundle.getString("title");
        String key = bundle.getString("key");
        String value = bundle.getString("value");
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventValue.put("title", title);
        eventValue.put("key", key);
        eventValue.put("value", value);
        EventManager.setClevertapEvents("Sub Category Menu Tag Clicked", eventValue);
    }

}
