package app.ids;

/**
 * Holds only static int view IDs, so it is never instantiated or subclassed in any meaningful way.
 * Fields set from a literal are compile-time constants, which Java copies into every class that
 * reads them.
 */
public final class ViewIds {
    /**
     * Because this value is copied into callers at compile time, changing it has no effect on
     * already compiled readers until they are rebuilt too.
     */
    public static final int action_bar = 2131361874;
    public static final int action_bar_activity_content = 2131361875;
    public static final int action_bar_container = 2131361876;
    public static final int action_bar_root = 2131361877;
    public static final int action_bar_spinner = 2131361878;
    public static final int action_bar_subtitle = 2131361879;
    public static final int action_bar_title = 2131361880;
    public static final int action_container = 2131361883;
    public static final int action_context_bar = 2131361884;
    public static final int action_divider = 2131361885;
    public static final int action_image = 2131361886;
    public static final int action_menu_divider = 2131361887;
    public static final int action_menu_presenter = 2131361888;
    public static final int action_mode_bar = 2131361889;
    public static final int action_mode_bar_stub = 2131361890;
    public static final int action_mode_close_button = 2131361891;
    public static final int action_settings = 2131361895;
    public static final int action_text = 2131361897;
    public static final int actions = 2131361900;
    public static final int activity_chooser_view_content = 2131361901;
    public static final int add = 2131361904;
    public static final int alertTitle = 2131361978;
    public static final int async = 2131362011;
    public static final int blocking = 2131362080;
    public static final int bottom = 2131362087;
    public static final int buttonPanel = 2131362131;
    public static final int checkbox = 2131362231;
    public static final int chronometer = 2131362243;
    public static final int contentPanel = 2131362323;
    public static final int custom = 2131362403;
    public static final int customPanel = 2131362406;
    public static final int decor_content_parent = 2131362440;
    public static final int default_activity_button = 2131362443;
    public static final int edit_query = 2131362546;
    public static final int end = 2131362571;
    public static final int error_title = 2131362583;
    public static final int error_title2 = 2131362584;
    public static final int expand_activities_button = 2131362650;
    public static final int expanded_menu = 2131362658;
    public static final int forever = 2131362740;
    public static final int home = 2131362822;
    public static final int icon = 2131362843;
    public static final int icon_group = 2131362846;
    public static final int image = 2131362867;
    public static final int info = 2131362923;
    public static final int italic = 2131362949;
    public static final int left = 2131362995;
    public static final int line1 = 2131363003;
    public static final int line3 = 2131363004;
    public static final int listMode = 2131363014;
    public static final int list_item = 2131363016;
    public static final int message = 2131363119;
    public static final int multiply = 2131363182;
    public static final int none = 2131363254;
    public static final int normal = 2131363255;
    public static final int notification_background = 2131363260;
    public static final int notification_main_column = 2131363267;
    public static final int notification_main_column_container = 2131363268;
    public static final int parentPanel = 2131363381;
    public static final int progress_circular = 2131363535;
    public static final int progress_horizontal = 2131363536;
    public static final int radio = 2131363567;
    public static final int right = 2131363695;
    public static final int right_icon = 2131363699;
    public static final int right_side = 2131363700;
    public static final int screen = 2131363736;
    public static final int scrollIndicatorDown = 2131363740;
    public static final int scrollIndicatorUp = 2131363741;
    public static final int scrollView = 2131363743;
    public static final int search_badge = 2131363764;
    public static final int search_bar = 2131363765;
    public static final int search_button = 2131363766;
    public static final int search_close_btn = 2131363767;
    public static final int search_edit_frame = 2131363768;
    public static final int search_go_btn = 2131363769;
    public static final int search_mag_icon = 2131363770;
    public static final int search_plate = 2131363771;
    public static final int search_src_text = 2131363772;
    public static final int search_voice_btn = 2131363774;
    public static final int select_dialog_listview = 2131363788;
    public static final int shortcut = 2131363837;
    public static final int spacer = 2131363902;
    public static final int split_action_bar = 2131363911;
    public static final int src_atop = 2131363918;
    public static final int src_in = 2131363919;
    public static final int src_over = 2131363920;
    public static final int start = 2131363943;
    public static final int submenuarrow = 2131364027;
    public static final int submit_area = 2131364029;
    public static final int tabMode = 2131364058;
    public static final int tag_transition_group = 2131364077;
    public static final int text = 2131364100;
    public static final int text2 = 2131364101;
    public static final int textSpacerNoButtons = 2131364106;
    public static final int textSpacerNoTitle = 2131364107;
    public static final int time = 2131364147;
    public static final int title = 2131364157;
    public static final int titleDividerNoCustom = 2131364158;
    public static final int title_template = 2131364162;
    public static final int top = 2131364182;
    public static final int topPanel = 2131364184;
    public static final int uniform = 2131364301;
    public static final int up = 2131364305;
    public static final int wrap_content = 2131364428;
    public static final int wv1 = 2131364433;
    /**
     * This one is still a literal constant, so it is inlined and can serve as a switch case label,
     * unlike the four fields that follow.
     */
    public static final int magic_retry_container = 2131363057;
    /**
     * These blank finals get their values only in the static block below, so they are not constant
     * expressions. Reads resolve at run time and trigger class initialization. They cannot be used
     * as switch case labels or annotation values.
     */
    public static final int retry_btn;
    public static final int magic_retry_parent;
    public static final int magic_reload_progress;
    public static final int waiting_dots_parent;

    static {
        // Each blank final must be assigned exactly once here, or the class will not compile. No
        // assignment reads another field, so their order does not matter.
        magic_reload_progress = 2131363056;
        magic_retry_parent = 2131363058;
        retry_btn = 2131363655;
        waiting_dots_parent = 2131364391;
    }
}
