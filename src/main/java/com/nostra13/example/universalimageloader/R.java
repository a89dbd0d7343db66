package com.nostra13.example.universalimageloader;

public final class R {
    public static final class attr {
        public static final int isAutoLoadOnBottom=2130772387;
        public static final int isDropDownStyle=2130772385;
        public static final int isOnBottomStyle=2130772386;
    }
    public static final class color {
        public static final int drop_down_list_footer_font_color=2131492944;
        public static final int drop_down_list_header_font_color=2131492945;
        public static final int drop_down_list_header_second_font_color=2131492946;
    }
    public static final class dimen {
        public static final int drop_down_list_footer_button_height=2131230860;
        public static final int drop_down_list_footer_button_margin_left=2131230861;
        public static final int drop_down_list_footer_progress_bar_height=2131230862;
        public static final int drop_down_list_header_padding_bottom=2131230863;
        public static final int drop_down_list_header_padding_top=2131230864;
        public static final int drop_down_list_header_progress_bar_height=2131230865;
        public static final int drop_down_list_header_release_min_distance=2131230866;
    }
    public static final class drawable {
        public static final int album_back_btn=2130837591;
        public static final int album_delete_btn=2130837592;
        public static final int album_down_btn=2130837593;
        public static final int delete_no=2130837629;
        public static final int delete_sel=2130837630;
        public static final int drop_down_list_arrow=2130837636;
        public static final int ic_empty;
        public static final int ic_error;
        public static final int ic_stub=2130837668;
        public static final int img_save_no=2130837669;
        public static final int img_save_sel=2130837670;
        public static final int photo_back=2130837736;
        public static final int photo_back_sel=2130837737;

        static {
            ic_empty=2130837659;
            ic_error=2130837660;
        }
    }
    public static final class id {
        public static final int back_btn;
        public static final int delete_btn;
        public static final int down_btn;
        public static final int drop_down_list_footer_button=2131559097;
        public static final int drop_down_list_footer_progress_bar=2131559096;
        public static final int drop_down_list_header_default_text=2131559101;
        public static final int drop_down_list_header_default_text_layout=2131559099;
        public static final int drop_down_list_header_image=2131559100;
        public static final int drop_down_list_header_progress_bar=2131559098;
        public static final int drop_down_list_header_second_text=2131559102;
        public static final int image;
        public static final int indicator;
        public static final int item_clear_disc_cache=2131559498;
        public static final int item_clear_memory_cache=2131559497;
        public static final int item_pause_on_fling=2131559500;
        public static final int item_pause_on_scroll=2131559499;
        public static final int loading;
        public static final int pager;

        static {
            back_btn=2131558556;
            delete_btn=2131558559;
            down_btn=2131558557;
            image=2131558510;
            indicator=2131558558;
            loading=2131559263;
            pager=2131558555;
        }
    }
    public static final class layout {
        public static final int ac_image_pager;
        public static final int drop_down_list_footer=2130968724;
        public static final int drop_down_list_header=2130968725;
        public static final int item_pager_image;

        static {
            ac_image_pager=2130968603;
            item_pager_image=2130968761;
        }
    }
    public static final class menu {
        public static final int main_menu=2131623936;
    }
    public static final class string {
        public static final int ac_name_image_gallery=2131165232;
        public static final int ac_name_image_grid=2131165233;
        public static final int ac_name_image_list=2131165234;
        public static final int ac_name_image_pager=2131165235;
        public static final int app_name=2131165212;
        public static final int button_image_gallery=2131165243;
        public static final int button_image_grid=2131165244;
        public static final int button_image_list=2131165245;
        public static final int button_image_pager=2131165246;
        public static final int descr_image=2131165278;
        public static final int drop_down_list_footer_default_text=2131165205;
        public static final int drop_down_list_footer_loading_text=2131165206;
        public static final int drop_down_list_footer_no_more_text=2131165207;
        public static final int drop_down_list_header_default_text=2131165208;
        public static final int drop_down_list_header_loading_text=2131165209;
        public static final int drop_down_list_header_pull_text=2131165210;
        public static final int drop_down_list_header_release_text=2131165211;
        public static final int image_content=2131165312;
        public static final int label_activity_examples=2131165323;
        public static final int menu_item_clear_disc_cache=2131165344;
        public static final int menu_item_clear_memory_cache=2131165345;
        public static final int menu_item_pause_on_fling=2131165346;
        public static final int menu_item_pause_on_scroll=2131165347;
        public static final int viewpager_indicator;

        static {
            viewpager_indicator=2131165533;
        }
    }
    public static final class style {
        public static final int drop_down_list_footer_font_style=2131296669;
        public static final int drop_down_list_footer_progress_bar_style=2131296670;
        public static final int drop_down_list_header_font_style=2131296671;
        public static final int drop_down_list_header_progress_bar_style=2131296672;
        public static final int drop_down_list_header_second_font_style=2131296673;
    }
    public static final class styleable {
        public static final int[] drop_down_list_attr={ 2130772385, 2130772386, 2130772387 };
        public static final int drop_down_list_attr_isAutoLoadOnBottom=2;
        public static final int drop_down_list_attr_isDropDownStyle=0;
        public static final int drop_down_list_attr_isOnBottomStyle=1;
    }
}
