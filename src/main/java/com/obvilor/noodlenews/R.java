package com.obvilor.noodlenews;

public final class R {
    public static final class color {
        public static final int noodle_blue_text=0x7f050004;
        public static final int noodle_button_grey=0x7f050008;
        public static final int noodle_dark_blue=0x7f050005;
        public static final int noodle_dark_grey=0x7f050002;
        public static final int noodle_footer_grey=0x7f050007;
        public static final int noodle_header_blue=0x7f050006;
        public static final int noodle_light_grey=0x7f050000;
        public static final int noodle_medium_blue=0x7f050003;
        public static final int noodle_medium_grey=0x7f050001;
    }
    public static final class drawable {
        public static final int nn_cake=0x7f020026;
        public static final int nn_close=0x7f020027;
        public static final int nn_obvilor=0x7f020028;
        public static final int nn_whitenoodle=0x7f020029;
        public static final int nn_whitenoodlecake=0x7f02002a;
    }
    public static final class id {
        public static final int branded_bottom_bar=0x7f090038;
        public static final int branded_top_bar=0x7f090033;
        public static final int close_button=0x7f09002a;
        public static final int imageView=0x7f09002b;
        public static final int imageView2=0x7f09002d;
        public static final int logo=0x7f09003c;
        public static final int logoImage=0x7f090037;
        public static final int logo_no_yes=0x7f09003b;
        public static final int negative_button=0x7f090039;
        public static final int news_from_obvilor=0x7f090035;
        public static final int news_from_text=0x7f09002c;
        public static final int news_image=0x7f09003d;
        public static final int news_video=0x7f09003e;
        public static final int positive_button=0x7f09003a;
        public static final int progress_bar=0x7f090028;
        public static final int support_title=0x7f09002e;
        public static final int textViewNewsFrom=0x7f090036;
        public static final int textcreative_body=0x7f090030;
        public static final int textcreative_negative_button=0x7f090031;
        public static final int textcreative_positive_button=0x7f090032;
        public static final int textcreative_title=0x7f09002f;
        public static final int visual_relative_container=0x7f090034;
        public static final int web_view=0x7f090029;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int news_more_games=0x7f030002;
        public static final int news_support_alert_header=0x7f030003;
        public static final int news_text_alert_branded=0x7f030004;
        public static final int news_visual_layout=0x7f030005;
    }
    public static final class string {
        public static final int google_project_number=0x7f070003;
        public static final int news_from=0x7f070001;
        public static final int news_from_newline=0x7f070002;
        public static final int nn_app_name=0x7f070000;
    }
    public static final class style {
        public static final int NoodleNewsDialog=0x7f080000;
        public static final int NoodleNewsDialogTitleText=0x7f080003;
        public static final int NoodleNewsDialog_Animation=0x7f080002;
        public static final int NoodlenewsDialogButton=0x7f080001;
    }
}
