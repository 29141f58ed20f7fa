/*
 * Shows one menu category as a vertical list, topped by a header that shows either the logged-in
 * user's name and avatar or a login prompt. newInstance keeps the drawer in a static field and
 * passes the menu as JSON. onCreate parses that JSON with Gson into a title and columns, and may
 * prepend an "All ..." item. onViewCreated then binds the views, the header and an adapter over
 * the first column. Item taps are logged, routed by key to an activity or a web view, and then the
 * drawer is closed.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.FrescoUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.EventManager;
import com.synera.android.models.menus.Menu;
import com.synera.android.models.menus.MenuColumn;
import com.synera.android.models.menus.MenuItem;
import com.synera.android.ui.activities.OffersActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.SubCategoryActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.activities.UsersProfileActivity;
import com.synera.android.ui.adapters.SingleCategoryMenuAdapter;

import java.util.HashMap;
import java.util.List;

public class SinglecategoryPremiumFragment extends Fragment implements View.OnClickListener,
        SingleCategoryMenuAdapter.SingleCategoryMenuClickListener {
public static final String sTag = SinglecategoryPremiumFragment.class.getSimpleName();
/**
 * Static, so it is shared by every instance and holds whatever the latest newInstance call passed;
 * onMenuItemClicked reads it to close the drawers.
 */
private static DrawerLayout mDrawerLayout;
private String mMenuName;
private List<MenuColumn> mColumns;
private RecyclerView mSinglecategoryRecyclerView;
private TextView mMenuNameTextView;
LinearLayout lay_login,main_lay_header;
  public  TextView tv_name;
  private final String TAG = SinglecategoryPremiumFragment.class.getSimpleName();
  public SimpleDraweeView img_profile;

/**
 * Only the menu JSON goes into the arguments Bundle, under "menu"; the drawer lives in the static
 * field.
 */
public static SinglecategoryPremiumFragment newInstance(DrawerLayout drawerLayout, String menuJson) {
        SinglecategoryPremiumFragment.mDrawerLayout = drawerLayout;
        Bundle args = new Bundle();
        args.putString("menu", menuJson);
        SinglecategoryPremiumFragment fragment = new SinglecategoryPremiumFragment();
        fragment.setArguments(args);
        return fragment;
        }


@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
        String menuJson = args.getString("menu");
        Menu menu = new Gson().fromJson(menuJson, Menu.class);
        mMenuName = menu.getTitle();
        mColumns = menu.getMenuColumns();
        // Must run after mColumns is assigned, since it inserts into that list.
        addMenuColumnIfBrowsable(menu);
        }
        }

// Prepends an "All ..." entry to the first column when the menu itself links somewhere
private void addMenuColumnIfBrowsable(Menu menu) {
        // Both key and value must be non-null, or the columns stay as parsed. For a menu titled
        // "Shoes" with key "landing_page", the first column gains "All Shoes" at index 0 with the
        // same key and value, so tapping it routes like the menu itself. It needs at least one
        // column whose item list accepts inserts.
        if (menu.getKey() == null || menu.getValue() == null)
        return;

        MenuItem allMenuItem = new MenuItem();
        allMenuItem.setKey(menu.getKey());
        allMenuItem.setValue(menu.getValue());
        allMenuItem.setTitle("All " + menu.getTitle());

        mColumns.get(0).getMenuItems().add(0, allMenuItem);
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_singlecategory_premium, container, false);
        return view;
        }

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews comes first because setMenuName and populateRecyclerView use the view fields
        // it assigns.
        initViews(view);
        setMenuName(mMenuName);
        populateRecyclerView();
        }



private void initViews(View view) {
        mMenuNameTextView = (TextView) view.findViewById(R.id.menuNameTextView);
        mSinglecategoryRecyclerView = (RecyclerView) view.findViewById(R.id.singleCategoryRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mSinglecategoryRecyclerView.setLayoutManager(layoutManager);
            tv_name = view.findViewById(R.id.tv_name);
            img_profile= view.findViewById(R.id.img_profile);
            lay_login=view.findViewById(R.id.lay_login);
            // The header reads login state once, here; the click listener captures this manager
            // and checks getLoggedIn again at tap time.
            final SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        // The user header needs both the stored logged-in flag and a non-null accountable id;
        // otherwise the login prompt and default avatar are shown.
        if(mSharedPreferencesManager.getLoggedIn() && Utils.getAccountableId()!=null) {
            tv_name.setText(mSharedPreferencesManager.getUserName());
            // The stored image address gets an http scheme if it has none, so the parsed Uri can
            // be loaded by Fresco.
            Uri imageuri = Uri.parse(Utils.addHttpSchemeIfMissing(mSharedPreferencesManager.getUserImage()));
            img_profile.getHierarchy().setRoundingParams(FrescoUtils.getRoundingParams());
            img_profile.setController(FrescoUtils.getDraweeController(img_profile,imageuri,TAG));
        }else {
            tv_name.setText("Log In . Sign Up");
            img_profile.setImageResource(R.drawable.default_avatar_circular);
        }

        lay_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharedPreferencesManager != null) {
                    // A logged-out tap casts the host to TabbedHomeActivity to start login, so
                    // this fragment relies on that host.
                    if (mSharedPreferencesManager.getLoggedIn()) {
                        Intent intent = new Intent(getActivity(), UsersProfileActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        ((TabbedHomeActivity) getActivity()).
                                onLoginLogoutOptionClicked();
                    }
                } else {
                    ((TabbedHomeActivity) getActivity()).
                            onLoginLogoutOptionClicked();
                }

            }
        });
        }

private void setMenuName(String menuName) {
        mMenuNameTextView.setText(menuName);
        // The fragment handles title taps itself, in onClick.
        mMenuNameTextView.setOnClickListener(this);
        }

private void populateRecyclerView(){
        // Only the first column is listed; later columns are ignored.
        SingleCategoryMenuAdapter singleCategoryMenuAdapter =
        new SingleCategoryMenuAdapter(mColumns.get(0), this);
        singleCategoryMenuAdapter.setColumns(mColumns.get(0));
        mSinglecategoryRecyclerView.setAdapter(singleCategoryMenuAdapter);
        }


@Override
public void onMenuItemClicked(String title, String key, String value) {
        // The analytics event is tagged before routing, so every tap is logged, even one that
        // opens no screen.
        tagSingleMenuChildClickEvent(title);
        Bundle extra = new Bundle();
        extra.putString("title", title);
        extra.putString("key", key);
        extra.putString("value", value);
        extra.putString("Source", "Menu Item");
        Intent intent = null;
        if (key != null && value != null && title != null && key.equalsIgnoreCase("landing_page")) {
        intent = new Intent(getActivity(), SubCategoryActivity.class);
        intent.putExtras(extra);
        startActivity(intent);

        } else  if (key != null && value != null && title != null && key.equalsIgnoreCase("App")) {
        if (value.equalsIgnoreCase("offers")) {
            intent = new Intent(getActivity(), OffersActivity.class);
            intent.putExtras(extra);
            startActivity(intent);
            }
        }else if (key != null && value != null && key.equalsIgnoreCase("webview")) {
            // The web view gets type "Web" and the item value as its link, alongside the shared
            // extras.
            extra.putString("type", "Web");
            extra.putString("webLink", value);
            Utils.openWebView(getActivity(), extra, title);

        }else {
        intent = new Intent(getActivity(), ProductListingActivity.class);
        intent.putExtras(extra);
        startActivity(intent);

        }
        // Runs after every branch, but only when a drawer was passed to newInstance.
        if (mDrawerLayout != null) {
        mDrawerLayout.closeDrawers();
        }
        }



private void tagSingleMenuChildClickEvent(String menuItemName) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("Child Menu Item Name", menuItemName);
        EventManager.tagEvent("Child Menu Item Clicked", eventParams);
        }

@Override
public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menuNameTextView:
        // Pops only when the back stack has entries, so a title tap with an empty stack does
        // nothing.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
        getActivity().getSupportFragmentManager().popBackStack();
        }
        break;
        default:
        break;
        }
        }

@Override
public void onResume() {
        super.onResume();
        // Tagged on every resume, including when the user returns from an activity started here.
        EventManager.tagAppFlow("Single Category Menu Screen");
        }
        }
