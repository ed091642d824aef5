package com.example.layouttest;

public final class R {

    public static final class attr {
        public static final int layout_auto_baseheight = 2130771969;
        public static final int layout_auto_basewidth = 2130771968;
    }

    public static final class color {
        public static final int activitybg = 2131099655;
        public static final int btn_bg = 2131099648;
        public static final int btn_bg_pre = 2131099649;
        public static final int deep_gray = 2131099653;
        public static final int edittext_bg = 2131099650;
        public static final int line = 2131099651;
        public static final int textcolor = 2131099652;
        public static final int textredcolor = 2131099654;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int daili_xuanzhong = 2130837554;
        public static final int daili_yuanquan = 2130837555;
        public static final int ic_launcher = 2130837595;
        public static final int login_dengluhao = 2130837618;
        public static final int login_fanhui = 2130837619;
        public static final int login_miam = 2130837621;
        public static final int login_yanzhengma = 2130837622;
        public static final int login_zaicishurumima = 2130837623;
        public static final int selector_btn_stroke_orange = 2130837664;
        public static final int selector_pay_radio = 2130837665;
        public static final int shape_btn_edge_orange = 2130837671;
        public static final int shape_btn_edge_orange_pre = 2130837672;
        public static final int shape_edit_stroke = 2130837673;
        public static final int tuijian_dailishangpaihangbang = 2130837855;
        public static final int tuijian_pinpaituijian = 2130837856;
        public static final int tuijian_rexiaopin = 2130837857;
        public static final int tuijian_touxiang6 = 2130837858;
        public static final int tuijian_xinpintuijia = 2130837859;
        public static final int wode_weixinzhifu = 2130837884;
        public static final int wode_zhifubaozhifu = 2130837885;
        public static final int wode_zijin_dise = 2130837886;
    }

    public static final class id {
        public static final int confirm_pay = 2131231145;
        public static final int height = 2131230740;
        public static final int id_tag_autolayout_margin = 2131230722;
        public static final int id_tag_autolayout_padding = 2131230721;
        public static final int id_tag_autolayout_size = 2131230720;
        public static final int later_pay = 2131231146;
        public static final int login_regist_completeregist = 2131231152;
        public static final int login_regist_count = 2131231147;
        public static final int login_regist_yzm = 2131231148;
        public static final int login_regist_getpwd = 2131231149;
        public static final int login_regist_pwd = 2131231150;
        public static final int login_regist_repwd = 2131231151;
        public static final int margin = 2131230741;
        public static final int marginBottom = 2131230742;
        public static final int marginLeft = 2131230743;
        public static final int marginRight = 2131230744;
        public static final int marginTop = 2131230745;
        public static final int mlistview = 2131231137;
        public static final int more_pay_methods = 2131231144;
        public static final int padding = 2131230746;
        public static final int paddingBottom = 2131230747;
        public static final int paddingLeft = 2131230748;
        public static final int paddingRight = 2131230749;
        public static final int paddingTop = 2131230750;
        public static final int proxy_level = 2131231138;
        public static final int proxy_money = 2131231139;
        public static final int textSize = 2131230751;
        public static final int title_centerimageview = 2131231078;
        public static final int title_centertextview = 2131231077;
        public static final int title_leftimageview = 2131231076;
        public static final int title_lefttextview = 2131231075;
        public static final int title_parentlayout = 2131231074;
        public static final int title_rightimageview = 2131231080;
        public static final int title_righttextview = 2131231079;
        public static final int weixin_check_radio = 2131231141;
        public static final int weixin_pay_layout = 2131231140;
        public static final int width = 2131230752;
        public static final int zhifubao_check_radio = 2131231143;
        public static final int zhifubao_pay_layout = 2131231142;
    }

    public static final class layout {
        public static final int activity_main = 2130903056;
        public static final int app_base_title = 2130903078;
        public static final int fragment_listview = 2130903103;
        public static final int fragment_pay = 2130903104;
        public static final int fragment_register = 2130903105;
        public static final int list_item = 2130903126;
    }

    public static final class menu {
        public static final int main = 2131492865;
    }

    public static final class string {
        public static final int app_name = 2131296256;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int immersion_status = 2131361801;
        public static final int layout_horizontal = 2131361799;
        public static final int layout_match = 2131361795;
        public static final int layout_percent = 2131361794;
        public static final int layout_vertical = 2131361800;
        public static final int layout_wrap = 2131361798;
        public static final int match_wrap = 2131361796;
        public static final int wrap_match = 2131361797;
    }

    public static final class styleable {
        public static final int[] AutoLayout_Layout = {R.attr.layout_auto_basewidth, R.attr.layout_auto_baseheight};
        public static final int AutoLayout_Layout_layout_auto_basewidth = 0;
        public static final int AutoLayout_Layout_layout_auto_baseheight = 1;
    }
}
