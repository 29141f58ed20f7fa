// Stands in for the store's API server (an outside server): the catalogue of store.json and the users' state in memory.
package com.synera.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synera.server.StoreServer.Reply;
import com.synera.server.StoreServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.synera.server.Json.a;
import static com.synera.server.Json.b;
import static com.synera.server.Json.d;
import static com.synera.server.Json.i;
import static com.synera.server.Json.ints;
import static com.synera.server.Json.list;
import static com.synera.server.Json.o;
import static com.synera.server.Json.obj;
import static com.synera.server.Json.s;
import static com.synera.server.StoreServer.fail;
import static com.synera.server.StoreServer.fieldFail;

final class Store {
    static final String IMG = "https://assets0.storefront.example/";
    static final String WEB = "https://www.storefront.example/";
    private static final double FREE_SHIPPING = 1000, SHIPPING = 99;
    private static final int PAGE = 10, BOARDS_PAGE = 4, MENU_COLUMN = 2;
    private static final String[] SORTS = {"Relevance", "Price: Low to High", "Price: High to Low", "Discount", "Newest"};
    /** details.paymentOptions key -> the pay_type the app sends back. */
    private static final Map<String, String> PAY_OPTIONS = new LinkedHashMap<>();
    private static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*");

    static {
        PAY_OPTIONS.put("creditDebitCard", "Credit/Debit Card");
        PAY_OPTIONS.put("netBanking", "Net Banking");
        PAY_OPTIONS.put("upi", "UPI");
        PAY_OPTIONS.put("payPal", "PayPal");
        PAY_OPTIONS.put("cod", "COD");
    }

    static final class User {
        int id;
        String email, password, name, image, phone = "", gateway;
        boolean wishlistPublic = true;
        double referral, refund;
        JsonObject settings = new JsonObject();
        String otpPhone;
        final List<JsonObject> addresses = new ArrayList<>(), banks = new ArrayList<>(), history = new ArrayList<>(), notifications = new ArrayList<>();
        final Set<Integer> followsUsers = new LinkedHashSet<>(), followsDesigners = new LinkedHashSet<>();
    }

    static final class Line {
        int id, design, qty = 1;
        Integer variant;
        String source;
        double unit, mrp;
        boolean reviewed;
        List<JsonObject> addons = new ArrayList<>();
    }

    static final class Cart {
        User user;
        String coupon;
        boolean referral, refund;
        final List<Line> lines = new ArrayList<>();
    }

    static final class Order {
        int id;
        String number, payType, state;
        User user;
        long created;
        JsonObject billing, shipping, totals;
        List<Line> lines;
    }

    static final class Wish {
        int id, design;
        User user;
    }

    static final class Review {
        int id, user, design, rating;
        String text;
        long created;
    }

    static final class Video {
        int id, user, position;
        String name, url, tag;
        int[] products = {};
    }

    static final class Return {
        int id, qty;
        Order order;
        Line line;
        String reason, comment, refundType, state = "pending";
    }

    private final JsonObject mData;
    private final Map<Integer, JsonObject> mProducts = new LinkedHashMap<>(), mDesigners = new LinkedHashMap<>(), mCategories = new LinkedHashMap<>();
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    /** access-token -> [user, client] */
    private final Map<String, Object[]> mSessions = new HashMap<>();
    private final Map<String, Cart> mCarts = new HashMap<>();
    private final Map<String, List<Integer>> mRecents = new HashMap<>();
    private final List<Wish> mWishes = new ArrayList<>();
    private final List<Review> mReviews = new ArrayList<>();
    private final List<Video> mVideos = new ArrayList<>();
    private final List<Order> mOrders = new ArrayList<>();
    private final List<Return> mReturns = new ArrayList<>();
    final Map<String, String> otps = new HashMap<>();
    private final Random mRandom = new Random();
    private int mSeq = 5000;

    Store(JsonObject data) {
        mData = data;
        for (JsonObject p : list(data, "products")) mProducts.put(i(p, "id"), p);
        for (JsonObject d : list(data, "designers")) mDesigners.put(i(d, "id"), d);
        for (JsonObject c : list(data, "categories")) mCategories.put(i(c, "id"), c);
        for (JsonObject u : list(data, "users")) {
            User user = Json.GSON.fromJson(u, User.class);
            user.image = IMG + "users/" + user.id + ".jpg";
            user.addresses.forEach(address -> address.addProperty("id", next()));
            user.followsUsers.addAll(ints(u, "follows"));
            user.followsDesigners.addAll(ints(u, "followsDesigners"));
            if (user.settings.size() == 0) user.settings = obj(data, "default_settings").deepCopy();
            mUsers.put(user.id, user);
            for (int design : ints(u, "wishlist")) wish(user, design);
        }
        for (JsonObject r : list(data, "reviews")) {
            Review review = review(i(r, "user"), i(r, "design"), i(r, "rating"), s(r, "review"));
            review.created = LocalDate.parse(s(r, "created")).atStartOfDay(ZONE).toInstant().toEpochMilli();
        }
        for (JsonObject v : list(data, "videos")) mVideos.add(Json.GSON.fromJson(v, Video.class));
    }

    private int next() {
        return ++mSeq;
    }

    void routes(StoreServer s) {
        // account
        s.on("POST", "account", this::signUp);
        s.on("POST", "account/sign_in", this::signIn);
        s.on("DELETE", "account/sign_out", this::signOut);
        s.on("POST", "account/refresh", this::refresh);
        s.on("POST", "accounts/verify_email_before_login", r -> {
            if (mUsers.values().stream().noneMatch(u -> u.email.equalsIgnoreCase(r.p("email").trim()))) {
                throw fail(404, new String[]{"No account for " + r.p("email").trim() + ": enter your name to sign up"});
            }
            return o("registered", true);
        });
        // catalogue
        s.on("GET", "tabs", r -> tabs(r.p("offers").equals("true")));
        s.on("GET", "tab_boards", r -> boards(tab(r.pi("tab_id")), r.page()));
        s.on("GET", "offers", r -> boards(list(mData, "offers"), r.page()));
        s.on("GET", "landing", this::landing);
        s.on("GET", "story_collections/(\\d+)", r -> storyCollection(r.gi(1)));
        s.on("GET", "menu", r -> menus());
        s.on("GET", "search", this::search);
        s.on("GET", "designs/weekly_hot_selling", this::hotSelling);
        s.on("GET", "designs/recent_designs", this::recents);
        s.on("GET", "designs/pdd_design", this::deliveryDate);
        s.on("GET", "designs/stitching_information", r -> obj(mData, "stitching_information"));
        s.on("GET", "designs/recommended_designs/(\\d+)", r -> o("designs", a(designs(similar(product(r.gi(1)))))));
        s.on("GET", "designs/(\\d+)", this::productDetail);
        s.on("GET", "designs/(\\d+)/similar_designs_unbxd", r -> o("designs", a(designs(similar(product(r.gi(1)))))));
        s.on("GET", "designs/(\\d+)/cod", r -> o("cod", cod(product(r.gi(1)), r.p("pincode"))));
        s.on("GET", "designs/(\\d+)/get_line_items_count", this::urgency);
        s.on("GET", "designs/(\\d+)/reviews", r -> reviews(product(r.gi(1))));
        s.on("DELETE", "designs/(\\d+)/remove_wishlist", this::removeWishlistDesign);
        s.on("GET", "design_policies", r -> obj(mData, "policies"));
        s.on("GET", "design_feed", this::feed);
        s.on("GET", "(active_coupons|cart_coupons)", r -> o("data", a(coupons())));
        s.on("GET", "env_vars", r -> obj(mData, "env_vars"));
        s.on("GET", "reward", r -> obj(mData, "rewards"));
        s.on("GET", "return_reason", r -> obj(mData, "return_reasons"));
        s.on("GET", "banks", this::banks);
        // cart and checkout
        s.on("GET", "user/cart", r -> cartOrEmpty(cart(r)));
        s.on("GET", "user/cart/line_item_count", r -> o("count", cart(r).lines.size()));
        s.on("POST", "user/cart/line_item", this::addToCart);
        s.on("PUT", "user/cart/line_item/(\\d+)", this::updateLine);
        s.on("DELETE", "user/cart/line_item/(\\d+)", this::removeLine);
        s.on("PUT", "user/cart/assign_coupon", this::applyCoupon);
        s.on("PUT", "user/cart/remove_coupon", r -> {
            Cart cart = cart(r);
            cart.coupon = null;
            return cartView(cart);
        });
        s.on("POST", "user/wallets/(apply|remove)_referral", this::referral);
        s.on("POST", "user/wallets/(apply|remove)_refund", this::refund);
        s.on("GET", "user/cart/quick_cod", this::quickCod);
        s.on("POST", "user/cart/generate_otp", this::generateOtp);
        s.on("POST", "user/cart/verify_otp", this::verifyOtp);
        s.on("GET", "user/cart/payment_details", this::paymentDetails);
        s.on("POST", "user/orders", this::createOrder);
        s.on("GET", "user/orders/(payment_pending|confirmed|canceled)", this::orders);
        s.on("GET", "user/orders/(\\w+)", r -> orderDetails(order(auth(r), r.g(1))));
        s.on("POST", "orders/paypal_capture", r -> gateway());
        s.on("GET", "juspay/create_order", r -> {
            // the JusPay order of an unpaid order: the payment itself is left to the gateway's SDK
            Order order = order(auth(r), r.p("number"));
            if (!order.state.equals("payment_pending")) throw fail(422, "Order " + order.number + " is not awaiting payment");
            return o("order_id", order.number, "status", "CREATED");
        });
        s.on("POST", "orders/payu_response", r -> gateway());
        // account data
        s.on("GET", "user/addresses", r -> addresses(auth(r)));
        s.on("POST", "user/addresses", r -> saveAddress(auth(r), null, obj(r.json, "address")));
        s.on("PUT", "user/addresses/(\\d+)", r -> saveAddress(auth(r), address(auth(r), r.g(1)), obj(r.json, "address")));
        s.on("GET", "user/wallet", r -> wallet(auth(r)));
        s.on("GET", "user/bank_detail", r -> o("bankDetails", a(auth(r).banks)));
        s.on("POST", "user/bank_detail", this::addBank);
        s.on("GET", "user/returns/(pending|completed)", this::returns);
        s.on("POST", "user/returns", this::createReturn);
        s.on("POST", "users/returns", this::createReturn);
        s.on("GET", "user/notification", r -> o("customerPanelNotification", a(auth(r).notifications)));
        s.on("GET", "user/notification_settings", r -> o("settings", auth(r).settings));
        s.on("PUT", "user/update_notification_settings", r -> {
            User user = auth(r);
            JsonObject changed = obj(r.json, "settings");
            for (String key : user.settings.keySet()) if (changed.has(key)) user.settings.addProperty(key, b(changed, key));
            return o("settings", user.settings);
        });
        // wishlists, people, reviews
        s.on("GET", "user/wishlists", this::wishlist);
        s.on("POST", "user/wishlists", this::addWishlist);
        s.on("DELETE", "user/wishlists/(\\d+)", this::removeWishlist);
        s.on("GET", "user/wishlists/notified_wishlists", this::notifiedWishlists);
        s.on("PUT", "user/update_privacy_setting", r -> {
            User user = auth(r);
            user.wishlistPublic = b(r.json, "wishlist_public");
            return o("public", user.wishlistPublic);
        });
        s.on("GET", "user/wishlist_designs", this::usersWishlist);
        s.on("GET", "user/profile", r -> userView(user(r.pi("user_id")), user(r)));
        s.on("POST", "user/(follow|unfollow)_user", this::follow);
        s.on("GET", "designers/(\\d+)", r -> designerView(r.gi(1), user(r)));
        s.on("POST", "user/unfollow_designer", r -> {
            User user = auth(r);
            if (!user.followsDesigners.remove(r.pi("designer_id"))) throw fail(422, "You don't follow this designer");
            return designerView(r.pi("designer_id"), user);
        });
        s.on("GET", "user/reviewer", r -> {
            if (!bought(auth(r), r.pi("design_id"))) throw fail(403, "Only buyers of this product can review it");
            return o("reviewer", true);
        });
        s.on("POST", "user/reviews", r -> writeReview(r, null));
        s.on("PUT", "user/reviews/(\\d+)", r -> writeReview(r, r.gi(1)));
        s.on("GET", "user/reviews/notified_reviews", this::notifiedReviews);
        s.on("POST", "surveys", this::nps);
        s.on("GET", "surveys/questions", this::surveyQuestions);
        s.on("POST", "surveys/design_review", this::designReview);
        // videos
        s.on("GET", "user/videos/(\\d+)", this::userVideos);
        s.on("POST", "user/upload_video", this::uploadVideo);
        s.on("DELETE", "user/video/(\\d+)", this::deleteVideo);
        s.on("POST", "v1/video_listing/render_video", this::videoProducts);
        s.on("GET", "youtube/v3/videos", this::youtube);
        // outside services
        s.on("GET", "maps/api/place/autocomplete/json", this::placeSuggestions);
        s.on("GET", "maps/api/place/details/json", this::placeDetails);
        s.on("GET", "maps/api/geocode/json", this::geocode);
        s.on("POST", "v1/stories/[^/]+", r -> o("story_groups", mData.get("story_groups")));
        s.on("GET", "stories/\\d+\\.mp4", this::storyVideo);
        s.on("GET", "product-video/(\\d+)\\.mp4", this::productVideo);
        s.on("POST", "traffic/[^/]+", r -> null);
        s.on("GET", "[^/]+(/.*)?", this::webPage);
    }

    // Account

    private User auth(Req r) {
        User user = user(r);
        if (user == null) throw fail(401, new String[]{"You need to sign in or sign up before continuing."});
        return user;
    }

    /** The signed-in user of the request; null without a token; 401 for a token that is no session. */
    private User user(Req r) {
        if (r.h("access-token").isEmpty()) return null;
        Object[] session = mSessions.get(r.h("access-token"));
        if (session == null || !((User) session[0]).email.equalsIgnoreCase(r.h("uid"))) {
            throw fail(401, new String[]{"Authorized users only."});
        }
        return (User) session[0];
    }

    private User user(int id) {
        User user = mUsers.get(id);
        if (user == null) throw fail(404, "User not found");
        return user;
    }

    private Reply session(User user, String client, int code) {
        String token = UUID.randomUUID().toString().replace("-", "");
        // a refreshed session's earlier token stays valid: requests sent with it before the refresh answered still pass
        mSessions.put(token, new Object[]{user, client});
        Reply reply = new Reply(code, o("data", o("id", user.id, "accountable_id", user.id, "email", user.email, "name", user.name,
                "uid", user.email, "provider", "email")));
        reply.headers.put("access-token", token);
        reply.headers.put("client", client);
        reply.headers.put("token-type", "Bearer");
        reply.headers.put("uid", user.email);
        reply.headers.put("expiry", String.valueOf(System.currentTimeMillis() / 1000 + 14 * 86400));
        return reply;
    }

    private Object signIn(Req r) {
        User user = mUsers.values().stream().filter(u -> u.email.equalsIgnoreCase(r.p("email").trim())).findFirst().orElse(null);
        if (user == null || !user.password.equals(r.p("password"))) {
            throw fail(401, new String[]{"Invalid login credentials. Please try again."});
        }
        takeGuestCart(r, user);
        return session(user, UUID.randomUUID().toString().substring(0, 8), 200);
    }

    /** Merges the device's guest cart into the user's, as a sign-in or sign-up from that device does. */
    private void takeGuestCart(Req r, User user) {
        Cart guest = mCarts.remove("d" + r.h("device-id"));
        if (guest == null) return;
        Cart cart = cart(user);
        for (Line line : guest.lines) {
            try {
                merge(cart, line, stock(product(line.design), line.variant));
            } catch (StoreServer.Fail full) {
                // the user's cart already holds all there is of it
            }
        }
    }

    private Object signUp(Req r) {
        String email = r.p("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(422, new String[]{"Email is not an email"});
        if (mUsers.values().stream().anyMatch(u -> u.email.equalsIgnoreCase(email))) throw fail(422, new String[]{"Email has already been taken"});
        if (r.p("password").length() < 6) throw fail(422, new String[]{"Password is too short (minimum is 6 characters)"});
        if (!r.p("password_confirmation").isEmpty() && !r.p("password_confirmation").equals(r.p("password"))) {
            throw fail(422, new String[]{"Password confirmation doesn't match Password"});
        }
        if (r.p("name").trim().isEmpty()) throw fail(422, new String[]{"Name can't be blank"});
        User user = new User();
        user.id = next();
        user.email = email;
        user.password = r.p("password");
        user.name = r.p("name").trim();
        user.image = IMG + "users/" + user.id + ".jpg";
        user.settings = obj(mData, "default_settings").deepCopy();
        mUsers.put(user.id, user);
        takeGuestCart(r, user);
        return session(user, UUID.randomUUID().toString().substring(0, 8), 200);
    }

    private Object signOut(Req r) {
        Object[] session = mSessions.remove(r.h("access-token"));
        if (session == null) throw fail(404, new String[]{"User was not found or was not logged in."});
        return o("success", true);
    }

    private Object refresh(Req r) {
        Object[] session = mSessions.values().stream().filter(x -> ((User) x[0]).email.equalsIgnoreCase(r.p("Uid")) && x[1].equals(r.p("Client")))
                .findFirst().orElseThrow(() -> fail(401, new String[]{"Invalid session"}));
        return session((User) session[0], r.p("Client"), 200);
    }

    // Catalogue views

    private JsonObject product(int id) {
        JsonObject product = mProducts.get(id);
        if (product == null) throw fail(404, "Design not found");
        return product;
    }

    private static JsonObject currency(JsonObject o) {
        o.addProperty("hexSymbol", "20B9");
        o.addProperty("symbol", "\u20B9");
        o.addProperty("stringSymbol", "Rs");
        o.addProperty("strCurrencySymbol", "Rs");
        o.addProperty("currencySymbol", "\u20B9");
        return o;
    }

    private static String image(int id, int n, String size) {
        return IMG + "designs/" + id + "/" + n + "/" + size + ".jpg";
    }

    private static JsonObject sizes(int id, int n) {
        return o("large", image(id, n, "large"), "small", image(id, n, "small"), "smallM", image(id, n, "small_m"), "original", image(id, n, "original"));
    }

    private JsonObject variant(JsonObject p, Integer id) {
        for (JsonObject v : list(p, "variants")) if (id != null && i(v, "id") == id) return v;
        return null;
    }

    private static double round(double value) {
        return Math.round(value);
    }

    private static String money(double value) {
        return String.valueOf(Math.round(value));
    }

    private double mrp(JsonObject p, Integer variant) {
        JsonObject v = variant(p, variant);
        return v != null && v.has("price") ? d(v, "price") : d(p, "price");
    }

    private double price(JsonObject p, Integer variant) {
        return round(mrp(p, variant) * (100 - d(p, "discountPercent")) / 100);
    }

    private int stock(JsonObject p, Integer variant) {
        JsonObject v = variant(p, variant);
        if (v != null) return i(v, "quantity");
        if (!list(p, "variants").isEmpty()) return list(p, "variants").stream().mapToInt(x -> i(x, "quantity")).sum();
        return i(p, "quantity");
    }

    private String state(JsonObject p) {
        return stock(p, null) > 0 ? "in_stock" : "sold_out";
    }

    private String designerName(JsonObject p) {
        return s(mDesigners.get(i(p, "designer")), "name");
    }

    private String categoryName(JsonObject p) {
        return s(mCategories.get(i(p, "category")), "name");
    }

    private List<Review> reviewsOf(int design) {
        List<Review> list = mReviews.stream().filter(r -> r.design == design).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Review r) -> r.created).reversed());
        return list;
    }

    private double rating(int design) {
        return Math.round(reviewsOf(design).stream().mapToInt(r -> r.rating).average().orElse(0) * 10) / 10.0;
    }

    /** The best advertised coupon for the product's designer or for everything. */
    private JsonObject offerCoupon(JsonObject p) {
        for (JsonObject c : coupons()) {
            if (b(c, "advertise") && (s(c, "designer_id").isEmpty() || i(c, "designer_id") == i(p, "designer"))) return c;
        }
        return null;
    }

    private static String couponText(JsonObject c) {
        String off = s(c, "coupon_type").equals("POFF") ? s(c, "percent_off") + "% off" : "\u20B9" + s(c, "flat_off") + " off";
        return "Extra " + off + " with code " + s(c, "code") + (d(c, "min_amount") > 0 ? " on orders above \u20B9" + s(c, "min_amount") : "");
    }

    /** A listing entry (searchResults/Recents/Wishlist Design). */
    private JsonObject design(JsonObject p) {
        int id = i(p, "id");
        JsonObject coupon = offerCoupon(p);
        return currency(o("id", id, "title", s(p, "title"), "designer", designerName(p), "sizes", sizes(id, 1),
                "productOffer", coupon == null ? null : o("msg", couponText(coupon), "type", "coupon"),
                "price", mrp(p, null), "discountPrice", price(p, null), "discountPercent", d(p, "discountPercent"),
                "categoryName", categoryName(p), "inrPrice", mrp(p, null), "inrDiscountPrice", price(p, null), "promotionOfferEndTime", null,
                "rating", rating(id), "totalReview", reviewsOf(id).size(), "syneraCertified", b(p, "syneraCertified"), "state", state(p)));
    }

    private List<JsonObject> designs(List<JsonObject> products) {
        return products.stream().map(this::design).collect(Collectors.toList());
    }

    private Object productDetail(Req r) {
        JsonObject p = product(r.gi(1));
        int id = i(p, "id");
        User viewer = user(r);
        if (r.p("track_recent").equals("true")) {
            List<Integer> recents = mRecents.computeIfAbsent(r.h("device-id"), k -> new ArrayList<>());
            recents.remove((Integer) id);
            recents.add(0, id);
        }
        JsonObject designer = mDesigners.get(i(p, "designer"));
        JsonObject category = mCategories.get(i(p, "category"));
        List<JsonObject> categories = new ArrayList<>();
        categories.add(o("id", i(category, "id"), "name", s(category, "name")));
        if (mCategories.containsKey(i(category, "parent"))) categories.add(o("id", i(category, "parent"), "name", s(mCategories.get(i(category, "parent")), "name")));
        List<JsonObject> images = new ArrayList<>(), variants = new ArrayList<>(), siblings = new ArrayList<>(), addonProducts = new ArrayList<>();
        for (int n = 1; n <= Math.max(1, i(p, "images")); n++) images.add(o("sizes", sizes(id, n)));
        for (JsonObject v : list(p, "variants")) {
            variants.add(o("id", i(v, "id"), "quantity", i(v, "quantity"), "price", mrp(p, i(v, "id")), "discountPrice", price(p, i(v, "id")),
                    "variantEstimatedDeliveryDays", i(p, "deliveryDays"), "inWarehouse", b(p, "readyToShip"),
                    "optionTypeValues", a(Arrays.asList(o("name", s(v, "size"))))));
        }
        for (int sibling : ints(p, "siblings")) {
            JsonObject other = product(sibling);
            siblings.add(o("id", sibling, "imageUrl", image(sibling, 1, "small").replace("https://", ""), "color", s(other, "color")));
        }
        for (int addon : ints(p, "addonProducts")) {
            JsonObject other = product(addon);
            addonProducts.add(o("id", addon, "title", s(other, "title"), "masterImage", image(addon, 1, "small"), "state", state(other),
                    "price", mrp(other, null), "discountPrice", price(other, null), "discountPercent", d(other, "discountPercent"), "variants", a(new ArrayList<>())));
        }
        JsonObject coupon = offerCoupon(p);
        List<JsonObject> offers = coupons().stream().filter(c -> b(c, "advertise"))
                .map(c -> o("title", couponText(c), "tnc", a(Arrays.asList("Valid till " + s(c, "end_date"), "One coupon per order")))).collect(Collectors.toList());
        Wish wish = viewer == null ? null : findWish(viewer, id);
        List<Review> reviews = reviewsOf(id);
        JsonObject detail = currency(o("id", id, "title", s(p, "title"), "type", s(p, "type"), "state", state(p), "description", s(p, "description"),
                "categoryName", categoryName(p), "designableType", s(p, "type"), "designShareUrl", WEB + "designs/" + id,
                "shippingChargesInfo", "Free shipping on orders above \u20B9" + money(FREE_SHIPPING),
                "rtsConditionalMsg", b(p, "readyToShip") ? "Ready to ship: dispatched within 24 hours" : "",
                "reviewOpinion", reviews.isEmpty() ? "" : reviews.size() + " buyers rated this " + rating(id) + "/5",
                "packageDetails", s(p, "packageDetails"), "brand_name", s(designer, "name"), "business_name", s(designer, "name"),
                "business_address", s(designer, "city"), "country_of_origin", "India",
                "price", mrp(p, null), "discountPrice", price(p, null), "discountPercent", d(p, "discountPercent"),
                "averageRating", rating(id), "designerRating", d(designer, "rating"), "quantity", stock(p, null),
                "estimatedDeliveryDaysCount", i(p, "deliveryDays"), "totalReview", reviews.size(), "wishlistCount", wishCount(id),
                "wishlistId", wish == null ? null : wish.id, "readyToShip", b(p, "readyToShip"), "syneraCertified", b(p, "syneraCertified"),
                "video_available", b(p, "video"), "stitchingAvailable", !list(p, "addonTypes").isEmpty(), "promotionOfferEndTime", null,
                "designer", o("id", i(designer, "id"), "name", s(designer, "name"), "image", IMG + "designers/" + i(designer, "id") + "/photo.jpg",
                        "positiveReviews", s(designer, "positiveReviews")),
                "productOffer", coupon == null ? o("tnc", a(new ArrayList<>())) : o("type", "coupon", "msg", couponText(coupon), "key", "coupon",
                        "value", s(coupon, "code"), "tnc", a(Arrays.asList("Apply " + s(coupon, "code") + " in the cart", "Valid till " + s(coupon, "end_date")))),
                "specifications", o("productId", id, "specification", s(p, "specification"), "packageDetails", s(p, "packageDetails"),
                        "internationalShipping", true, "properties", p.get("properties"),
                        "designable", a(Arrays.asList(o("type", "Type", "value", s(p, "type")), o("type", "Colour", "value", s(p, "color"))))),
                "priceMessage", d(p, "discountPercent") > 0 ? o("msgText", "You save \u20B9" + money(mrp(p, null) - price(p, null)), "msgColor", "#2E7D32") : null,
                "variantSizeChart", p.get("sizeChart"), "categories", a(categories), "variants", a(variants), "siblingDesigns", a(siblings),
                "addonTypes", addonTypes(p), "addonProducts", a(addonProducts),
                "currentOffers", a(offers), "latestReviews", a(reviews.stream().limit(3).map(this::reviewView).collect(Collectors.toList())),
                "images", a(images)));
        return detail;
    }

    /** The add-on types; a value with standard sizes also lists their names (standardStichingSizes). */
    private static JsonArray addonTypes(JsonObject p) {
        JsonArray types = p.has("addonTypes") ? p.getAsJsonArray("addonTypes").deepCopy() : new JsonArray();
        for (JsonElement type : types) {
            for (JsonObject value : list(type.getAsJsonObject(), "addonTypeValues")) {
                if (value.has("standard_stitch_sizes")) {
                    value.add("standardStichingSizes", a(list(value, "standard_stitch_sizes").stream().map(x -> s(x, "size_name")).collect(Collectors.toList())));
                }
            }
        }
        return types;
    }

    private JsonObject reviewView(Review review) {
        User user = mUsers.get(review.user);
        long days = (System.currentTimeMillis() - review.created) / 86400000L;
        return o("reviewersName", user == null ? null : user.name, "userImage", user == null ? null : user.image, "rating", review.rating,
                "review", review.text, "timeAgo", days < 1 ? "today" : days < 30 ? days + (days == 1 ? " day ago" : " days ago")
                        : days / 30 + (days < 60 ? " month ago" : " months ago"));
    }

    private Object reviews(JsonObject p) {
        int id = i(p, "id");
        return o("designAvgRating", rating(id), "totalRatings", reviewsOf(id).size(),
                "reviews", a(reviewsOf(id).stream().map(this::reviewView).collect(Collectors.toList())));
    }

    private List<JsonObject> similar(JsonObject p) {
        JsonObject category = mCategories.get(i(p, "category"));
        List<JsonObject> same = mProducts.values().stream().filter(x -> x != p && (i(x, "category") == i(p, "category")
                || i(mCategories.get(i(x, "category")), "parent") == i(category, "parent") && i(category, "parent") != 0)).collect(Collectors.toList());
        if (same.isEmpty()) same = mProducts.values().stream().filter(x -> x != p).collect(Collectors.toList());
        return same;
    }

    private boolean cod(JsonObject p, String pincode) {
        return b(p, "cod") && b(obj(obj(mData, "pincodes"), pincode.trim()), "cod");
    }

    private Object deliveryDate(Req r) {
        JsonObject p = product(r.pi("id"));
        JsonObject pin = obj(obj(mData, "pincodes"), r.p("pincode").trim());
        if (pin.size() == 0) return o("error", "true", "error_text", "Delivery is not available at " + r.p("pincode"), "eta", "");
        LocalDate eta = LocalDate.now(ZONE).plusDays(i(p, "deliveryDays") + i(pin, "days"));
        return o("error", "false", "error_text", "", "eta", eta.format(DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH)));
    }

    private Object urgency(Req r) {
        JsonObject p = product(r.gi(1));
        long carts = mCarts.values().stream().filter(c -> c.lines.stream().anyMatch(l -> l.design == i(p, "id"))).count();
        int left = stock(p, null);
        return o("message", carts > 0 ? carts + (carts == 1 ? " person has" : " people have") + " this in their cart right now"
                : left > 0 && left <= 3 ? "Only " + left + " left in stock" : "");
    }

    /** The page of a list: [items, nextPage or null, totalPages]. */
    private static <T> Object[] page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return new Object[]{new ArrayList<>(all.subList(from, to)), to < all.size() ? page + 1 : null, (all.size() + size - 1) / size};
    }

    private Object search(Req r) {
        List<JsonObject> base = new ArrayList<>(mProducts.values());
        String term = r.p("term").toLowerCase(Locale.ROOT).trim();
        if (!term.isEmpty()) {
            base.removeIf(p -> !Arrays.stream(term.split("\\s+")).allMatch(word -> (s(p, "title") + " " + s(p, "type") + " " + s(p, "color") + " "
                    + categoryName(p) + " " + designerName(p) + " " + s(p, "description")).toLowerCase(Locale.ROOT).contains(word)));
        }
        if (!r.p("category").isEmpty()) base.removeIf(p -> !inCategory(p, r.p("category")));
        if (!r.p("designer_id").isEmpty()) base.removeIf(p -> !s(p, "designer").equals(r.p("designer_id")));
        return listing(base, r, "search");
    }

    private boolean inCategory(JsonObject p, String category) {
        JsonObject c = mCategories.get(i(p, "category"));
        return s(c, "id").equals(category) || s(c, "parent").equals(category) || s(c, "name").equalsIgnoreCase(category.replace('-', ' '));
    }

    /** A search body: the filters of the base list, then the chosen filters, sort and page. */
    private Object listing(List<JsonObject> base, Req r, String key) {
        List<JsonObject> list = new ArrayList<>(base);
        Set<String> categories = ids(r.p("category_ids")), designers = ids(r.p("designer_ids"));
        if (r.p("cod").equals("true")) list.removeIf(p -> !b(p, "cod"));
        if (!r.p("min_price").isEmpty()) list.removeIf(p -> price(p, null) < Double.parseDouble(r.p("min_price")));
        if (!r.p("max_price").isEmpty()) list.removeIf(p -> price(p, null) > Double.parseDouble(r.p("max_price")));
        if (!categories.isEmpty()) list.removeIf(p -> !categories.contains(s(p, "category")));
        if (!designers.isEmpty()) list.removeIf(p -> !designers.contains(s(p, "designer")));
        int sort = r.pi("sort");
        Comparator<JsonObject> order = sort == 1 ? Comparator.comparingDouble(p -> price(p, null)) : sort == 2 ? Comparator.comparingDouble(p -> -price(p, null))
                : sort == 3 ? Comparator.comparingDouble(p -> -d(p, "discountPercent")) : sort == 4 ? Comparator.comparing((JsonObject p) -> s(p, "created")).reversed()
                : Comparator.comparingInt(p -> -i(p, "sold"));
        list.sort(order);
        Object[] page = page(list, r.page(), PAGE);
        if (((List<?>) page[0]).isEmpty()) return null;
        List<JsonObject> prices = new ArrayList<>();
        double[][] ranges = {{0, 2000}, {2000, 10000}, {10000, 1000000}};
        for (double[] range : ranges) {
            prices.add(o("name", range[0] == 0 ? "Under \u20B92000" : range[1] > 100000 ? "Above \u20B910000" : "\u20B92000 - \u20B910000",
                    "min", range[0], "max", range[1], "selected", r.p("min_price").equals(String.valueOf(range[0]))));
        }
        Map<String, String> categoryValues = new LinkedHashMap<>(), designerValues = new LinkedHashMap<>();
        for (JsonObject p : base) {
            categoryValues.put(s(p, "category"), categoryName(p));
            designerValues.put(s(p, "designer"), designerName(p));
        }
        JsonObject filters = o("codFilter", o("name", "Cash on delivery", "key", "cod", "selected", r.p("cod").equals("true")),
                "rangeFilters", a(Arrays.asList(o("name", "Price", "key", "price", "selected", !r.p("min_price").isEmpty(), "values", a(prices)))),
                "idFilters", a(Arrays.asList(idFilter("Category", "category_ids", categoryValues, categories),
                        idFilter("Designer", "designer_ids", designerValues, designers))));
        return o(key, currency(o("designs", a(designs((List<JsonObject>) page[0])), "nextPage", page[1], "totalPages", page[2],
                "filters", filters, "sorts", o("key", "sort", "values", SORTS))));
    }

    private static Set<String> ids(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toSet());
    }

    private static JsonObject idFilter(String name, String key, Map<String, String> values, Set<String> selected) {
        List<JsonObject> list = new ArrayList<>();
        values.forEach((id, label) -> list.add(o("id", Integer.parseInt(id), "name", label, "selected", selected.contains(id))));
        return o("name", name, "key", key, "selected", !selected.isEmpty(), "values", a(list));
    }

    private Object hotSelling(Req r) {
        JsonObject p = mProducts.get(r.pi("designs"));
        List<JsonObject> base = p == null ? new ArrayList<>(mProducts.values()) : similar(p);
        return listing(base, r, "search");
    }

    /** A web page asked with api=true: a product page (designs/<id>, or productId/id in the query) or a listing named by key=category&value=<id> or its last path part. */
    private Object webPage(Req r) {
        if (!r.p("api").equals("true")) throw fail(404, "No such page");
        Matcher design = Pattern.compile("designs/(?:[^/]+/)?(\\d+)").matcher(r.path);
        String id = design.find() ? design.group(1) : !r.p("productId").isEmpty() ? r.p("productId") : r.p("id");
        if (!id.isEmpty()) {
            r.match = Pattern.compile("(\\d+)").matcher(id);
            r.match.matches();
            return productDetail(r);
        }
        String last = r.p("key").equals("category") ? r.p("value") : r.path.substring(r.path.lastIndexOf('/') + 1);
        List<JsonObject> base = new ArrayList<>(mProducts.values());
        base.removeIf(p -> !inCategory(p, last) && !(categoryName(p) + " " + s(p, "type")).toLowerCase(Locale.ROOT).contains(last.toLowerCase(Locale.ROOT).replace('-', ' ')));
        return listing(base, r, "search");
    }

    private Object recents(Req r) {
        List<Integer> ids = mRecents.getOrDefault(r.h("device-id"), new ArrayList<>());
        Object[] page = page(ids, r.page(), PAGE);
        if (((List<?>) page[0]).isEmpty()) return null;
        List<JsonObject> items = ((List<Integer>) page[0]).stream().map(id -> design(product(id))).collect(Collectors.toList());
        return o("recentDesign", o("designs", a(items), "totalPages", page[2], "nextPage", page[1]));
    }

    private Object feed(Req r) {
        User viewer = user(r);
        List<JsonObject> all = new ArrayList<>(mProducts.values());
        all.sort(Comparator.comparing((JsonObject p) -> s(p, "created")).reversed());
        Object[] page = page(all, r.page(), PAGE);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : (List<JsonObject>) page[0]) {
            int id = i(p, "id");
            Wish wish = viewer == null ? null : findWish(viewer, id);
            List<JsonObject> images = new ArrayList<>();
            for (int n = 1; n <= Math.max(1, i(p, "images")); n++) images.add(o("sizes", sizes(id, n)));
            items.add(currency(o("id", id, "title", s(p, "title"), "designer", designerName(p), "categoryName", categoryName(p), "type", s(p, "type"),
                    "designShareUrl", WEB + "designs/" + id, "images", a(images), "price", mrp(p, null), "discountPrice", price(p, null),
                    "discountPercent", d(p, "discountPercent"), "wishlistCount", wishCount(id), "wishlistId", wish == null ? null : wish.id)));
        }
        return o("designs", a(items), "totalPages", page[2], "nextPage", page[1]);
    }

    // Home

    private Object tabs(boolean offers) {
        List<JsonObject> tabs = list(mData, "tabs").stream().filter(t -> b(t, "offers") == offers)
                .map(t -> o("id", i(t, "id"), "name", s(t, "name"))).collect(Collectors.toList());
        return tabs.isEmpty() ? null : o("tabs", a(tabs));
    }

    private List<JsonObject> tab(int id) {
        for (JsonObject tab : list(mData, "tabs")) if (i(tab, "id") == id) return list(tab, "boards");
        return new ArrayList<>();
    }

    private JsonObject board(JsonObject board) {
        JsonObject view = board.deepCopy();
        view.remove("designIds");
        if (s(board, "type").equals("best_seller_designs")) {
            List<JsonObject> best = new ArrayList<>(mProducts.values());
            best.sort(Comparator.comparingInt(p -> -i(p, "sold")));
            view.add("designItems", a(designs(best.subList(0, Math.min(6, best.size())))));
        } else if (board.has("designIds")) {
            view.add("designItems", a(ints(board, "designIds").stream().map(id -> design(product(id))).collect(Collectors.toList())));
        }
        return view;
    }

    private Object boards(List<JsonObject> boards, int page) {
        Object[] part = page(boards, page, BOARDS_PAGE);
        if (((List<?>) part[0]).isEmpty()) return null;
        return o("boards", a(((List<JsonObject>) part[0]).stream().map(this::board).collect(Collectors.toList())), "nextPage", part[1]);
    }

    private Object storyCollection(int id) {
        List<JsonObject> all = new ArrayList<>(list(mData, "offers"));
        for (JsonObject tab : list(mData, "tabs")) all.addAll(list(tab, "boards"));
        for (JsonObject board : all) if (i(board, "id") == id) return board(board);
        throw fail(404, "Story collection not found");
    }

    /** The video file of a story's video layer: only an MP4 file-type header, which a player fetches but cannot play. */
    private Object storyVideo(Req r) {
        for (JsonObject group : list(mData, "story_groups")) for (JsonObject story : list(group, "stories")) for (JsonObject layer : list(obj(story, "media"), "layers")) {
            if (s(obj(layer, "content"), "video_url").endsWith("/" + r.match.group())) {
                return new Reply(200, MP4, "video/mp4");
            }
        }
        throw fail(404, "Video not found");
    }

    /** The video file of a product that has one (its "video" in the data), as a story's. */
    private Object productVideo(Req r) {
        if (!b(product(r.gi(1)), "video")) throw fail(404, "Video not found");
        return new Reply(200, MP4, "video/mp4");
    }

    /** A category's page: its picture, its sub-categories and its best sellers. */
    private Object landing(Req r) {
        String value = r.p("landing_page").isEmpty() ? r.p("category") : r.p("landing_page");
        JsonObject category = mCategories.values().stream().filter(c -> s(c, "id").equals(value) || s(c, "name").equalsIgnoreCase(value)).findFirst().orElse(null);
        if (category == null) return null;
        int id = i(category, "id");
        List<JsonObject> boards = new ArrayList<>();
        boards.add(o("id", id * 100, "type", "static_banner", "name", s(category, "name"), "aspectRatio", 2.0,
                "boardItems", a(Arrays.asList(item(category)))));
        List<JsonObject> children = mCategories.values().stream().filter(c -> i(c, "parent") == id).map(this::item).collect(Collectors.toList());
        if (!children.isEmpty()) boards.add(o("id", id * 100 + 1, "type", "tag_slider", "name", "Shop by category", "boardItems", a(children)));
        List<JsonObject> products = mProducts.values().stream().filter(p -> inCategory(p, String.valueOf(id)))
                .sorted(Comparator.comparingInt(p -> -i(p, "sold"))).collect(Collectors.toList());
        if (!products.isEmpty()) {
            boards.add(o("id", id * 100 + 2, "type", "hand_picked_designs", "name", "Best sellers in " + s(category, "name"),
                    "key", "category", "value", String.valueOf(id), "designItems", a(designs(products))));
        }
        return o("boards", a(boards), "nextPage", null);
    }

    private JsonObject item(JsonObject category) {
        return o("id", i(category, "id"), "name", s(category, "name"), "key", "category", "value", s(category, "id"), "photo", IMG + "categories/" + i(category, "id") + ".jpg");
    }

    private Object menus() {
        List<JsonObject> menus = new ArrayList<>();
        for (JsonObject c : mCategories.values()) {
            if (i(c, "parent") != 0) continue;
            List<JsonObject> items = mCategories.values().stream().filter(x -> i(x, "parent") == i(c, "id"))
                    .map(x -> o("title", s(x, "name"), "key", "category", "value", s(x, "id"))).collect(Collectors.toList());
            // columns of up to MENU_COLUMN items (one, maybe empty, at least)
            List<JsonObject> columns = new ArrayList<>();
            for (int n = 0; n == 0 || n < items.size(); n += MENU_COLUMN) {
                columns.add(o("menuItems", a(items.subList(n, Math.min(items.size(), n + MENU_COLUMN)))));
            }
            menus.add(o("title", s(c, "name"), "key", "landing_page", "value", s(c, "id"), "menuColumns", a(columns)));
        }
        return a(menus);
    }

    private List<JsonObject> coupons() {
        String today = LocalDate.now(ZONE).toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : list(mData, "coupons")) {
            if (s(c, "end_date").compareTo(today) < 0) continue;
            JsonObject designer = mDesigners.get(i(c, "designer_id"));
            list.add(o("code", s(c, "code"), "coupon_type", s(c, "coupon_type"), "end_date", s(c, "end_date"), "percent_off", money(d(c, "percent_off")),
                    "flat_off", money(d(c, "flat_off")), "min_amount", money(d(c, "min_amount")), "designer_id", designer == null ? "" : s(designer, "id"),
                    "designer_name", s(designer, "name"), "designer_photo", designer == null ? null : "photo.jpg", "currency_symbol", "\u20B9",
                    "advertise", b(c, "advertise")));
        }
        return list;
    }

    private Object banks(Req r) {
        JsonObject banks = obj(mData, "banks");
        if (r.p("bank_name").isEmpty()) return o("banks", a(banks.keySet()));
        JsonObject branches = obj(banks, r.p("bank_name"));
        if (branches.size() == 0) throw fail(404, "Unknown bank " + r.p("bank_name"));
        if (r.p("branch_name").isEmpty()) return o("branches", a(branches.keySet()));
        if (!branches.has(r.p("branch_name"))) throw fail(404, "Unknown branch " + r.p("branch_name"));
        return o("ifsc", s(branches, r.p("branch_name")));
    }

    // Cart

    private Cart cart(User user) {
        Cart cart = mCarts.computeIfAbsent("u" + user.id, k -> new Cart());
        cart.user = user;
        return cart;
    }

    /** The user's cart, or the device's for a guest. */
    private Cart cart(Req r) {
        User user = user(r);
        return user != null ? cart(user) : mCarts.computeIfAbsent("d" + r.h("device-id"), k -> new Cart());
    }

    private Object cartOrEmpty(Cart cart) {
        return cart.lines.isEmpty() ? null : cartView(cart);
    }

    private JsonObject coupon(String code) {
        for (JsonObject c : list(mData, "coupons")) if (s(c, "code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** The amount a coupon applies to: the designer's lines for a designer coupon, else all. */
    private double couponBase(JsonObject coupon, Cart cart) {
        double base = 0;
        for (Line line : cart.lines) {
            JsonObject p = product(line.design);
            if (s(coupon, "designer_id").isEmpty() || i(coupon, "designer_id") == i(p, "designer")) base += price(p, line.variant) * line.qty;
        }
        return base;
    }

    /** Why the coupon can't be used on the cart (the text after "coupon "), or null. */
    private String couponError(JsonObject coupon, Cart cart) {
        if (coupon == null) return "not found";
        if (s(coupon, "end_date").compareTo(LocalDate.now(ZONE).toString()) < 0) return "has expired";
        double base = couponBase(coupon, cart);
        if (base == 0) return "not applicable";
        if (base < d(coupon, "min_amount")) return "minimum amount not satisfied.";
        return null;
    }

    private JsonObject cartView(Cart cart) {
        double items = 0, addons = 0;
        List<JsonObject> lines = new ArrayList<>();
        for (Line line : cart.lines) {
            JsonObject p = product(line.design);
            double unit = price(p, line.variant), addon = line.addons.stream().mapToDouble(x -> d(x, "price")).sum();
            items += unit * line.qty;
            addons += addon * line.qty;
            lines.add(lineView(line, p, unit, mrp(p, line.variant), addon));
        }
        JsonObject coupon = cart.coupon == null ? null : coupon(cart.coupon);
        if (coupon != null && couponError(coupon, cart) != null) {
            coupon = null;
            cart.coupon = null;
        }
        double discount = coupon == null ? 0 : round(s(coupon, "coupon_type").equals("POFF") ? couponBase(coupon, cart) * d(coupon, "percent_off") / 100
                : Math.min(d(coupon, "flat_off"), couponBase(coupon, cart)));
        double subtotal = items + addons - discount, shipping = cart.lines.isEmpty() || subtotal >= FREE_SHIPPING ? 0 : SHIPPING;
        double wallet = cart.referral && cart.user != null ? Math.min(cart.user.referral, subtotal + shipping) : 0;
        double refund = cart.refund && cart.user != null ? Math.min(cart.user.refund, subtotal + shipping - wallet) : 0;
        // the header's offers: advertised coupons the cart could still use
        String today = LocalDate.now(ZONE).toString();
        List<String> offers = list(mData, "coupons").stream().filter(c -> b(c, "advertise") && s(c, "end_date").compareTo(today) >= 0
                && !s(c, "code").equals(cart.coupon) && couponBase(c, cart) > 0).map(Store::couponText).collect(Collectors.toList());
        boolean shortStock = cart.lines.stream().anyMatch(l -> l.qty > stock(product(l.design), l.variant));
        return o("cart", currency(o("lineItems", a(lines), "grandTotal", subtotal + shipping - wallet - refund, "itemTotalWithoutAddons", money(items),
                "discount", money(discount), "shippingTotal", shipping, "addonCharges", addons,
                "shippingMsg", shipping > 0 ? "Add items worth \u20B9" + money(FREE_SHIPPING - subtotal) + " more for free shipping" : "Free shipping",
                "taxStatus", false, "taxAmount", "0", "wallet_discount", wallet, "refund_money", refund, "addMoreItemsValue", shipping > 0 ? FREE_SHIPPING - subtotal : 0,
                "messages", a(offers), "impMessage", shortStock ? o("msgText", "Some items are no longer available in the quantity you chose") : null,
                "cartCouponPromotionTime", null,
                "showAppliedCouponText", coupon == null ? null : s(coupon, "code") + " applied", "couponCode", coupon == null ? null : s(coupon, "code"),
                "walletUsageMsg", wallet > 0 ? "\u20B9" + money(wallet) + " used from your referral money" : null,
                "minimumOrderDiscount", null, "shippingDiscountOffer", null,
                "promotionalDiscountOffer", offers.isEmpty() ? null : offers.size() + (offers.size() == 1 ? " offer" : " offers") + " for your cart")));
    }

    private JsonObject lineView(Line line, JsonObject p, double unit, double mrp, double addon) {
        JsonObject variant = variant(p, line.variant);
        return currency(o("id", line.id, "designId", line.design, "title", s(p, "title"), "designer", designerName(p), "categoryName", categoryName(p),
                "source", line.source, "sizes", sizes(line.design, 1), "snapshotPrice", money(unit), "mrpPrice", money(mrp),
                "total", money((unit + addon) * line.qty), "quantity", line.qty, "stock", stock(p, line.variant),
                "requiredStock", line.qty <= stock(p, line.variant), "syneraCertified", b(p, "syneraCertified"), "productOffer", null,
                "variant", variant == null ? null : o("optionTypeValues", a(Arrays.asList(o("optionType", "Size", "pName", s(variant, "size"))))),
                "lineItemAddons", a(line.addons)));
    }

    private static boolean sameLine(Line a, Line b) {
        return a.design == b.design && Objects.equals(a.variant, b.variant) && a.addons.toString().equals(b.addons.toString());
    }

    private void merge(Cart cart, Line line, int stock) {
        for (Line existing : cart.lines) {
            if (sameLine(existing, line)) {
                if (existing.qty + line.qty > stock) throw fieldFail(422, "quantity", "exceeds the available stock of " + stock);
                existing.qty += line.qty;
                return;
            }
        }
        cart.lines.add(line);
    }

    private Object addToCart(Req r) {
        Cart cart = cart(r);
        List<Line> added = new ArrayList<>();
        for (JsonElement element : r.json.has("line_items") ? r.json.getAsJsonArray("line_items") : new JsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject p = mProducts.get(i(item, "design_id"));
            if (p == null) throw fieldFail(422, "design", "not found");
            Line line = new Line();
            line.id = next();
            line.design = i(p, "id");
            line.qty = Math.max(1, i(item, "quantity"));
            line.source = s(item, "source");
            if (!list(p, "variants").isEmpty()) {
                line.variant = i(item, "variant_id");
                if (variant(p, line.variant) == null) throw fieldFail(422, "size", "please select a size");
            }
            if (stock(p, line.variant) < line.qty) throw fieldFail(422, "design", "is out of stock");
            for (Map.Entry<String, JsonElement> entry : obj(item, "line_item_addons_attributes").entrySet()) {
                line.addons.add(addon(p, entry.getValue().getAsJsonObject()));
            }
            added.add(line);
        }
        if (added.isEmpty()) throw fieldFail(422, "line_items", "can't be blank");
        for (Line line : added) merge(cart, line, stock(product(line.design), line.variant));
        return cartView(cart);
    }

    /** A line's add-on from {addon_type_value_id, notes, addon_option_type_id: "[12, 15]"}: its price and notes. */
    private JsonObject addon(JsonObject p, JsonObject attributes) {
        int valueId = i(attributes, "addon_type_value_id");
        for (JsonObject type : list(p, "addonTypes")) {
            for (JsonObject value : list(type, "addonTypeValues")) {
                if (i(value, "id") != valueId) continue;
                double price = d(value, "price");
                Set<String> options = ids(s(attributes, "addon_option_type_id").replaceAll("[\\[\\] ]", ""));
                for (JsonObject option : list(value, "addonOptionTypes")) if (options.contains(s(option, "id"))) price += d(option, "price");
                List<String> notes = Arrays.stream(s(attributes, "notes").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
                return o("name", s(type, "name") + ": " + s(value, "pName"), "price", money(price), "snapshotPrice", money(price), "addon_notes", a(notes));
            }
        }
        throw fieldFail(422, "addon", "is not available for this design");
    }

    private Line line(Cart cart, int id) {
        for (Line line : cart.lines) if (line.id == id) return line;
        throw fail(404, "Line item not found");
    }

    private Object updateLine(Req r) {
        Cart cart = cart(r);
        Line line = line(cart, r.gi(1));
        int qty = r.pi("quantity"), stock = stock(product(line.design), line.variant);
        if (qty < 1) throw fieldFail(422, "quantity", "must be at least 1");
        if (qty > stock) throw fieldFail(422, "quantity", "exceeds the available stock of " + stock);
        line.qty = qty;
        return cartView(cart);
    }

    private Object removeLine(Req r) {
        Cart cart = cart(r);
        Line line = line(cart, r.gi(1));
        if (r.p("move_to_wishlist").equals("true")) wish(auth(r), line.design);
        cart.lines.remove(line);
        return cartView(cart);
    }

    private Object applyCoupon(Req r) {
        Cart cart = cart(r);
        JsonObject coupon = coupon(r.p("code"));
        String error = couponError(coupon, cart);
        if (error != null) throw fieldFail(422, "coupon", error);
        cart.coupon = s(coupon, "code");
        return cartView(cart);
    }

    private Object referral(Req r) {
        Cart cart = cart(auth(r));
        if (r.g(1).equals("apply") && cart.user.referral <= 0) throw fail(422, "You have no referral money to use");
        cart.referral = r.g(1).equals("apply");
        return cartView(cart);
    }

    /** Refund money from the wallet on the cart (at most its total); the answer is the payment details. */
    private Object refund(Req r) {
        Cart cart = cart(auth(r));
        if (r.g(1).equals("apply") && cart.user.refund <= 0) throw fail(422, "You have no refund money to use");
        cart.refund = r.g(1).equals("apply");
        return paymentDetails(r);
    }

    private boolean codCart(Cart cart, String pincode) {
        return !cart.lines.isEmpty() && cart.lines.stream().allMatch(l -> cod(product(l.design), pincode));
    }

    private Object quickCod(Req r) {
        Cart cart = cart(r);
        if (cart.lines.isEmpty()) return null;
        if (!codCart(cart, r.p("pincode"))) throw fail(422, "Cash on delivery is not available at " + r.p("pincode") + " for these items");
        return cartView(cart);
    }

    private JsonObject address(User user, String id) {
        for (JsonObject address : user.addresses) if (s(address, "id").equals(id.trim())) return address;
        throw fail(422, "Please choose one of your saved addresses");
    }

    private Object generateOtp(Req r) {
        User user = auth(r);
        String phone = s(address(user, s(obj(r.json, "cart"), "address_id")), "phone");
        otps.computeIfAbsent(phone, k -> String.format(Locale.ROOT, "%04d", 1000 + mRandom.nextInt(9000)));
        user.otpPhone = phone;
        return o("otp_sent", true, "phone", phone.replaceAll(".(?=.{4})", "*"));
    }

    private Object verifyOtp(Req r) {
        User user = auth(r);
        if (user.otpPhone == null || !otps.get(user.otpPhone).equals(s(obj(r.json, "cart"), "otp").trim())) {
            throw new StoreServer.Fail(422, o("verified", false, "errors", "The OTP is not valid"));
        }
        return o("verified", true);
    }

    private Object paymentDetails(Req r) {
        User user = auth(r);
        Cart cart = cart(user);
        if (cart.lines.isEmpty()) throw fail(422, "Your cart is empty");
        JsonObject address = address(user, r.p("address_id")), totals = obj(cartView(cart), "cart");
        JsonObject options = new JsonObject();
        PAY_OPTIONS.forEach((key, value) -> {
            if (!key.equals("cod") || codCart(cart, s(address, "pincode"))) options.add(key, o("value", value, "additionalCharge", 0));
        });
        JsonObject details = o("hexSymbol", "20B9", "itemTotal", d(totals, "itemTotalWithoutAddons") + d(totals, "addonCharges"),
                "shippingTotal", d(totals, "shippingTotal"), "discount", d(totals, "discount") + d(totals, "wallet_discount"),
                "refundMoney", d(totals, "refund_money"), "prepaidDiscount", 0, "paymentOptions", options);
        // an account on the JusPay gateway gets its options (Google Pay, its banks, offers)
        if ("juspay".equals(user.gateway)) details.add("juspay_payment_options", obj(mData, "juspay"));
        return o("details", details);
    }

    // Orders

    private Object createOrder(Req r) {
        User user = auth(r);
        JsonObject body = obj(r.json, "order");
        Cart cart = cart(user);
        if (cart.lines.isEmpty()) throw fail(422, "Your cart is empty");
        JsonObject billing = address(user, s(body, "billing_address"));
        String shippingId = s(body, "shipping_address");
        JsonObject shipping = shippingId.isEmpty() || shippingId.equals("-1") ? billing : address(user, shippingId);
        String payType = s(body, "pay_type");
        if (!PAY_OPTIONS.containsValue(payType)) throw fail(422, "Please choose a payment method");
        boolean cod = payType.equals("COD");
        if (cod && !codCart(cart, s(shipping, "pincode"))) throw fail(422, "Cash on delivery is not available for this order");
        for (Line line : cart.lines) {
            JsonObject p = product(line.design);
            if (line.qty > stock(p, line.variant)) throw fail(422, s(p, "title") + ": only " + stock(p, line.variant) + " left");
        }
        Order order = new Order();
        order.id = next();
        order.number = "SY" + order.id;
        order.user = user;
        order.payType = payType;
        order.created = System.currentTimeMillis();
        order.billing = billing.deepCopy();
        order.shipping = shipping.deepCopy();
        order.totals = obj(cartView(cart), "cart");
        order.lines = new ArrayList<>();
        for (Line line : cart.lines) {
            Line copy = Json.GSON.fromJson(Json.GSON.toJson(line), Line.class);
            copy.unit = price(product(line.design), line.variant);
            copy.mrp = mrp(product(line.design), line.variant);
            order.lines.add(copy);
        }
        order.state = cod ? "confirmed" : "payment_pending";
        if (cod) {
            for (Line line : order.lines) {
                JsonObject p = product(line.design), variant = variant(p, line.variant);
                (variant != null ? variant : p).addProperty("quantity", i(variant != null ? variant : p, "quantity") - line.qty);
                p.addProperty("sold", i(p, "sold") + line.qty);
            }
            double wallet = d(order.totals, "wallet_discount");
            if (wallet > 0) {
                user.referral -= wallet;
                user.history.add(0, o("date", LocalDate.now(ZONE).toString(), "description", "Used on order " + order.number, "amount", "-" + money(wallet)));
            }
            double refund = d(order.totals, "refund_money");
            if (refund > 0) {
                user.refund -= refund;
                user.history.add(0, o("date", LocalDate.now(ZONE).toString(), "description", "Refund money used on order " + order.number, "amount", "-" + money(refund)));
            }
            cart.lines.clear();
            cart.coupon = null;
            cart.referral = false;
            cart.refund = false;
        }
        // an unpaid order's lines stay in the cart: ordering the cart again replaces that order
        for (Order old : mOrders) if (old.user == user && old.state.equals("payment_pending")) old.state = "canceled";
        mOrders.add(order);
        return placed(order);
    }

    private static JsonObject addressView(JsonObject address) {
        JsonObject view = address.deepCopy();
        view.remove("default");
        return view;
    }

    private JsonObject placed(Order order) {
        List<JsonObject> items = new ArrayList<>();
        StringBuilder titles = new StringBuilder();
        for (Line line : order.lines) {
            JsonObject p = product(line.design), variant = variant(p, line.variant);
            titles.append(titles.length() > 0 ? ", " : "").append(s(p, "title"));
            items.add(o("designId", line.design, "title", s(p, "title"), "type", s(p, "type"), "source", line.source, "categoryName", categoryName(p),
                    "designerName", designerName(p), "price", line.mrp, "soldAtPrice", line.unit, "discount", d(p, "discountPercent"), "quantity", line.qty,
                    "actualDesignQty", stock(p, line.variant), "rating", rating(line.design), "numberOfRatings", reviewsOf(line.design).size(),
                    "numberOfReviews", reviewsOf(line.design).size(),
                    "variants", o("optionTypeValues", a(variant == null ? new ArrayList<>() : Arrays.asList(o("pName", s(variant, "size"), "optionType", "Size"))))));
        }
        double total = d(order.totals, "grandTotal");
        JsonObject result = o("id", String.valueOf(order.id), "number", order.number, "hasError", false, "state", order.state,
                "orderDetails", o("orderId", String.valueOf(order.id), "orderNumber", order.number, "userEmail", order.user.email, "userName", order.user.name,
                        "total", total, "ltvTotal", total, "shipping", d(order.totals, "shippingTotal"), "couponUsed", order.totals.has("couponCode")
                                && !order.totals.get("couponCode").isJsonNull(), "couponCode", order.totals.get("couponCode"),
                        "orderCashbackMsg", null, "billingAddress", addressView(order.billing), "shippingAdderess", addressView(order.shipping),
                        "itemDetails", a(items)));
        if (!order.payType.equals("COD")) {
            JsonObject bill = order.billing, ship = order.shipping;
            JsonObject params = o("txnid", order.number, "productinfo", titles.toString(), "email", order.user.email, "firstname", s(bill, "name"),
                    "phone", s(bill, "phone"), "address1", s(bill, "street"), "address2", "", "city", s(bill, "city"), "state", s(bill, "state"),
                    "country", s(bill, "country"), "zipcode", s(bill, "pincode"), "shippingAddress1", s(ship, "street"), "shippingAddress2", "",
                    "shippingCity", s(ship, "city"), "shippingState", s(ship, "state"), "shippingCountry", s(ship, "country"),
                    "shippingZipcode", s(ship, "pincode"), "shippingPhone", s(ship, "phone"));
            String key = order.number + "|" + money(total) + "|" + titles + "|" + s(bill, "name") + "|" + order.user.email;
            for (String name : new String[]{"hash", "vasForMobileSdk", "paymentRelatedDetailsForMobileSdk", "merchantIbiboCodes", "deleteUserCard", "getUserCards", "saveUserCard"}) {
                // Each value is the SHA-512 of its own name joined to the order's fields, with no
                // merchant key or salt; PayU expects hashes built with the merchant's key and
                // salt, such as the payment hash over
                // key|txnid|amount|productinfo|firstname|email|udf fields|salt.
                params.addProperty(name, sha512(name + "|" + key));
            }
            result.add("payuMobileCreateParams", params);
        }
        return result;
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store takes no payment here: a gateway's order stays unpaid. */
    private Object gateway() {
        throw fail(422, "Online payment is not available; the order stays unpaid (payment pending)");
    }

    private Order order(User user, String idOrNumber) {
        for (Order order : mOrders) {
            if (order.user == user && (String.valueOf(order.id).equals(idOrNumber) || order.number.equalsIgnoreCase(idOrNumber))) return order;
        }
        throw fail(404, "Order not found");
    }

    private Object orders(Req r) {
        User user = auth(r);
        String state = r.g(1);
        List<Order> mine = mOrders.stream().filter(x -> x.user == user && x.state.equals(state)).collect(Collectors.toList());
        Collections.reverse(mine);
        List<JsonObject> items = ((List<Order>) page(mine, r.page(), PAGE)[0]).stream().map(x -> currency(o("id", String.valueOf(x.id), "number", x.number,
                "payType", x.payType, "paymentState", x.state, "total", money(d(x.totals, "grandTotal")),
                "createdAt", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZONE).format(Instant.ofEpochMilli(x.created)))))
                .collect(Collectors.toList());
        return o("orders", a(items));
    }

    private int returned(Line line) {
        return mReturns.stream().filter(x -> x.line == line).mapToInt(x -> x.qty).sum();
    }

    private JsonObject orderLine(Order order, Line line) {
        JsonObject p = product(line.design), variant = variant(p, line.variant);
        return currency(o("id", line.id, "designId", line.design, "title", s(p, "title"), "quantity", line.qty,
                "returnable", order.state.equals("confirmed") && returned(line) < line.qty, "sizes", sizes(line.design, 1),
                "designerName", designerName(p), "price", money(line.mrp), "total", money(line.unit * line.qty), "netPrice", money(line.unit),
                "discount", money(line.mrp - line.unit), "syneraCertified", b(p, "syneraCertified"),
                "variant", o("optionTypeValues", a(variant == null ? new ArrayList<>() : Arrays.asList(o("pName", s(variant, "size"), "optionType", "Size")))),
                "lineItemAddons", a(line.addons)));
    }

    private Object orderDetails(Order order) {
        Map<Integer, List<JsonObject>> byDesigner = new LinkedHashMap<>();
        for (Line line : order.lines) byDesigner.computeIfAbsent(i(product(line.design), "designer"), k -> new ArrayList<>()).add(orderLine(order, line));
        List<JsonObject> designerOrders = new ArrayList<>();
        byDesigner.forEach((designer, lines) -> designerOrders.add(o("designerId", String.valueOf(designer), "designerName",
                s(mDesigners.get(designer), "name"), "state", order.state, "lineItems", a(lines))));
        return currency(o("id", String.valueOf(order.id), "number", order.number, "state", order.state, "payType", order.payType,
                "total", money(d(order.totals, "grandTotal")), "refundType", a(Arrays.asList("Wallet", "Bank Transfer")),
                "returnsPolicy", a(Arrays.asList(s(obj(obj(mData, "policies"), "returns"), "process"),
                        s(obj(obj(mData, "policies"), "returns"), "refundsOrReplacements"))), "requireBankInfo", order.payType.equals("COD"), "designerOrders", a(designerOrders)));
    }

    private boolean bought(User user, int design) {
        return mOrders.stream().anyMatch(x -> x.user == user && x.state.equals("confirmed") && x.lines.stream().anyMatch(l -> l.design == design));
    }

    // Returns and banks

    private Object returns(Req r) {
        User user = auth(r);
        List<JsonObject> items = new ArrayList<>();
        for (Return x : mReturns) {
            if (x.order.user != user || !x.state.equals(r.g(1))) continue;
            JsonObject view = orderLine(x.order, x.line);
            view.addProperty("quantity", x.qty);
            view.addProperty("returnReason", x.reason);
            items.add(view);
        }
        return o("lineItems", a(items));
    }

    private Object createReturn(Req r) {
        User user = auth(r);
        JsonObject body = obj(r.json, "return");
        Order order = order(user, s(body, "order_number").isEmpty() ? s(body, "order_id") : s(body, "order_number"));
        List<JsonObject> items = body.has("line_items") ? list(body, "line_items")
                : Arrays.asList(o("id", s(body, "line_item_id"), "reason", s(body, "reason")));
        JsonObject reasons = obj(mData, "return_reasons");
        if (order.payType.equals("COD") && !body.has("line_item_id") && user.banks.stream().noneMatch(x -> s(x, "id").equals(s(body, "bank_detail_id")))) {
            throw fail(422, "Please choose a bank account for the refund");
        }
        List<Return> created = new ArrayList<>();
        for (JsonObject item : items) {
            Line line = order.lines.stream().filter(l -> l.id == i(item, "id")).findFirst().orElseThrow(() -> fail(422, "This item is not in the order"));
            int qty = item.has("quantity") ? i(item, "quantity") : line.qty - returned(line);
            if (!order.state.equals("confirmed") || qty < 1 || qty > line.qty - returned(line)) throw fail(422, "This item can't be returned");
            if (!reasons.has(s(item, "reason"))) throw fail(422, "Please choose a reason for the return");
            if (b(reasons, s(item, "reason")) && s(item, "image").isEmpty() && body.has("line_items")) throw fail(422, "Please add a photo of the product");
            Return x = new Return();
            x.id = next();
            x.order = order;
            x.line = line;
            x.qty = qty;
            x.reason = s(item, "reason");
            x.comment = s(item, "comment");
            x.refundType = s(body, "refund_type");
            created.add(x);
        }
        if (created.isEmpty()) throw fail(422, "Please choose the items to return");
        mReturns.addAll(created);
        List<String> messages = new ArrayList<>(Arrays.asList("Your return request for order " + order.number + " has been placed.",
                "We will pick up " + created.size() + (created.size() == 1 ? " item" : " items") + " within 3 days."));
        double refund = 0;
        for (Return x : created) {
            if (!x.refundType.equals("Wallet")) continue;
            // a refund to the wallet is made at once, which completes the return
            x.state = "completed";
            refund += x.line.unit * x.qty;
            user.history.add(0, o("date", LocalDate.now(ZONE).toString(), "description", "Refund for " + s(product(x.line.design), "title")
                    + " (order " + order.number + ")", "amount", money(x.line.unit * x.qty)));
        }
        user.refund += refund;
        if (refund > 0) messages.add("\u20B9" + money(refund) + " has been credited to your wallet.");
        return o("id", created.get(0).id, "success_msg", a(messages));
    }

    private Object addBank(Req r) {
        User user = auth(r);
        JsonObject body = obj(r.json, "bank_detail");
        String ifsc = s(body, "ifsc_code").trim().toUpperCase(Locale.ROOT), known = s(obj(obj(mData, "banks"), s(body, "bank_name")), s(body, "branch"));
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !known.isEmpty() && !known.equals(ifsc)) throw fail(422, "The IFSC code is not valid");
        if (!s(body, "account_number").matches("\\d{9,18}")) throw fail(422, "The account number is not valid");
        if (s(body, "name").trim().isEmpty()) throw fail(422, "Please enter the account holder's name");
        user.banks.add(o("id", next(), "name", s(body, "name"), "accountNumber", s(body, "account_number"), "bankName", s(body, "bank_name"),
                "branch", s(body, "branch"), "ifscCode", ifsc));
        return o("bankDetails", a(user.banks));
    }

    // Addresses and wallet

    private Object addresses(User user) {
        return user.addresses.isEmpty() ? null : o("addresses", a(user.addresses));
    }

    private Object saveAddress(User user, JsonObject existing, JsonObject body) {
        for (String key : new String[]{"name", "street", "city", "state", "pincode", "country", "phone"}) {
            if (s(body, key).trim().isEmpty()) throw fail(422, "Please enter the " + key);
        }
        if (!s(body, "pincode").trim().matches("\\d{6}")) throw fail(422, "The pincode must have 6 digits");
        if (!s(body, "phone").replaceAll("[\\s+-]", "").matches("\\d{10,12}")) throw fail(422, "The phone number is not valid");
        JsonObject address = existing != null ? existing : o("id", next(), "default", user.addresses.isEmpty() ? 1 : 0);
        for (String key : new String[]{"name", "street", "city", "state", "pincode", "country", "phone"}) address.addProperty(key, s(body, key).trim());
        if (existing == null) user.addresses.add(address);
        return addresses(user);
    }

    private Object wallet(User user) {
        return currency(o("wallet", o("referralAmount", user.referral, "refundAmount", user.refund), "history", a(user.history)));
    }

    // Wishlists and people

    private Wish findWish(User user, int design) {
        for (Wish wish : mWishes) if (wish.user == user && wish.design == design) return wish;
        return null;
    }

    private Wish wish(User user, int design) {
        product(design);
        Wish wish = findWish(user, design);
        if (wish == null) {
            wish = new Wish();
            wish.id = next();
            wish.user = user;
            wish.design = design;
            mWishes.add(wish);
        }
        return wish;
    }

    private long wishCount(int design) {
        return mWishes.stream().filter(w -> w.design == design).count();
    }

    private JsonObject wishDesign(Wish wish) {
        JsonObject view = design(product(wish.design));
        view.addProperty("wishlistId", wish.id);
        return view;
    }

    private JsonObject wishlistPage(User owner, int pageNumber) {
        List<Wish> wishes = mWishes.stream().filter(w -> w.user == owner).collect(Collectors.toList());
        Collections.reverse(wishes);
        Object[] page = page(wishes, pageNumber, PAGE);
        return o("wishlist", o("designs", a(((List<Wish>) page[0]).stream().map(this::wishDesign).collect(Collectors.toList())),
                "totalPages", page[2], "results", wishes.size(), "nextPage", page[1], "public", owner.wishlistPublic));
    }

    private Object wishlist(Req r) {
        JsonObject page = wishlistPage(auth(r), r.page());
        return obj(page, "wishlist").getAsJsonArray("designs").size() == 0 ? null : page;
    }

    private Object usersWishlist(Req r) {
        User owner = user(r.pi("user_id")), viewer = user(r);
        if (!owner.wishlistPublic && owner != viewer) return null;
        return wishlistPage(owner, r.page());
    }

    private Object addWishlist(Req r) {
        return o("id", wish(auth(r), r.pi("design_id")).id);
    }

    private Object removeWishlist(Req r) {
        User user = auth(r);
        Wish wish = mWishes.stream().filter(w -> w.user == user && w.id == r.gi(1)).findFirst().orElseThrow(() -> fail(404, "Not in your wishlist"));
        mWishes.remove(wish);
        return o("id", wish.id, "designId", wish.design);
    }

    private Object removeWishlistDesign(Req r) {
        User user = auth(r);
        Wish wish = findWish(user, i(product(r.gi(1)), "id"));
        if (wish == null) throw fail(404, "Not in your wishlist");
        mWishes.remove(wish);
        return new Reply(201, o("id", wish.id, "designId", wish.design));
    }

    private Object notifiedWishlists(Req r) {
        User viewer = user(r);
        Set<String> ids = ids(r.p("wishlist_ids"));
        Map<User, List<JsonObject>> byUser = new LinkedHashMap<>();
        for (Wish wish : mWishes) {
            if (ids.contains(String.valueOf(wish.id)) && (wish.user.wishlistPublic || wish.user == viewer)) {
                byUser.computeIfAbsent(wish.user, k -> new ArrayList<>()).add(wishDesign(wish));
            }
        }
        if (byUser.isEmpty()) return null;
        List<JsonObject> groups = new ArrayList<>();
        byUser.forEach((user, designs) -> groups.add(o("user", userView(user, viewer), "designs", a(designs))));
        Object[] page = page(groups, r.page(), PAGE);
        return o("wishLists", a((List<?>) page[0]), "totalPages", page[2], "nextPage", page[1]);
    }

    private JsonObject userView(User user, User viewer) {
        return o("id", user.id, "name", user.name, "image", user.image,
                "totalFollowers", mUsers.values().stream().filter(u -> u.followsUsers.contains(user.id)).count(),
                "totalUsers", user.followsUsers.size(), "totalDesigners", user.followsDesigners.size(),
                "following", viewer != null && viewer.followsUsers.contains(user.id));
    }

    private JsonObject designerView(int id, User viewer) {
        JsonObject designer = mDesigners.get(id);
        if (designer == null) throw fail(404, "Designer not found");
        return o("id", id, "name", s(designer, "name"), "image", IMG + "designers/" + id + "/photo.jpg",
                "following", viewer != null && viewer.followsDesigners.contains(id));
    }

    private Object follow(Req r) {
        User user = auth(r), other = mUsers.get(r.pi("user_id"));
        if (other == null || other == user) throw fail(422, "You can't follow this user");
        if (r.g(1).equals("follow")) user.followsUsers.add(other.id);
        else user.followsUsers.remove(other.id);
        return userView(other, user);
    }

    // Reviews and surveys

    private Review review(int user, int design, int rating, String text) {
        Review review = new Review();
        review.id = next();
        review.user = user;
        review.design = design;
        review.rating = rating;
        review.text = text;
        review.created = System.currentTimeMillis();
        mReviews.add(review);
        return review;
    }

    private Object writeReview(Req r, Integer id) {
        User user = auth(r);
        int design = r.pi("design_id"), rating = r.pi("rating");
        product(design);
        if (rating < 1 || rating > 5) throw fail(422, "Please rate the product from 1 to 5");
        Review review = mReviews.stream().filter(x -> id != null ? x.id == id : x.user == user.id && x.design == design).findFirst().orElse(null);
        if (id != null && (review == null || review.user != user.id)) throw fail(404, "Review not found");
        if (id == null && !bought(user, design)) throw fail(403, "Only buyers of this product can review it");
        if (review == null) review = review(user.id, design, rating, r.p("review"));
        review.rating = rating;
        review.text = r.p("review");
        return o("id", review.id, "rating", review.rating, "review", review.text);
    }

    private Object notifiedReviews(Req r) {
        User viewer = user(r);
        Set<String> ids = ids(r.p("review_ids"));
        List<JsonObject> items = mReviews.stream().filter(x -> ids.contains(String.valueOf(x.id))).map(x -> o("user", userView(mUsers.get(x.user), viewer),
                "design", design(product(x.design)), "rating", x.rating, "review", x.text)).collect(Collectors.toList());
        if (items.isEmpty()) return null;
        Object[] page = page(items, r.page(), PAGE);
        return o("data", a((List<?>) page[0]), "totalPages", page[2], "nextPage", page[1]);
    }

    /** The order of a survey link: its number with the buyer's email. */
    private Order surveyOrder(String number, String email) {
        for (Order order : mOrders) if (order.number.equalsIgnoreCase(number) && order.user.email.equalsIgnoreCase(email)) return order;
        throw fail(422, "No order " + number + " for " + email);
    }

    private Object nps(Req r) {
        Order order = surveyOrder(r.p("order_number"), r.p("email"));
        int score = r.pi("score");
        if (score < 0 || score > 10) throw fail(422, "The score must be from 0 to 10");
        order.totals.addProperty("npsScore", score);
        return o("success", true, "order_number", order.number);
    }

    private Object surveyQuestions(Req r) {
        Order order = surveyOrder(r.p("order_number"), r.p("email"));
        List<JsonObject> lines = order.lines.stream().filter(l -> !l.reviewed)
                .map(l -> o("id", l.id, "title", s(product(l.design), "title"), "image", image(l.design, 1, "small"))).collect(Collectors.toList());
        return o("orderId", order.id, "headings", o("lineitemHeading", "How do you like what you bought?"), "lineItems", a(lines),
                "reviewQuestions", mData.get("review_questions"));
    }

    private Object designReview(Req r) {
        Order order = mOrders.stream().filter(x -> s(r.json, "order_id").equals(String.valueOf(x.id)) || x.number.equals(s(r.json, "order_id")))
                .findFirst().orElseThrow(() -> fail(422, "Order not found"));
        Line line = order.lines.stream().filter(l -> l.id == i(r.json, "line_item_id")).findFirst().orElseThrow(() -> fail(422, "Item not in the order"));
        double rating = list(r.json, "answers").stream().mapToInt(x -> i(x, "rating")).average().orElse(0);
        if (rating < 1) throw fail(422, "Please answer the questions");
        Review review = review(order.user.id, line.design, (int) Math.round(rating), s(r.json, "review"));
        line.reviewed = true;
        return o("id", review.id);
    }

    // Videos

    private JsonObject videoView(Video video) {
        return o("id", video.id, "name", video.name, "url", video.url, "tag", video.tag, "position", video.position);
    }

    private Object userVideos(Req r) {
        List<JsonObject> videos = mVideos.stream().filter(v -> v.user == r.gi(1)).sorted(Comparator.comparingInt(v -> v.position))
                .map(this::videoView).collect(Collectors.toList());
        return videos.isEmpty() ? null : o("videos", a(videos));
    }

    private static String youtubeId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group() : "";
    }

    private Object uploadVideo(Req r) {
        User user = auth(r);
        String url = r.p("url").trim();
        if (!obj(mData, "youtube").has(youtubeId(url))) throw fail(422, "This is not a YouTube video");
        if (mVideos.stream().anyMatch(v -> v.user == user.id && youtubeId(v.url).equals(youtubeId(url)))) throw fail(422, "You have already added this video");
        Video video = new Video();
        video.id = next();
        video.user = user.id;
        video.url = url;
        video.name = r.p("name").isEmpty() ? s(obj(obj(mData, "youtube"), youtubeId(url)), "title") : r.p("name");
        video.tag = s(obj(obj(mData, "youtube"), youtubeId(url)), "tag");
        video.position = (int) mVideos.stream().filter(v -> v.user == user.id).count() + 1;
        mVideos.add(video);
        return o("video", videoView(video));
    }

    private Object deleteVideo(Req r) {
        User user = auth(r);
        Video video = mVideos.stream().filter(v -> v.id == r.gi(1) && v.user == user.id).findFirst().orElseThrow(() -> fail(404, "Video not found"));
        mVideos.remove(video);
        return o("id", video.id);
    }

    /** The products shown in the video. */
    private Object videoProducts(Req r) {
        int id = i(r.json, "video_id");
        Video video = mVideos.stream().filter(v -> v.id == id).findFirst().orElseThrow(() -> fail(404, "Video not found"));
        return a(Arrays.stream(video.products).mapToObj(p -> o("id", p, "title", s(product(p), "title"), "image", image(p, 1, "small")))
                .collect(Collectors.toList()));
    }

    private Object youtube(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : r.p("id").split(",")) {
            JsonObject video = obj(obj(mData, "youtube"), id.trim());
            // Items carry only id and a snippet with title and description, and unknown ids are
            // skipped; the YouTube Data API's items also hold kind, etag and more snippet fields
            // such as thumbnails and channelTitle.
            if (video.size() > 0) items.add(o("id", id.trim(), "snippet", o("title", s(video, "title"), "description", s(video, "description"))));
        }
        return o("kind", "youtube#videoListResponse", "items", a(items));
    }

    // Places

    private Object placeSuggestions(Req r) {
        String input = r.p("input").toLowerCase(Locale.ROOT).trim();
        // Predictions come from a plain substring match over the listed places and hold only
        // description and place_id; Google's Places Autocomplete also returns fields such as
        // structured_formatting, matched_substrings and terms.
        List<JsonObject> predictions = list(mData, "places").stream().filter(p -> s(p, "description").toLowerCase(Locale.ROOT).contains(input))
                .map(p -> o("description", s(p, "description"), "place_id", s(p, "place_id"))).collect(Collectors.toList());
        return o("predictions", a(predictions), "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private Object placeDetails(Req r) {
        for (JsonObject p : list(mData, "places")) {
            if (s(p, "place_id").equals(r.p("place_id"))) return o("result", place(p), "status", "OK");
        }
        return o("status", "NOT_FOUND");
    }

    private static JsonObject place(JsonObject p) {
        List<JsonObject> components = new ArrayList<>();
        String[][] parts = {{"street", "route"}, {"city", "locality"}, {"state", "administrative_area_level_1"}, {"pincode", "postal_code"}, {"country", "country"}};
        // Every component gets the political type and a short_name equal to its long_name; Google
        // gives route and postal_code no political type and uses short forms such as a state or
        // country code.
        for (String[] part : parts) components.add(o("long_name", s(p, part[0]), "short_name", s(p, part[0]), "types", a(Arrays.asList(part[1], "political"))));
        return o("formatted_address", s(p, "description"), "place_id", s(p, "place_id"), "address_components", a(components));
    }

    /** Reverse geocoding (latlng=lat,lng): the known place within 20 km. */
    private Object geocode(Req r) {
        // A missing or malformed latlng throws here, where Google's Geocoding API answers with
        // status INVALID_REQUEST; also, only a listed place within 20 km is returned, not the
        // nearest address anywhere.
        String[] at = r.p("latlng").split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        for (JsonObject p : list(mData, "places")) {
            // degrees to km, near enough for 20 km
            if (Math.hypot(d(p, "lat") - lat, (d(p, "lng") - lng) * Math.cos(Math.toRadians(lat))) * 111 < 20) {
                return o("results", a(Arrays.asList(place(p))), "status", "OK");
            }
        }
        return o("results", a(new ArrayList<>()), "status", "ZERO_RESULTS");
    }
}
